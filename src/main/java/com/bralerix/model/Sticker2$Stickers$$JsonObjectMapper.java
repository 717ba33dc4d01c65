package com.bralerix.model;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

/**
 * Maps one page of groups. JSON "data" holds the groups; page, size and next_page are ints.
 */
public final class Sticker2$Stickers$$JsonObjectMapper extends JsonMapper<Sticker2.Stickers> {
  private static final JsonMapper<Sticker2.StickerGroup> COM_QISI_MODEL_STICKER2_STICKERGROUP__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.StickerGroup.class);

  @Override
  public Sticker2.Stickers parse(g jsonParser) throws IOException {
    Sticker2.Stickers instance = new Sticker2.Stickers();
    if (jsonParser.c() == null) {
      jsonParser.a();
    }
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
  public void parseField(Sticker2.Stickers instance, String fieldName, g jsonParser) throws IOException {
    // Paging keys missing from the JSON leave the int fields at 0.
    if ("next_page".equals(fieldName)) {
      instance.nextPage = jsonParser.m();
    } else if ("page".equals(fieldName)) {
      instance.page = jsonParser.m();
    } else if ("size".equals(fieldName)) {
      instance.size = jsonParser.m();
    } else if ("data".equals(fieldName)) {
      // A non-array data value sets the list to null, replacing the empty default.
      if (jsonParser.c() == j.START_ARRAY) {
      java.util.ArrayList<Sticker2.StickerGroup> collection1 = new java.util.ArrayList<Sticker2.StickerGroup>();
      while (jsonParser.a() != j.END_ARRAY) {
        Sticker2.StickerGroup item;
        item = COM_QISI_MODEL_STICKER2_STICKERGROUP__JSONOBJECTMAPPER.parse(jsonParser);
        collection1.add(item);
      }
      instance.stickers = collection1;
    } else {
      instance.stickers = null;
    }
    }
  }

  @Override
  public void serialize(Sticker2.Stickers object, d_2 jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.c();
    }
    // Paging ints are always written, even when 0.
    jsonGenerator.a("next_page", object.nextPage);
    jsonGenerator.a("page", object.page);
    jsonGenerator.a("size", object.size);
    java.util.List<Sticker2.StickerGroup> lstStickers = object.stickers;
    if (lstStickers != null) {
      jsonGenerator.a("data");
      jsonGenerator.a();
      for (Sticker2.StickerGroup stickersItem : lstStickers) {
        // Null groups are skipped, so the written array can be shorter than the list.
        if (stickersItem != null) {
          COM_QISI_MODEL_STICKER2_STICKERGROUP__JSONOBJECTMAPPER.serialize(stickersItem, jsonGenerator, true);
        }
      }
      jsonGenerator.b();
    }
    if (writeStartAndEnd) {
      jsonGenerator.d();
    }
  }
}
