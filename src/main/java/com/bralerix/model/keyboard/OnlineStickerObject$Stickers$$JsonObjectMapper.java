package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OnlineStickerObject$Stickers$$JsonObjectMapper extends JsonMapper<OnlineStickerObject.Stickers> {
  private static final JsonMapper<OnlineStickerObject> COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER = LoganSquare.mapperFor(OnlineStickerObject.class);

  /**
   * Returns null when the input does not start with START_OBJECT. Only the "stickers" key is read;
   * others leave the list empty.
   */
  public OnlineStickerObject.Stickers parse(g parser) throws IOException {
    OnlineStickerObject.Stickers stickers = new OnlineStickerObject.Stickers();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(stickers, str, parser);
      parser.b();
    }
    return stickers;
  }

  public void parseField(OnlineStickerObject.Stickers stickers, String fieldName, g parser) throws IOException {
    if ("stickers".equals(fieldName)) {
      // A non-array value replaces the empty list set at construction with null, so code that
      // iterates stickers must check for null.
      if (parser.c() == j.START_ARRAY) {
        ArrayList<OnlineStickerObject> arrayList = new ArrayList<>();
        while (parser.a() != j.END_ARRAY)
          arrayList.add(COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER.parse(parser));
        stickers.stickers = arrayList;
      } else {
        stickers.stickers = null;
      }
    }
  }

  /**
   * A null list omits the key. Null elements are skipped when writing, so a list parsed with null
   * entries comes back shorter.
   */
  public void serialize(OnlineStickerObject.Stickers stickers, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    List<OnlineStickerObject> list = stickers.stickers;
    if (list != null) {
      generator.a("stickers");
      generator.a();
      Iterator<OnlineStickerObject> iterator1 = list.iterator();
      while (iterator1.hasNext()) {
        OnlineStickerObject onlineStickerObject = iterator1.next();
        if (onlineStickerObject != null)
          COM_QISI_MODEL_KEYBOARD_ONLINESTICKEROBJECT__JSONOBJECTMAPPER.serialize(onlineStickerObject, generator, true);
      }
      generator.b();
    }
    if (writeStartAndEnd)
      generator.d();
  }
}
