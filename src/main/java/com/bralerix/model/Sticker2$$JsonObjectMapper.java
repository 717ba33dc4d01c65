package com.bralerix.model;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Sticker2$$JsonObjectMapper extends JsonMapper<Sticker2> {
  /**
   * Looked up once per class load and shared by the image and mp4 fields.
   */
  private static final JsonMapper<Sticker2.Image> COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.Image.class);

  @Override
  public Sticker2 parse(g jsonParser) throws IOException {
    Sticker2 instance = new Sticker2();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
    // Anything but an object where a sticker is expected yields null instead of an instance. List
    // parsers add that null as an element.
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
  public void parseField(Sticker2 instance, String fieldName, g jsonParser) throws IOException {
    if ("icon_url".equals(fieldName)) {
      instance.icon = jsonParser.a((String) null);
    } else if ("image".equals(fieldName)) {
      instance.image = COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.a((String) null);
    } else if ("mp4".equals(fieldName)) {
      instance.mp4 = COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.a((String) null);
    } else if ("package_id".equals(fieldName)) {
      instance.packageName = jsonParser.a((String) null);
    } else if ("scale_type".equals(fieldName)) {
      instance.scaleType = jsonParser.m();
    } else if ("source_text".equals(fieldName)) {
      instance.sourceText = jsonParser.a((String) null);
    } else if ("source_type".equals(fieldName)) {
      instance.sourceType = jsonParser.m();
    } else if ("tags".equals(fieldName)) {
      // A non-array tags value sets tags to null rather than keeping the empty default list.
      if (jsonParser.c() == j.START_ARRAY) {
      java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
      while (jsonParser.a() != j.END_ARRAY) {
        String item;
        item = jsonParser.a((String) null);
        collection1.add(item);
      }
      instance.tags = collection1;
    } else {
      instance.tags = null;
    }
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.m();
    }
  }

  @Override
  public void serialize(Sticker2 object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    if (object.icon != null) {
      jsonGenerator.a("icon_url", object.icon);
    }
    if (object.image != null) {
      jsonGenerator.a("image");
      COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.serialize(object.image, jsonGenerator, true);
    }
    if (object.key != null) {
      jsonGenerator.a("key", object.key);
    }
    if (object.mp4 != null) {
      jsonGenerator.a("mp4");
      COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.serialize(object.mp4, jsonGenerator, true);
    }
    if (object.name != null) {
      jsonGenerator.a("name", object.name);
    }
    if (object.packageName != null) {
      jsonGenerator.a("package_id", object.packageName);
    }
    // Int fields are written unconditionally; strings and objects only when non-null.
    jsonGenerator.a("scale_type", object.scaleType);
    if (object.sourceText != null) {
      jsonGenerator.a("source_text", object.sourceText);
    }
    jsonGenerator.a("source_type", object.sourceType);
    java.util.List<String> lstTags = object.tags;
    if (lstTags != null) {
      jsonGenerator.a("tags");
      jsonGenerator.a();
      for (String tagsItem : lstTags) {
        // Null tags are dropped, so a list ["a", null] serializes as ["a"].
        if (tagsItem != null) {
          jsonGenerator.b(tagsItem);
        }
      }
      jsonGenerator.b();
    }
    jsonGenerator.a("type", object.type);
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
