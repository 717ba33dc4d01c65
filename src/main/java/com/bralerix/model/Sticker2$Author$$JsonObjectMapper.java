package com.bralerix.model;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

/**
 * Maps Author's three string keys. Null strings are left out on write and come back as null on
 * read.
 */
public final class Sticker2$Author$$JsonObjectMapper extends JsonMapper<Sticker2.Author> {
  @Override
  public Sticker2.Author parse(g jsonParser) throws IOException {
    Sticker2.Author instance = new Sticker2.Author();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // A non-object author value yields null, which leaves StickerGroup.author null.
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
  public void parseField(Sticker2.Author instance, String fieldName, g jsonParser) throws IOException {
    if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.a((String) null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.a((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.a((String) null);
    }
  }

  @Override
  public void serialize(Sticker2.Author object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    if (object.icon != null) {
      jsonGenerator.a("icon", object.icon);
    }
    if (object.key != null) {
      jsonGenerator.a("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.a("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
