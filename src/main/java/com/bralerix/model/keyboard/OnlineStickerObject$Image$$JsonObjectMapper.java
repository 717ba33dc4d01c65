package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class OnlineStickerObject$Image$$JsonObjectMapper extends JsonMapper<OnlineStickerObject.Image> {
  /**
   * Returns null when the input does not start with START_OBJECT. A missing width or height stays
   * 0.
   */
  public OnlineStickerObject.Image parse(g parser) throws IOException {
    OnlineStickerObject.Image image = new OnlineStickerObject.Image();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(image, str, parser);
      parser.b();
    }
    return image;
  }

  public void parseField(OnlineStickerObject.Image image, String fieldName, g parser) throws IOException {
    if ("height".equals(fieldName)) {
      image.height = parser.m();
    } else if ("url".equals(fieldName)) {
      image.url = parser.a((String) null);
    } else if ("width".equals(fieldName)) {
      image.width = parser.m();
    }
  }

  /**
   * height and width are always written, even when 0, so a missing size comes back as an explicit
   * 0. url is omitted when null.
   */
  public void serialize(OnlineStickerObject.Image image, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    generator.a("height", image.height);
    if (image.url != null)
      generator.a("url", image.url);
    generator.a("width", image.width);
    if (writeStartAndEnd)
      generator.d();
  }
}
