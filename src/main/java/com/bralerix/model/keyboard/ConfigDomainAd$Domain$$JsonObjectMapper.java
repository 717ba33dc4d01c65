package com.bralerix.model.keyboard;

import com.a.a.a.d_2;
import com.a.a.a.g;
import com.a.a.a.j;
import com.bluelinelabs.logansquare.JsonMapper;

import java.io.IOException;

public final class ConfigDomainAd$Domain$$JsonObjectMapper extends JsonMapper<ConfigDomainAd.Domain> {
  /**
   * Returns null when the input does not start with START_OBJECT. A missing key leaves that URL
   * null, which makes the entry invalid.
   */
  public ConfigDomainAd.Domain parse(g parser) throws IOException {
    ConfigDomainAd.Domain domain = new ConfigDomainAd.Domain();
    if (parser.c() == null)
      parser.a();
    if (parser.c() != j.START_OBJECT) {
      parser.b();
      return null;
    }
    while (parser.a() != j.END_OBJECT) {
      String str = parser.d();
      parser.a();
      parseField(domain, str, parser);
      parser.b();
    }
    return domain;
  }

  public void parseField(ConfigDomainAd.Domain domain, String fieldName, g parser) throws IOException {
    if ("domain_ad_url".equals(fieldName)) {
      domain.domainAdUrl = parser.a((String) null);
    } else if ("domain_url".equals(fieldName)) {
      domain.domainUrl = parser.a((String) null);
    }
  }

  /**
   * Null URLs are left out instead of written, so they stay null after a round trip.
   */
  public void serialize(ConfigDomainAd.Domain domain, d_2 generator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd)
      generator.c();
    if (domain.domainAdUrl != null)
      generator.a("domain_ad_url", domain.domainAdUrl);
    if (domain.domainUrl != null)
      generator.a("domain_url", domain.domainUrl);
    if (writeStartAndEnd)
      generator.d();
  }
}
