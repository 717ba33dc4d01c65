/*
 * Converts a LocalGif to and from a JSON object for LoganSquare, matching its six fields by exact
 * key name. Unknown keys are read past and dropped, so they are lost on a round trip.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class LocalGif$$JsonObjectMapper extends JsonMapper<LocalGif> {
  @Override
  public LocalGif parse(JsonParser jsonParser) throws IOException {
    LocalGif instance = new LocalGif();
    // Steps onto the first token when parsing starts from a fresh parser.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object value gives null.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of an unknown key, so the loop resumes at the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LocalGif instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("gifSize".equals(fieldName)) {
      // getValueAsInt turns a numeric string such as "2048" into 2048 and anything it cannot
      // convert into 0.
      instance.gifSize = jsonParser.getValueAsInt();
    } else if ("gifSourceUrl".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null and for objects or arrays.
      instance.gifSourceUrl = jsonParser.getValueAsString(null);
    } else if ("gifUrl".equals(fieldName)) {
      instance.gifUrl = jsonParser.getValueAsString(null);
    } else if ("mp4Size".equals(fieldName)) {
      instance.mp4Size = jsonParser.getValueAsInt();
    } else if ("mp4Url".equals(fieldName)) {
      instance.mp4Url = jsonParser.getValueAsString(null);
    } else if ("preViewUrl".equals(fieldName)) {
      instance.preViewUrl = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LocalGif object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The sizes are always written (0 when unset), while each URL is left out when null; an input
    // without sizes therefore comes back with "gifSize":0.
    jsonGenerator.writeNumberField("gifSize", object.gifSize);
    if (object.gifSourceUrl != null) {
      jsonGenerator.writeStringField("gifSourceUrl", object.gifSourceUrl);
    }
    if (object.gifUrl != null) {
      jsonGenerator.writeStringField("gifUrl", object.gifUrl);
    }
    jsonGenerator.writeNumberField("mp4Size", object.mp4Size);
    if (object.mp4Url != null) {
      jsonGenerator.writeStringField("mp4Url", object.mp4Url);
    }
    if (object.preViewUrl != null) {
      jsonGenerator.writeStringField("preViewUrl", object.preViewUrl);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
