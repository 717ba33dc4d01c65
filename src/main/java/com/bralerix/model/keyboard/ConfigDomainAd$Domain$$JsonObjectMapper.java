/*
 * Reads and writes ConfigDomainAd.Domain as a flat JSON object with the two string keys
 * "domain_ad_url" and "domain_url". parse loops over the keys and passes each value to parseField,
 * and the ConfigDomainAd mapper calls parse once per array element.
 */
package com.bralerix.model.keyboard;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class ConfigDomainAd$Domain$$JsonObjectMapper extends JsonMapper<ConfigDomainAd.Domain> {
  public ConfigDomainAd.Domain parse(JsonParser parser) throws IOException {
    ConfigDomainAd.Domain domain = new ConfigDomainAd.Domain();
    if (parser.getCurrentToken() == null)
      parser.nextToken();
    // Returning null here turns an array entry such as null or 5 into a null element in the outer
    // list.
    if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
      parser.skipChildren();
      return null;
    }
    while (parser.nextToken() != JsonToken.END_OBJECT) {
      String str = parser.getCurrentName();
      parser.nextToken();
      parseField(domain, str, parser);
      parser.skipChildren();
    }
    return domain;
  }

  public void parseField(ConfigDomainAd.Domain domain, String fieldName, JsonParser parser) throws IOException {
    if ("domain_ad_url".equals(fieldName)) {
      // With a null default, getValueAsString leaves the field null for a JSON null or for an
      // object or array value.
      domain.domainAdUrl = parser.getValueAsString((String) null);
    } else if ("domain_url".equals(fieldName)) {
      domain.domainUrl = parser.getValueAsString((String) null);
    }
  }

  public void serialize(ConfigDomainAd.Domain domain, JsonGenerator generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.writeStartObject();
    // Null fields are left out rather than written as JSON null, so keys that were absent on input
    // stay absent on output.
    if (domain.domainAdUrl != null)
      generator.writeStringField("domain_ad_url", domain.domainAdUrl);
    if (domain.domainUrl != null)
      generator.writeStringField("domain_url", domain.domainUrl);
    if (writeStartAndEnd)
      generator.writeEndObject();
  }
}
