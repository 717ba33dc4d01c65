package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class StickerPushCount$$JsonObjectMapper extends JsonMapper<StickerPushCount> {
  /**
   * Returns null when the input does not start with START_OBJECT. Other keys leave pushCount at 0.
   */
  public StickerPushCount parse(g parser) throws IOException {
    StickerPushCount stickerPushCount = new StickerPushCount();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(stickerPushCount, str, parser);
      parser.b();
    }
    return stickerPushCount;
  }

  public void parseField(StickerPushCount stickerPushCount, String fieldName, g parser) throws IOException {
    if ("pushCount".equals(fieldName))
      stickerPushCount.pushCount = parser.m();
  }

  public void serialize(StickerPushCount stickerPushCount, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    // Always written, so a count of 0 appears in the output instead of being dropped.
    generator.a("pushCount", stickerPushCount.pushCount);
    if (writeStartAndEnd)
      generator.d();
  }
}
