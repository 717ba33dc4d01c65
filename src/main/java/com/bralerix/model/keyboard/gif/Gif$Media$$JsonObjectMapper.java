/*
 * Maps a Gif.Media rendition (its url and fileSize) to and from a JSON object; other keys are
 * skipped and a non-object value parses as null.
 */
package com.bralerix.model.keyboard.gif;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class Gif$Media$$JsonObjectMapper extends JsonMapper<Gif.Media> {
  @Override
  public Gif.Media parse(JsonParser jsonParser) throws IOException {
    Gif.Media instance = new Gif.Media();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Gif.Media instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("fileSize".equals(fieldName)) {
      // An absent or unconvertible size becomes 0; "fileSize":"512" reads as 512.
      instance.fileSize = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Gif.Media object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // fileSize is always written, 0 when unset, so after a round trip a missing size and a null
    // one both read 0.
    jsonGenerator.writeNumberField("fileSize", object.fileSize);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
