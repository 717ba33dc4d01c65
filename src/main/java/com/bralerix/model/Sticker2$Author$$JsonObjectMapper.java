/*
 * Reads and writes Sticker2.Author as a JSON object whose string keys icon, key and name map one
 * to one onto its fields. parse checks for an opening object and feeds each key to parseField,
 * stepping over any nested value it does not recognise; serialize leaves out every field that is
 * null.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class Sticker2$Author$$JsonObjectMapper extends JsonMapper<Sticker2.Author> {
  @Override
  public Sticker2.Author parse(JsonParser jsonParser) throws IOException {
    Sticker2.Author instance = new Sticker2.Author();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as null, is stepped over and returns null, which leaves a
    // StickerGroup's author null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the parser aligned when an unknown key holds an object or array, so its inner tokens
      // are not read as keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Sticker2.Author instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString((String) null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString((String) null);
    }
  }

  @Override
  public void serialize(Sticker2.Author object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    // Closes the object only when this call opened it; StickerGroup passes true so the author is
    // wrapped in its own braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
