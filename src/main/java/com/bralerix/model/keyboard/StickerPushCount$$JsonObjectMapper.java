/*
 * Maps StickerPushCount to and from a JSON object that holds a single "pushCount" integer. parse
 * steps through the keys and parseField reads only "pushCount"; serialize writes that value back.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class StickerPushCount$$JsonObjectMapper extends JsonMapper<StickerPushCount> {
  public StickerPushCount parse(JsonParser parser) throws IOException {
    StickerPushCount stickerPushCount = new StickerPushCount();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(stickerPushCount, str, parser);
      parser.skipChildren();
    }
    return stickerPushCount;
  }

  public void parseField(StickerPushCount stickerPushCount, String fieldName, JsonParser parser) throws IOException {
    // The key match is exact and case-sensitive, so any other key, such as "push_count", is
    // skipped by the parse loop and pushCount stays 0.
    if ("pushCount".equals(fieldName))
      stickerPushCount.pushCount = parser.getValueAsInt();
  }

  public void serialize(StickerPushCount stickerPushCount, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    // Written even when 0, since the field is a primitive and has no null state.
    generator.writeNumberField("pushCount", stickerPushCount.pushCount);
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
