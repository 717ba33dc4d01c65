/*
 * Reads and writes a GifList, whose only key is the "resources" array of Gif objects; each element
 * goes through the Gif mapper, looked up once when the class loads.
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

public final class Gif$GifList$$JsonObjectMapper extends JsonMapper<Gif.GifList> {
  private static final JsonMapper<Gif> COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF__JSONOBJECTMAPPER = LoganSquare.mapperFor(Gif.class);

  @Override
  public Gif.GifList parse(JsonParser jsonParser) throws IOException {
    Gif.GifList instance = new Gif.GifList();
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
  public void parseField(Gif.GifList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("resources".equals(fieldName)) {
      // Any value other than an array, including a JSON null, sets resources to null; an empty
      // array gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Gif> collection1 = new ArrayList<Gif>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The Gif mapper returns null for non-objects, so [{...}, 5] yields a two-element list
          // whose second entry is null.
          collection1.add(COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.resources = collection1;
      } else {
        instance.resources = null;
      }
    }
  }

  @Override
  public void serialize(Gif.GifList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Gif> lslist = object.resources;
    // A null list leaves the key out; an empty list writes "resources":[].
    if (lslist != null) {
      jsonGenerator.writeFieldName("resources");
      jsonGenerator.writeStartArray();
      for (Gif lslistItem : lslist) {
        // Null entries are dropped, so the list [g, null] is written as a one-element array.
        if (lslistItem != null) {
          COM_BRALERIX_MODEL_KEYBOARD_GIF_GIF__JSONOBJECTMAPPER.serialize(lslistItem, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
