/*
 * Mapper for GifTagList that reads the "tagList" array by handing each element to GifTag's mapper,
 * and writes the list back through the same mapper. The element mapper is looked up once, when
 * this class loads, and shared by every parse and serialize call. parse and the field loop follow
 * the same pattern as the GifTag mapper.
 */
package com.bralerix.model.keyboard.gif;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GifTag$GifTagList$$JsonObjectMapper extends JsonMapper<GifTag.GifTagList> {
  private static final JsonMapper<GifTag> COM_BRALERIX_MODEL_KEYBOARD_GIF_GIFTAG__JSONOBJECTMAPPER = LoganSquare.mapperFor(GifTag.class);

  @Override
  public GifTag.GifTagList parse(JsonParser jsonParser) throws IOException {
    GifTag.GifTagList instance = new GifTag.GifTagList();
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
  public void parseField(GifTag.GifTagList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("tagList".equals(fieldName)) {
      // A non-array value such as JSON null sets tagList to null rather than to an empty list; an
      // empty array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GifTag> collection1 = new ArrayList<GifTag>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element parse leaves the parser on that element's END_OBJECT, so the next
          // nextToken moves to the following element. An element that is not an object comes back
          // as null and is still added.
          collection1.add(COM_BRALERIX_MODEL_KEYBOARD_GIF_GIFTAG__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.tagList = collection1;
      } else {
        instance.tagList = null;
      }
    }
  }

  @Override
  public void serialize(GifTag.GifTagList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<GifTag> lslist = object.tagList;
    // A null list writes no tagList field at all, while an empty list writes an empty array.
    if (lslist != null) {
      jsonGenerator.writeFieldName("tagList");
      jsonGenerator.writeStartArray();
      for (GifTag lslistItem : lslist) {
        // Null elements are dropped, so a list parsed with nulls in it is written back shorter.
        if (lslistItem != null) {
          COM_BRALERIX_MODEL_KEYBOARD_GIF_GIFTAG__JSONOBJECTMAPPER.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
