package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class GifTag$$JsonObjectMapper extends JsonMapper<GifTag> {
  /**
   * Returns null when the input does not start with START_OBJECT. Unrecognised keys leave the tag
   * unchanged.
   */
  public GifTag parse(g parser) throws IOException {
    GifTag gifTag = new GifTag();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(gifTag, str, parser);
      parser.b();
    }
    return gifTag;
  }

  public void parseField(GifTag gifTag, String fieldName, g parser) throws IOException {
    // The JSON key for searchTerm is lowercase "searchterm"; the other keys match the field names.
    if ("image".equals(fieldName)) {
      gifTag.image = parser.a((String) null);
    } else if ("name".equals(fieldName)) {
      gifTag.name = parser.a((String) null);
    } else if ("path".equals(fieldName)) {
      gifTag.path = parser.a((String) null);
    } else if ("searchterm".equals(fieldName)) {
      gifTag.searchTerm = parser.a((String) null);
    }
  }

  /**
   * Null fields are omitted, so an unset field stays null after a round trip.
   */
  public void serialize(GifTag gifTag, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    if (gifTag.image != null)
      generator.a("image", gifTag.image);
    if (gifTag.name != null)
      generator.a("name", gifTag.name);
    if (gifTag.path != null)
      generator.a("path", gifTag.path);
    if (gifTag.searchTerm != null)
      generator.a("searchterm", gifTag.searchTerm);
    if (writeStartAndEnd)
      generator.d();
  }
}
