package com.bralerix.model;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

/**
 * Maps url, width and height. Width and height are always written, so an Image without dimensions
 * serializes 0 for both, which isValid rejects.
 */
public final class Sticker2$Image$$JsonObjectMapper extends JsonMapper<Sticker2.Image> {
  @Override
  public Sticker2.Image parse(g jsonParser) throws IOException {
    Sticker2.Image instance = new Sticker2.Image();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // A non-object value returns null instead of an empty Image.
    if (jsonParser.c() != j.START_OBJECT) {
      jsonParser.b();
      return null;
    }
    while (jsonParser.a() != j.END_OBJECT) {
      String fieldName = jsonParser.d();
      jsonParser.a();
      parseField(instance, fieldName, jsonParser);
      jsonParser.b();
    }
    return instance;
  }

  @Override
  public void parseField(Sticker2.Image instance, String fieldName, g jsonParser) throws IOException {
    if ("height".equals(fieldName)) {
      instance.height = jsonParser.m();
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.a((String) null);
    } else if ("width".equals(fieldName)) {
      instance.width = jsonParser.m();
    }
  }

  @Override
  public void serialize(Sticker2.Image object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    jsonGenerator.a("height", object.height);
    if (object.url != null) {
      jsonGenerator.a("url", object.url);
    }
    jsonGenerator.a("width", object.width);
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
