/*
 * Converts Sticker2 objects to and from JSON with Jackson's streaming parser and generator,
 * mapping JSON keys such as icon_url and package_id onto the matching fields. parse walks one
 * object token by token and hands each key to parseField, which reads nested image and mp4 values
 * through the Image mapper held in a static field and reads tags as an array of strings. serialize
 * writes the same keys back, leaving out null references but always writing the three int fields.
 */
package com.bralerix.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;

public final class Sticker2$$JsonObjectMapper extends JsonMapper<Sticker2> {
  /**
   * Looked up once when the class loads and used for both image and mp4, so both are read and
   * written by the same Image rules.
   */
  private static final JsonMapper<Sticker2.Image> COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Sticker2.Image.class);

  @Override
  public Sticker2 parse(JsonParser jsonParser) throws IOException {
    Sticker2 instance = new Sticker2();
    // A fresh parser has no current token yet, so advancing once lets this method work both at the
    // start of a stream and on a value inside a larger document.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, for example a JSON null or a string, is skipped as a whole
    // and yields null rather than an empty Sticker2.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves onto its value and lets parseField consume it; keys parseField
    // does not know are left unread.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If the value was an object or array that parseField did not read, this jumps past its
      // matching end so the next nextToken lands on the following key; for scalars and for values
      // already consumed it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Sticker2 instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("icon_url".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString((String) null);
    } else if ("image".equals(fieldName)) {
      instance.image = COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("key".equals(fieldName)) {
      instance.key = jsonParser.getValueAsString((String) null);
    } else if ("mp4".equals(fieldName)) {
      instance.mp4 = COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString((String) null);
    } else if ("package_id".equals(fieldName)) {
      instance.packageName = jsonParser.getValueAsString((String) null);
    } else if ("scale_type".equals(fieldName)) {
      // getValueAsInt gives 0 when the value cannot be read as a number, so a JSON null here
      // stores 0 rather than the field's starting value.
      instance.scaleType = jsonParser.getValueAsInt();
    } else if ("source_text".equals(fieldName)) {
      instance.sourceText = jsonParser.getValueAsString((String) null);
    } else if ("source_type".equals(fieldName)) {
      instance.sourceType = jsonParser.getValueAsInt();
    } else if ("tags".equals(fieldName)) {
      // Only a real array replaces the list; any other value, null included, sets tags to null
      // even though the field starts as an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
      java.util.ArrayList<String> collection1 = new java.util.ArrayList<String>();
      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
        String item;
        item = jsonParser.getValueAsString((String) null);
        collection1.add(item);
      }
      instance.tags = collection1;
    } else {
      instance.tags = null;
    }
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Sticker2 object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon_url", object.icon);
    }
    if (object.image != null) {
      jsonGenerator.writeFieldName("image");
      COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.serialize(object.image, jsonGenerator, true);
    }
    if (object.key != null) {
      jsonGenerator.writeStringField("key", object.key);
    }
    if (object.mp4 != null) {
      jsonGenerator.writeFieldName("mp4");
      COM_QISI_MODEL_STICKER2_IMAGE__JSONOBJECTMAPPER.serialize(object.mp4, jsonGenerator, true);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.packageName != null) {
      jsonGenerator.writeStringField("package_id", object.packageName);
    }
    // Primitive ints have no null state, so scale_type, source_type and type are written on every
    // call.
    jsonGenerator.writeNumberField("scale_type", object.scaleType);
    if (object.sourceText != null) {
      jsonGenerator.writeStringField("source_text", object.sourceText);
    }
    jsonGenerator.writeNumberField("source_type", object.sourceType);
    java.util.List<String> lstTags = object.tags;
    if (lstTags != null) {
      jsonGenerator.writeFieldName("tags");
      jsonGenerator.writeStartArray();
      for (String tagsItem : lstTags) {
        // Null entries are dropped, so a tags list of three with one null writes a two-element
        // array.
        if (tagsItem != null) {
          jsonGenerator.writeString(tagsItem);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("type", object.type);
    // Passing writeStartAndEnd as false lets a caller write these fields into an object it has
    // already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
