/*
 * Reads and writes a ResultData envelope through LoganSquare and hands the value under "data" to
 * the mapper of the type argument. The constructor registers this mapper before it looks up T's
 * mapper, so a T that refers back to ResultData gets this same instance instead of recursing.
 * After that, parse and serialize both use that fixed delegate.
 */
package com.bralerix.model.app;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;

import java.io.IOException;

/**
 * Mapper of a generic class: LoganSquare builds one per type argument through the single
 * constructor (the whole type, the type of T, the mappers under construction), so "data" is read
 * and written with the mapper of T.
 */
public final class ResultData$$JsonObjectMapper<T> extends JsonMapper<ResultData<T>> {
  private final JsonMapper<T> m1ClassJsonMapper;

  public ResultData$$JsonObjectMapper(ParameterizedType type, ParameterizedType typeT, SimpleArrayMap<ParameterizedType, JsonMapper> partialMappers) {
    partialMappers.put(type, this);
    m1ClassJsonMapper = LoganSquare.mapperFor(typeT, partialMappers);
  }

  @Override
  public ResultData<T> parse(JsonParser jsonParser) throws IOException {
    ResultData<T> instance = new ResultData<T>();
    // A parser that has not been advanced has no current token, so one step moves it onto the
    // start of the object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Any other value (null, array, scalar) is skipped whole and yields null, not an empty
      // envelope.
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After parseField the parser may sit on the start of an unread object or array;
      // skipChildren moves past it, so ignored keys such as "errorCode" do not throw off the loop.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ResultData<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = m1ClassJsonMapper.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ResultData<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False when the caller writes the braces itself; then only the "data" field is written.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.data != null) {
      jsonGenerator.writeFieldName("data");
      m1ClassJsonMapper.serialize(object.data, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
