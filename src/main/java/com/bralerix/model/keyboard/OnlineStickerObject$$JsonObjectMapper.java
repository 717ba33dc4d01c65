package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OnlineStickerObject$$JsonObjectMapper extends JsonMapper<OnlineStickerObject> {
  private static final JsonMapper<OnlineStickerObject.Image> COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(OnlineStickerObject.Image.class);

  /**
   * Returns null when the input does not start with START_OBJECT. Keys parseField does not know
   * leave the object as constructed.
   */
  public OnlineStickerObject parse(g parser) throws IOException {
    OnlineStickerObject onlineStickerObject = new OnlineStickerObject();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(onlineStickerObject, str, parser);
      parser.b();
    }
    return onlineStickerObject;
  }

  public void parseField(OnlineStickerObject onlineStickerObject, String fieldName, g parser) throws IOException {
    if ("id".equals(fieldName)) {
      onlineStickerObject.id = parser.a((String) null);
    } else if ("index".equals(fieldName)) {
      // index is an int, so a missing key leaves it at 0.
      onlineStickerObject.index = parser.m();
    } else if ("large".equals(fieldName)) {
      // large and small both go through the Image mapper and end up null when their value is not
      // an object.
      onlineStickerObject.large = COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.parse(parser);
    } else if ("preview".equals(fieldName)) {
      onlineStickerObject.preview = parser.a((String) null);
    } else if ("small".equals(fieldName)) {
      onlineStickerObject.small = COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.parse(parser);
    } else if ("source".equals(fieldName)) {
      onlineStickerObject.source = parser.a((String) null);
    } else if ("tags".equals(fieldName)) {
      // A non-array value sets tags to null and replaces the empty list set at construction.
      if (parser.c() == j.START_ARRAY) {
        ArrayList<String> arrayList = new ArrayList<>();
        while (parser.a() != j.END_ARRAY)
          arrayList.add(parser.a((String) null));
        onlineStickerObject.tags = arrayList;
      } else {
        onlineStickerObject.tags = null;
      }
    }
  }

  /**
   * Keys are written in alphabetical order. index is always written, even when 0; the other fields
   * are skipped when null.
   */
  public void serialize(OnlineStickerObject onlineStickerObject, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    if (onlineStickerObject.id != null)
      generator.a("id", onlineStickerObject.id);
    generator.a("index", onlineStickerObject.index);
    if (onlineStickerObject.large != null) {
      generator.a("large");
      COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.serialize(onlineStickerObject.large, generator, true);
    }
    if (onlineStickerObject.preview != null)
      generator.a("preview", onlineStickerObject.preview);
    if (onlineStickerObject.small != null) {
      generator.a("small");
      COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.serialize(onlineStickerObject.small, generator, true);
    }
    if (onlineStickerObject.source != null)
      generator.a("source", onlineStickerObject.source);
    List<String> list = onlineStickerObject.tags;
    if (list != null) {
      generator.a("tags");
      generator.a();
      Iterator<String> iterator1 = list.iterator();
      while (iterator1.hasNext()) {
        String str = iterator1.next();
        // Null tags are dropped, so the written array can be shorter than the list.
        if (str != null)
          generator.b(str);
      }
      generator.b();
    }
    if (writeStartAndEnd)
      generator.d();
  }
}
