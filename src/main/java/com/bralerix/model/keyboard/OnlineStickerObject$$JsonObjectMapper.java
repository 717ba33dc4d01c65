/*
 * Converts OnlineStickerObject to and from JSON, reading string, int, nested Image and
 * string-array values by key. parseField dispatches on the key and hands "large" and "small" to
 * the Image mapper held in a static field. The Stickers mapper calls parse once per array element.
 * serialize writes the same keys and leaves out nulls, but always writes "index".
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

public final class OnlineStickerObject$$JsonObjectMapper extends JsonMapper<OnlineStickerObject> {
  /**
   * Fetched from LoganSquare once when the class loads and used for both nested images, in both
   * directions.
   */
  private static final JsonMapper<OnlineStickerObject.Image> COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(OnlineStickerObject.Image.class);

  public OnlineStickerObject parse(JsonParser parser) throws IOException {
    OnlineStickerObject onlineStickerObject = new OnlineStickerObject();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    // Each pass reads a key, steps onto its value, lets parseField consume it and then skips any
    // nested value left unread, so an unknown key holding an object or array does not derail the
    // loop.
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(onlineStickerObject, str, parser);
      parser.skipChildren();
    }
    return onlineStickerObject;
  }

  public void parseField(OnlineStickerObject onlineStickerObject, String fieldName, JsonParser parser) throws IOException {
    if ("id".equals(fieldName)) {
      onlineStickerObject.id = parser.getValueAsString((String) null);
    } else if ("index".equals(fieldName)) {
      // getValueAsInt returns 0 for a value it cannot convert, such as null; a missing "index" key
      // also leaves the field at 0.
      onlineStickerObject.index = parser.getValueAsInt();
    } else if ("large".equals(fieldName)) {
      // The Image mapper returns null when the value is not an object, so "large": null leaves
      // large null.
      onlineStickerObject.large = COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.parse(parser);
    } else if ("preview".equals(fieldName)) {
      onlineStickerObject.preview = parser.getValueAsString((String) null);
    } else if ("small".equals(fieldName)) {
      onlineStickerObject.small = COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.parse(parser);
    } else if ("source".equals(fieldName)) {
      onlineStickerObject.source = parser.getValueAsString((String) null);
    } else if ("tags".equals(fieldName)) {
      // A non-array "tags" value sets tags to null, replacing the empty list the field starts
      // with; JSON null elements are added to the list as null.
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> arrayList = new ArrayList<>();
        while (parser.nextToken() != JsonToken.END_ARRAY)
          arrayList.add(parser.getValueAsString((String) null));
        onlineStickerObject.tags = arrayList;
      } else {
        onlineStickerObject.tags = null;
      }
    }
  }

  public void serialize(OnlineStickerObject onlineStickerObject, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    if (onlineStickerObject.id != null)
      generator.writeStringField("id", onlineStickerObject.id);
    // index is a primitive, so it is always written, 0 included.
    generator.writeNumberField("index", onlineStickerObject.index);
    if (onlineStickerObject.large != null) {
      generator.writeFieldName("large");
      COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.serialize(onlineStickerObject.large, generator, true);
    }
    if (onlineStickerObject.preview != null)
      generator.writeStringField("preview", onlineStickerObject.preview);
    if (onlineStickerObject.small != null) {
      generator.writeFieldName("small");
      COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT_IMAGE__JSONOBJECTMAPPER.serialize(onlineStickerObject.small, generator, true);
    }
    if (onlineStickerObject.source != null)
      generator.writeStringField("source", onlineStickerObject.source);
    // A null tags list leaves the key out, and null entries are dropped, so ["a", null, "b"] is
    // written as ["a","b"].
    List<String> list = onlineStickerObject.tags;
    if (list != null) {
      generator.writeFieldName("tags");
      generator.writeStartArray();
      Iterator<String> iterator1 = list.iterator();
      while (iterator1.hasNext()) {
        String str = iterator1.next();
        if (str != null)
          generator.writeString(str);
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
