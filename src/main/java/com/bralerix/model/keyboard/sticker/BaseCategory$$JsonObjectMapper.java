/*
 * Reads and writes the single "name" string of a BaseCategory as a JSON object, following
 * LoganSquare's mapper contract. parse walks the object's fields and hands each one to parseField.
 * serialize writes the field only when it is non-null. The writeStartAndEnd flag lets a subclass
 * mapper place these fields inside its own object.
 */
package com.bralerix.model.keyboard.sticker;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class BaseCategory$$JsonObjectMapper extends JsonMapper<BaseCategory> {
  @Override
  public BaseCategory parse(JsonParser jsonParser) throws IOException {
    BaseCategory instance = new BaseCategory();
    // If the parser has not been advanced yet, step to the first token so the START_OBJECT check
    // sees real input.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as null or an array, is skipped whole and yields null instead of
    // a half-filled instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Drops any nested object or array that parseField left unread, so the loop always resumes
      // on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(BaseCategory instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(BaseCategory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
