/*
 * Converts a wrapper object holding a "categories" array to and from a List of StickerCategory.
 * Each array element is read and written by the StickerCategory mapper, which in turn hands
 * inherited fields to the BaseCategory mapper, so every entry carries name, title and preview.
 */
package com.bralerix.model.keyboard.sticker;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StickerCategory$CategoriesList$$JsonObjectMapper extends JsonMapper<StickerCategory.CategoriesList> {
  /**
   * Shared element mapper, fetched once from LoganSquare's registry.
   */
  private static final JsonMapper<StickerCategory> COM_QISI_MODEL_KEYBOARD_STICKER_STICKERCATEGORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(StickerCategory.class);

  @Override
  public StickerCategory.CategoriesList parse(JsonParser jsonParser) throws IOException {
    StickerCategory.CategoriesList instance = new StickerCategory.CategoriesList();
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
  public void parseField(StickerCategory.CategoriesList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // A non-array value, such as null, sets categories to null, replacing the empty list the
      // class starts with.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<StickerCategory> collection1 = new ArrayList<StickerCategory>();
        // nextToken moves onto each element, which the element mapper consumes to its end. A
        // non-object element parses to null and is still added, so [{"title":"a"},5] gives two
        // entries, the second null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          StickerCategory item1 = COM_QISI_MODEL_KEYBOARD_STICKER_STICKERCATEGORY__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.categories = collection1;
      } else {
        instance.categories = null;
      }
    }
  }

  @Override
  public void serialize(StickerCategory.CategoriesList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<StickerCategory> lslist = object.categories;
    // A null list writes no "categories" key at all, while an empty list writes "categories":[].
    if (lslist != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (StickerCategory lslistItem : lslist) {
        // Null entries are left out on write, so a list parsed with null entries comes back
        // shorter.
        if (lslistItem != null) {
          COM_QISI_MODEL_KEYBOARD_STICKER_STICKERCATEGORY__JSONOBJECTMAPPER.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
