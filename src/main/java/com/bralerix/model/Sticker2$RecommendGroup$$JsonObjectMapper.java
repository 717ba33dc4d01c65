/*
 * Maps Sticker2.RecommendGroup to and from JSON, handling its scalar settings and two nested
 * lists. parse hands each key to parseField, which fills magics and stickers by running the Magic
 * and Sticker2 mappers held in static fields over every array element. serialize writes the ints
 * on every call, the strings only when set, and each list as an array with its null entries
 * dropped. Key spellings are mixed, with cache_delay and popup_duration beside realPopDelay and
 * showType, and parseField and serialize must spell each one the same way.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Sticker2$RecommendGroup$$JsonObjectMapper extends JsonMapper<Sticker2.RecommendGroup> {
  /**
   * Element mappers for the stickers and magics arrays, obtained once per class load and shared by
   * parse and serialize.
   */
  private static final JsonMapper<Sticker2> COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.class);
  private static final JsonMapper<Sticker2.Magic> COM_QISI_MODEL_STICKER2_MAGIC__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.Magic.class);

  @Override
  public Sticker2.RecommendGroup parse(JsonParser jsonParser) throws IOException {
    Sticker2.RecommendGroup instance = new Sticker2.RecommendGroup();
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
  public void parseField(Sticker2.RecommendGroup instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cache_delay".equals(fieldName)) {
      // A key absent from the JSON leaves the 5000 that RecommendGroup starts with, while a
      // present but non-numeric value stores 0.
      instance.cacheDelay = jsonParser.getValueAsInt();
    } else if ("extra".equals(fieldName)) {
      instance.extra = jsonParser.getValueAsString((String) null);
    } else if ("magics".equals(fieldName)) {
      // Any value that is not an array, null included, sets magics to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      java.util.ArrayList<Sticker2.Magic> collection1 = new java.util.ArrayList<Sticker2.Magic>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        Sticker2.Magic item;
        // The element mapper returns null for elements that are not objects and those nulls are
        // kept, so an array of one object and one null yields a list of size 2 whose second item
        // is null.
        item = COM_QISI_MODEL_STICKER2_MAGIC__JSONOBJECTMAPPER.parse(jsonParser);
        collection1.add(item);
      }
      instance.magics = collection1;
    } else {
      instance.magics = null;
    }
    } else if ("popup_duration".equals(fieldName)) {
      instance.popupDuration = jsonParser.getValueAsInt();
    } else if ("realPopDelay".equals(fieldName)) {
      instance.realPopDelay = jsonParser.getValueAsInt();
    } else if ("showType".equals(fieldName)) {
      instance.showType = jsonParser.getValueAsInt();
    } else if ("stickers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      java.util.ArrayList<Sticker2> collection1 = new java.util.ArrayList<Sticker2>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        Sticker2 item;
        // Each element goes through the full Sticker2 mapper, including its nested image, mp4 and
        // tags.
        item = COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER.parse(jsonParser);
        collection1.add(item);
      }
      instance.stickers = collection1;
    } else {
      instance.stickers = null;
    }
    } else if ("tag".equals(fieldName)) {
      instance.tag = jsonParser.getValueAsString((String) null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString((String) null);
    }
  }

  @Override
  public void serialize(Sticker2.RecommendGroup object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // cache_delay, popup_duration, realPopDelay and showType are ints and so are written on every
    // call.
    jsonGenerator.writeNumberField("cache_delay", object.cacheDelay);
    if (object.extra != null) {
      jsonGenerator.writeStringField("extra", object.extra);
    }
    java.util.List<Sticker2.Magic> lstMagics = object.magics;
    if (lstMagics != null) {
      jsonGenerator.writeFieldName("magics");
      jsonGenerator.writeStartArray();
      for (Sticker2.Magic magicsItem : lstMagics) {
        // Null items are skipped, so a list read with one null element is written back one element
        // shorter.
        if (magicsItem != null) {
          COM_QISI_MODEL_STICKER2_MAGIC__JSONOBJECTMAPPER.serialize(magicsItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("popup_duration", object.popupDuration);
    jsonGenerator.writeNumberField("realPopDelay", object.realPopDelay);
    jsonGenerator.writeNumberField("showType", object.showType);
    java.util.List<Sticker2> lstStickers = object.stickers;
    if (lstStickers != null) {
      jsonGenerator.writeFieldName("stickers");
      jsonGenerator.writeStartArray();
      for (Sticker2 stickersItem : lstStickers) {
        if (stickersItem != null) {
          COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER.serialize(stickersItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.tag != null) {
      jsonGenerator.writeStringField("tag", object.tag);
    }
    // type is written as a string, the same form that isGifText and isSticker compare against.
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
