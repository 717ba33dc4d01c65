/*
 * Converts Sticker2.Magic to and from a JSON object holding two strings, key and style. parse
 * requires the current or next token to open an object and otherwise skips the value and returns
 * null. serialize writes only the strings that are not null, so an empty Magic becomes {} when
 * writeStartAndEnd is true.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class Sticker2$Magic$$JsonObjectMapper extends JsonMapper<Sticker2.Magic> {
  @Override
  public Sticker2.Magic parse(JsonParser jsonParser) throws IOException {
    Sticker2.Magic instance = new Sticker2.Magic();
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
      // Needed for unknown keys whose values are objects or arrays; without it the loop would read
      // their inner tokens as keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Sticker2.Magic instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("key".equals(fieldName)) {
      // getValueAsString(null) gives the text of a scalar and null for an object, an array or a
      // JSON null.
      instance.key = jsonParser.getValueAsString((String) null);
    } else if ("style".equals(fieldName)) {
      instance.style = jsonParser.getValueAsString((String) null);
    }
  }

  @Override
  public void serialize(Sticker2.Magic object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.style != null) {
      jsonGenerator.writeStringField("style", object.style);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
