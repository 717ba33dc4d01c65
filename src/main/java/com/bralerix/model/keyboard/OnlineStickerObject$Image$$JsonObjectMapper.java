/*
 * Reads and writes OnlineStickerObject.Image as a JSON object with the keys "url", "width" and
 * "height". The OnlineStickerObject mapper calls parse for the "large" and "small" keys, and calls
 * serialize with writeStartAndEnd set so that each image becomes its own object.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class OnlineStickerObject$Image$$JsonObjectMapper extends JsonMapper<OnlineStickerObject.Image> {
  public OnlineStickerObject.Image parse(JsonParser parser) throws IOException {
    OnlineStickerObject.Image image = new OnlineStickerObject.Image();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(image, str, parser);
      parser.skipChildren();
    }
    return image;
  }

  public void parseField(OnlineStickerObject.Image image, String fieldName, JsonParser parser) throws IOException {
    if ("height".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot become an int, so {"height": null} reads as
      // height 0.
      image.height = parser.getValueAsInt();
    } else if ("url".equals(fieldName)) {
      image.url = parser.getValueAsString((String) null);
    } else if ("width".equals(fieldName)) {
      image.width = parser.getValueAsInt();
    }
  }

  public void serialize(OnlineStickerObject.Image image, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    // Width and height are primitives and are always written, so an image parsed without them is
    // written back with "height":0 and "width":0.
    generator.writeNumberField("height", image.height);
    if (image.url != null)
      generator.writeStringField("url", image.url);
    generator.writeNumberField("width", image.width);
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
