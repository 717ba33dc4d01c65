/*
 * Maps StickerCategory to and from JSON. It handles "preview" and "title" itself and passes every
 * other field to the BaseCategory mapper, so inherited fields such as "name" share one flat
 * object. parse runs the field loop and parseField falls through to the parent. serialize writes
 * its own fields and then has the parent append its fields without opening a second object.
 */
package com.bralerix.model.keyboard.sticker;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class StickerCategory$$JsonObjectMapper extends JsonMapper<StickerCategory> {
  /**
   * Looked up once from LoganSquare's registry and used for the inherited fields in both
   * directions.
   */
  private static final JsonMapper<BaseCategory> parentObjectMapper = LoganSquare.mapperFor(BaseCategory.class);

  @Override
  public StickerCategory parse(JsonParser jsonParser) throws IOException {
    StickerCategory instance = new StickerCategory();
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
  public void parseField(StickerCategory instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("preview".equals(fieldName)) {
      instance.preview = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else {
      // Names not handled here, including "name", go to the parent, which ignores names it does
      // not know, so unknown keys are dropped without error.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(StickerCategory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.preview != null) {
      jsonGenerator.writeStringField("preview", object.preview);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    // Passing false stops the parent writing its own braces, so the output stays one object, e.g.
    // {"preview":"p","title":"t","name":"n"}.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
