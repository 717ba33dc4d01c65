/*
 * Maps Sticker2.StickerGroup to and from JSON, including a nested author object and a stickers
 * array. parse delegates each key to parseField, which uses the Author and Sticker2 mappers kept
 * in static fields for the nested values. serialize writes strings only when not null, the author
 * as a complete object and the stickers as an array without null items. icon_big is written from
 * getIconBig rather than the raw field, so a group read with no icon_big but with an icon of a.png
 * is written back with icon_big a.png.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Sticker2$StickerGroup$$JsonObjectMapper extends JsonMapper<Sticker2.StickerGroup> {
  private static final JsonMapper<Sticker2> COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.class);
  private static final JsonMapper<Sticker2.Author> COM_QISI_MODEL_STICKER2_AUTHOR__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.Author.class);

  @Override
  public Sticker2.StickerGroup parse(JsonParser jsonParser) throws IOException {
    Sticker2.StickerGroup instance = new Sticker2.StickerGroup();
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
  public void parseField(Sticker2.StickerGroup instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("author".equals(fieldName)) {
      // A non-object author value makes the Author mapper return null, leaving author null.
      instance.author = COM_QISI_MODEL_STICKER2_AUTHOR__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString((String) null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString((String) null);
    } else if ("icon_big".equals(fieldName)) {
      instance.iconBig = jsonParser.getValueAsString((String) null);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString((String) null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString((String) null);
    } else if ("stickers".equals(fieldName)) {
      // Only an actual array fills stickers; a null or any other value replaces the starting empty
      // list with null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      java.util.ArrayList<Sticker2> collection1 = new java.util.ArrayList<Sticker2>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        Sticker2 item;
        // Elements that are not objects come back from the mapper as null and are added as null
        // entries.
        item = COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER.parse(jsonParser);
        collection1.add(item);
      }
      instance.stickers = collection1;
    } else {
      instance.stickers = null;
    }
    }
  }

  @Override
  public void serialize(Sticker2.StickerGroup object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.author != null) {
      jsonGenerator.writeFieldName("author");
      COM_QISI_MODEL_STICKER2_AUTHOR__JSONOBJECTMAPPER.serialize(object.author, jsonGenerator, true);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    // getIconBig falls back to icon when iconBig is null or empty; if both are null the key is
    // omitted.
    if (object.getIconBig() != null) {
      jsonGenerator.writeStringField("icon_big", object.getIconBig());
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    java.util.List<Sticker2> lstStickers = object.stickers;
    if (lstStickers != null) {
      jsonGenerator.writeFieldName("stickers");
      jsonGenerator.writeStartArray();
      for (Sticker2 stickersItem : lstStickers) {
        // Null stickers are left out of the array, so the written array can be shorter than the
        // list.
        if (stickersItem != null) {
          COM_QISI_MODEL_STICKER2__JSONOBJECTMAPPER.serialize(stickersItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
