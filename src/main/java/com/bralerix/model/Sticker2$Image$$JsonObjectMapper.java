/*
 * Maps Sticker2.Image to and from a JSON object with url, width and height. parse moves to the
 * first token if needed, returns null for non-object input and routes each key through parseField.
 * serialize always writes width and height because they are ints, and writes url only when it is
 * set.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class Sticker2$Image$$JsonObjectMapper extends JsonMapper<Sticker2.Image> {
  @Override
  public Sticker2.Image parse(JsonParser jsonParser) throws IOException {
    Sticker2.Image instance = new Sticker2.Image();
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
  public void parseField(Sticker2.Image instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      // A missing or non-numeric height leaves 0, which makes Image.isValid return false.
      instance.height = jsonParser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString((String) null);
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Sticker2.Image object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Output order is height, url, width; parse matches keys by name, so this order does not
    // matter when reading.
    jsonGenerator.writeNumberField("height", object.height);
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    jsonGenerator.writeNumberField("width", object.width);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
