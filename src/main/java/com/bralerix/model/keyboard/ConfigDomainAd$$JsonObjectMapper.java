/*
 * Converts a ConfigDomainAd to and from JSON through a Jackson streaming parser and generator, and
 * handles only the "domain_ads" key. parse walks the object's keys and passes each value to
 * parseField, which builds a list by handing each array element to the Domain mapper. serialize
 * writes that list back through the same Domain mapper, which is fetched from LoganSquare once.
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

public final class ConfigDomainAd$$JsonObjectMapper extends JsonMapper<ConfigDomainAd> {
  /**
   * Looked up when the class loads and shared by parse and serialize, so both directions use the
   * same Domain mapping.
   */
  private static final JsonMapper<ConfigDomainAd.Domain> COM_QISI_MODEL_KEYBOARD_CONFIGDOMAINAD_DOMAIN__JSONOBJECTMAPPER = LoganSquare.mapperFor(ConfigDomainAd.Domain.class);

  public ConfigDomainAd parse(JsonParser parser) throws IOException {
    ConfigDomainAd configDomainAd = new ConfigDomainAd();
    // A fresh parser has not read any token yet, so it advances once; a nested call from an outer
    // mapper arrives already on START_OBJECT.
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    // Any value other than an object, such as a JSON null or a number, is skipped whole and yields
    // null rather than an empty ConfigDomainAd.
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(configDomainAd, str, parser);
      // After parseField, skipChildren consumes any object or array value that was left unread,
      // such as an unknown key holding {"a":1}, so the next nextToken lands on a field name; it
      // has no effect on scalars or on an array parseField already closed.
      parser.skipChildren();
    }
    return configDomainAd;
  }

  public void parseField(ConfigDomainAd configDomainAd, String fieldName, JsonParser parser) throws IOException {
    if ("domain_ads".equals(fieldName)) {
      // A non-array value, JSON null included, sets the list to null. Elements that are not
      // objects come back as null from the Domain mapper and are still added to the list.
      if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ConfigDomainAd.Domain> arrayList = new ArrayList<>();
        while (parser.nextToken() != JsonToken.END_ARRAY)
          arrayList.add(COM_QISI_MODEL_KEYBOARD_CONFIGDOMAINAD_DOMAIN__JSONOBJECTMAPPER.parse(parser));
        configDomainAd.domainsAds = arrayList;
      } else {
        configDomainAd.domainsAds = null;
      }
    }
  }

  public void serialize(ConfigDomainAd configDomainAd, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    List<ConfigDomainAd.Domain> list = configDomainAd.domainsAds;
    // A null list leaves the key out entirely, and null Domain entries are skipped, so a list of
    // three with one null is written as an array of two.
    if (list != null) {
      generator.writeFieldName("domain_ads");
      generator.writeStartArray();
      Iterator<ConfigDomainAd.Domain> iterator1 = list.iterator();
      while (iterator1.hasNext()) {
        ConfigDomainAd.Domain domain = iterator1.next();
        if (domain != null)
          COM_QISI_MODEL_KEYBOARD_CONFIGDOMAINAD_DOMAIN__JSONOBJECTMAPPER.serialize(domain, generator, true);
      }
      generator.writeEndArray();
    }
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
