/*
 * Maps GifTag to and from a JSON object with the four string keys "image", "name", "path" and
 * "searchterm". parse reads each key's value through parseField and skips any other key, and
 * serialize writes only the fields that are non-null.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class GifTag$$JsonObjectMapper extends JsonMapper<GifTag> {
  public GifTag parse(JsonParser parser) throws IOException {
    GifTag gifTag = new GifTag();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(gifTag, str, parser);
      // Drops nested values under unknown keys so the loop stays aligned on field names.
      parser.skipChildren();
    }
    return gifTag;
  }

  /**
   * Keys are matched case-sensitively, so an input key "searchTerm" is ignored; only the
   * lower-case "searchterm" fills searchTerm.
   */
  public void parseField(GifTag gifTag, String fieldName, JsonParser parser) throws IOException {
    if ("image".equals(fieldName)) {
      gifTag.image = parser.getValueAsString((String) null);
    } else if ("name".equals(fieldName)) {
      gifTag.name = parser.getValueAsString((String) null);
    } else if ("path".equals(fieldName)) {
      gifTag.path = parser.getValueAsString((String) null);
    } else if ("searchterm".equals(fieldName)) {
      gifTag.searchTerm = parser.getValueAsString((String) null);
    }
  }

  public void serialize(GifTag gifTag, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    if (gifTag.image != null)
      generator.writeStringField("image", gifTag.image);
    if (gifTag.name != null)
      generator.writeStringField("name", gifTag.name);
    if (gifTag.path != null)
      generator.writeStringField("path", gifTag.path);
    // The JSON key stays lower-case "searchterm" even though the field is named searchTerm, which
    // keeps it in step with parseField.
    if (gifTag.searchTerm != null)
      generator.writeStringField("searchterm", gifTag.searchTerm);
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
