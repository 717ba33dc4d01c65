/*
 * Maps OnlineStickerObject.Stickers, a wrapper around a "stickers" array, to and from JSON. parse
 * loops over the keys and passes each value to parseField, which builds a list by calling the
 * OnlineStickerObject mapper for each element. serialize walks the list and calls the same mapper
 * for each non-null item. That per-element mapper is looked up once and held in a static field.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OnlineStickerObject$Stickers$$JsonObjectMapper extends JsonMapper<OnlineStickerObject.Stickers> {
  private static final JsonMapper<OnlineStickerObject> COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER = LoganSquare.mapperFor(OnlineStickerObject.class);

  public OnlineStickerObject.Stickers parse(JsonParser parser) throws IOException {
    OnlineStickerObject.Stickers stickers = new OnlineStickerObject.Stickers();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      // A top-level value that is not an object yields null, not an empty Stickers.
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(stickers, str, parser);
      parser.skipChildren();
    }
    return stickers;
  }

  public void parseField(OnlineStickerObject.Stickers stickers, String fieldName, JsonParser parser) throws IOException {
    if ("stickers".equals(fieldName)) {
      // A missing key keeps the empty list the field starts with, while "stickers": null or any
      // other non-array value sets it to null. Each element is handed over with the parser already
      // on its first token, so non-object elements become null entries.
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<OnlineStickerObject> arrayList = new ArrayList<>();
        while (parser.nextToken() != JsonToken.END_ARRAY)
          arrayList.add(COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER.parse(parser));
        stickers.stickers = arrayList;
      } else {
        stickers.stickers = null;
      }
    }
  }

  public void serialize(OnlineStickerObject.Stickers stickers, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    List<OnlineStickerObject> list = stickers.stickers;
    if (list != null) {
      generator.writeFieldName("stickers");
      generator.writeStartArray();
      Iterator<OnlineStickerObject> iterator1 = list.iterator();
      while (iterator1.hasNext()) {
        OnlineStickerObject onlineStickerObject = iterator1.next();
        // Null entries, including those produced by parsing non-object elements, are dropped on
        // output, so the written array can be shorter than the list.
        if (onlineStickerObject != null)
          COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER.serialize(onlineStickerObject, generator, true);
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
