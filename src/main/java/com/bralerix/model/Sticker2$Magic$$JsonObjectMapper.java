package com.bralerix.model;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

/**
 * Maps a Magic's key and style. Either may be absent from the JSON and then stays null.
 */
public final class Sticker2$Magic$$JsonObjectMapper extends JsonMapper<Sticker2.Magic> {
  @Override
  public Sticker2.Magic parse(g jsonParser) throws IOException {
    Sticker2.Magic instance = new Sticker2.Magic();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // A non-object entry returns null, and RecommendGroup's magics list keeps it as a null
    // element.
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
  public void parseField(Sticker2.Magic instance, String fieldName, g jsonParser) throws IOException {
    if ("key".equals(fieldName)) {
      instance.key = jsonParser.a((String) null);
    } else if ("style".equals(fieldName)) {
      instance.style = jsonParser.a((String) null);
    }
  }

  @Override
  public void serialize(Sticker2.Magic object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    if (object.key != null) {
      jsonGenerator.a("key", object.key);
    }
    if (object.style != null) {
      jsonGenerator.a("style", object.style);
    }
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
