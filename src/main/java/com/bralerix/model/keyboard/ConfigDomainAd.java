/*
 * Holds a list of Domain URL pairs read from the "domain_ads" config key and reports through
 * isValidConfig whether the list is usable; each Domain separately checks that both of its URLs
 * are present.
 */
package com.bralerix.model.keyboard;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bralerix.model.app.Config;

import java.util.List;

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ConfigDomainAd implements Config {
    @JsonField(name = "domain_ads")
    public List<Domain> domainsAds;

    @Override
    public boolean isValidConfig() {
        // Valid only when the list exists and has at least one entry; the entries themselves are
        // not checked here.
        return domainsAds != null && !domainsAds.isEmpty();
    }

    @JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
    public static class Domain implements Config {
        @JsonField(name = "domain_ad_url")
        public String domainAdUrl;
        @JsonField(name = "domain_url")
        public String domainUrl;

        @Override
        public boolean isValidConfig() {
            // TextUtils.isEmpty treats null and "" alike, so both URLs must be non-empty.
            return !TextUtils.isEmpty(domainAdUrl) && !TextUtils.isEmpty(domainUrl);
        }
    }
}
