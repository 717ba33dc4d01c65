/*
 * Reads and writes Sticker2.Stickers, a page of sticker groups, as JSON with page, size, next_page
 * and a data array. The data key maps to the Java field named stickers, and each array element is
 * parsed and written through the StickerGroup mapper, which in turn handles each group's author
 * and stickers. serialize always writes the three int fields and writes data only when the list is
 * not null.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Sticker2$Stickers$$JsonObjectMapper extends JsonMapper<Sticker2.Stickers> {
  /**
   * Group mapper shared by parse and serialize for the elements of the data array.
   */
  private static final JsonMapper<Sticker2.StickerGroup> COM_QISI_MODEL_STICKER2_STICKERGROUP__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.StickerGroup.class);

  @Override
  public Sticker2.Stickers parse(JsonParser jsonParser) throws IOException {
    Sticker2.Stickers instance = new Sticker2.Stickers();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Sticker2.Stickers instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("next_page".equals(fieldName)) {
      // getValueAsInt yields 0 for a null or non-numeric value, the same as the field's starting
      // value.
      instance.nextPage = jsonParser.getValueAsInt();
    } else if ("page".equals(fieldName)) {
      instance.page = jsonParser.getValueAsInt();
    } else if ("size".equals(fieldName)) {
      instance.size = jsonParser.getValueAsInt();
    } else if ("data".equals(fieldName)) {
      // Any value but an array sets stickers to null, replacing the empty list the field starts
      // with.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      java.util.ArrayList<Sticker2.StickerGroup> collection1 = new java.util.ArrayList<Sticker2.StickerGroup>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        Sticker2.StickerGroup item;
        // An element that is not an object, such as null, is added to the list as a null group.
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
  public void serialize(Sticker2.Stickers object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("next_page", object.nextPage);
    jsonGenerator.writeNumberField("page", object.page);
    jsonGenerator.writeNumberField("size", object.size);
    java.util.List<Sticker2.StickerGroup> lstStickers = object.stickers;
    if (lstStickers != null) {
      // Written under data to match the key parseField reads, although the Java field is named
      // stickers.
      jsonGenerator.writeFieldName("data");
      jsonGenerator.writeStartArray();
      for (Sticker2.StickerGroup stickersItem : lstStickers) {
        if (stickersItem != null) {
          COM_QISI_MODEL_STICKER2_STICKERGROUP__JSONOBJECTMAPPER.serialize(stickersItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
