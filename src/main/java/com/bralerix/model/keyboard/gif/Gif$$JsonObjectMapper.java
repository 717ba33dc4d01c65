/*
 * Converts a Gif and its nested renditions to and from JSON. The three renditions share one Media
 * mapper, looked up once when the class loads. Scalar keys are read in place and unknown values
 * are skipped, so each loop pass starts at the next field name.
 */
package com.bralerix.model.keyboard.gif;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Gif$$JsonObjectMapper extends JsonMapper<Gif> {
  /**
   * Looked up from LoganSquare once and reused for gif, tinyGif and mp4.
   */
  private static final JsonMapper<Gif.Media> COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER = LoganSquare.mapperFor(Gif.Media.class);

  @Override
  public Gif parse(JsonParser jsonParser) throws IOException {
    Gif instance = new Gif();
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
  public void parseField(Gif instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("gif".equals(fieldName)) {
      // A rendition that is not an object, e.g. "gif": "x", makes the Media mapper return null, so
      // gif stays null and parsing goes on.
      instance.gif = COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A missing id leaves 0; a string such as "15" is converted to 15.
      instance.id = jsonParser.getValueAsInt();
    } else if ("index".equals(fieldName)) {
      instance.index = jsonParser.getValueAsInt();
    } else if ("mp4".equals(fieldName)) {
      instance.mp4 = COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("preview".equals(fieldName)) {
      // preview, source and sourceId become null for a JSON null and for object or array values.
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("source".equals(fieldName)) {
      instance.source = jsonParser.getValueAsString(null);
    } else if ("sourceId".equals(fieldName)) {
      instance.sourceId = jsonParser.getValueAsString(null);
    } else if ("tinyGif".equals(fieldName)) {
      instance.tinyGif = COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Gif object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.gif != null) {
      jsonGenerator.writeFieldName("gif");
      COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.serialize(object.gif, jsonGenerator, true);
    }
    // id and index are primitives and always written, while renditions and strings are dropped
    // when null, so an empty Gif serializes as {"id":0,"index":0}.
    jsonGenerator.writeNumberField("id", object.id);
    jsonGenerator.writeNumberField("index", object.index);
    if (object.mp4 != null) {
      jsonGenerator.writeFieldName("mp4");
      COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.serialize(object.mp4, jsonGenerator, true);
    }
    if (object.preview != null) {
      jsonGenerator.writeStringField("preview", object.preview);
    }
    if (object.source != null) {
      jsonGenerator.writeStringField("source", object.source);
    }
    if (object.sourceId != null) {
      jsonGenerator.writeStringField("sourceId", object.sourceId);
    }
    if (object.tinyGif != null) {
      jsonGenerator.writeFieldName("tinyGif");
      COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF_MEDIA__JSONOBJECTMAPPER.serialize(object.tinyGif, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
