/*
 * Static lookup tables that map keyboard layout ids and locale strings to display names and string
 * resource ids, plus locale-to-layout-set, supported-layout and capability tables read from
 * resource arrays. The parallel constant arrays are paired by index when initialize fills the
 * maps. Every lookup depends on ensureInitialized having run with a non-null context; until then
 * the maps are empty, and lookups return null or their fallback value. Initialization is guarded
 * by lock and by a volatile flag that is set only after all the maps are filled.
 */
package com.bralerix.layout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodSubtype;

import com.bralerix.IMEApplication;
import com.bralerix.subtype.InputSubtype;
import com.bralerix.wa.keyboard.R;

import java.util.HashMap;
import java.util.Locale;

public final class SubtypeNames {

    /**
     * Set last in initialize and read again under lock, so a second call does not fill the maps
     * twice.
     */
    private static volatile boolean initialized = false;
    private static final Object lock = new Object();

    /**
     * Maps each layout id to the fixed label in layoutLabels.
     */
    public static final HashMap<String, String> layoutDisplayNames = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();
    /**
     * Holds both plain layout ids and their "zz_" no-language keys, each mapped to a string
     * resource id.
     */
    private static final HashMap<String, Integer> layoutStringIds = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();

    /**
     * localeNames holds resolved strings and localeStringIds holds resource ids, both under the
     * same keys from localeKeys.
     */
    private static final HashMap<String, String> localeNames = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();
    private static final HashMap<String, Integer> localeStringIds = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();

    /**
     * getLayoutName looks this up with keys made of the locale, a colon and the subtype's extra
     * value.
     */
    public static final HashMap<String, String> layoutSetMap = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();

    /**
     * Both maps are keyed by locale and hold arrays of equal length: layout ids and their display
     * names at the same index.
     */
    private static final HashMap<String, String[]> supportedLayoutIds = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();
    private static final HashMap<String, String[]> supportedLayoutDisplayNames = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();

    /**
     * Keyed by locale, a comma and the layout; getLayoutCapabilities supplies a default for
     * missing keys.
     */
    private static final HashMap<String, String> layoutCapabilityMap = com.android.inputmethod.latin.utils.CollectionUtils.newHashMap();

    /**
     * The index ties each id to the same position in layoutNameResIds, noLanguageLayoutNameResIds
     * and layoutLabels; initialize loops over this array's length, so the other three need at
     * least as many entries.
     */
    private static final String[] layoutIds = {
        "qwerty",
        "qwertz",
        "azerty",
        "turkish",
        "bepo",
        "telex",
        "myanmar",
        "myanmar_zawgyi",
        "bosnian",
        "bosnian_cyrl",
    };

    private static final int[] layoutNameResIds = {
        R.string.subtype_generic_qwerty,
        R.string.subtype_generic_qwertz,
        R.string.subtype_generic_azerty,
        R.string.subtype_generic_turkish,
        R.string.subtype_generic_bepo,
        R.string.subtype_generic_telex,
        R.string.subtype_generic_myanmar,
        R.string.subtype_generic_zawgyi,
        R.string.subtype_generic_latin,
        R.string.subtype_generic_cyrillic,
    };

    /**
     * Differs from layoutNameResIds only in the first three entries; the rest reuse the generic
     * names.
     */
    private static final int[] noLanguageLayoutNameResIds = {
        R.string.subtype_no_language_qwerty,
        R.string.subtype_no_language_qwertz,
        R.string.subtype_no_language_azerty,
        R.string.subtype_generic_turkish,
        R.string.subtype_generic_bepo,
        R.string.subtype_generic_telex,
        R.string.subtype_generic_myanmar,
        R.string.subtype_generic_zawgyi,
        R.string.subtype_generic_latin,
        R.string.subtype_generic_cyrillic,
    };

    /**
     * Labels used as they are for layout display names, with no resource lookup.
     */
    private static final String[] layoutLabels = {
        "QWERTY",
        "QWERTZ",
        "AZERTY",
        "TURKISH",
        "B\u00e9po",
        "TELEX",
        "\u1019\u103c\u1014\u103a\u1019\u102c",
        "\u103b\u1014\u1039\u1019\u102c",
        "Bosanski",
        "\u0411\u043e\u0441\u0430\u043d\u0441\u043a\u0438",
    };

    /**
     * Paired by index with localeNameResIds. Some keys join a locale and a layout with a comma,
     * and getLocaleDisplayName looks these up when the locale alone has no entry.
     */
    private static final String[] localeKeys = {
        "en_US",
        "en_GB",
        "en_AU",
        "en_CA",
        "en_NZ",
        "en_IN",
        "en_PH",
        "es_US",
        "es_SA",
        "es_MX",
        "es_CO",
        "es_AR",
        "bak",
        "fr,bepo",
        "tl",
        "doi",
        "mai",
        "mni",
        "sa",
        "sd",
        "sat",
        "vi,telex",
        "my_MM,myanmar_zawgyi",
        "bs,bosnian_cyrl",
        "cv",
        "ce",
        "nds",
        "ku",
        "kur_ckb",
        "sd_pk",
        "sr_latin",
        "fy",
        "bo",
        "ne_NP",
    };

    private static final int[] localeNameResIds = {
        R.string.subtype_en_US,
        R.string.subtype_en_GB,
        R.string.subtype_en_AU,
        R.string.subtype_en_CA,
        R.string.subtype_en_NZ,
        R.string.subtype_en_IN,
        R.string.subtype_en_PH,
        R.string.subtype_es_US,
        R.string.subtype_es_SA,
        R.string.subtype_es_MX,
        R.string.subtype_es_CO,
        R.string.subtype_es_AR,
        R.string.subtype_bak,
        R.string.subtype_fr_bepo,
        R.string.subtype_tl,
        R.string.subtype_doi,
        R.string.subtype_mai,
        R.string.subtype_mni,
        R.string.subtype_sa,
        R.string.subtype_sd,
        R.string.subtype_sat,
        R.string.subtype_vi_telex,
        R.string.subtype_my_MM_myanmar_zawgyi,
        R.string.subtype_bs_bosnian_cyrl,
        R.string.subtype_cv,
        R.string.subtype_ce,
        R.string.subtype_nds,
        R.string.subtype_ku,
        R.string.subtype_ku_ckb,
        R.string.subtype_sd_pk,
        R.string.subtype_sr_latin,
        R.string.subtype_fy,
        R.string.subtype_bo,
        R.string.subytpe_ne_NP,
    };

    /**
     * On Jelly Bean and later a known locale gives its own resource id. Otherwise the layout's id
     * is used, and "zz" uses the no-language variant: ("zz", "qwerty") looks up "zz_qwerty" and
     * gets subtype_no_language_qwerty. Unknown layouts fall back to subtype_generic.
     */
    public static int getSubtypeNameResId(String localeString, String layoutName) {
        final int stringId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && hasLocaleDisplayName(localeString)) {
            // hasLocaleDisplayName checks localeNames, whose keys match this map's, so the unboxed
            // value is present.
            stringId = localeStringIds.get(localeString);
        } else {
            final String layoutKey;
            if ("zz".equals(localeString)) {
                layoutKey = toNoLanguageKey(layoutName);
            } else {
                layoutKey = layoutName;
            }
            final Integer layoutNameId = layoutStringIds.get(layoutKey);
            stringId = (layoutNameId != null) ? layoutNameId : R.string.subtype_generic;
        }
        return stringId;
    }

    public static String getLayoutName(InputMethodSubtype subtype) {
        // The explicit "KeyboardLayoutSet" extra value takes priority; otherwise the locale and
        // extra value are mapped through layoutSetMap, with "qwerty" as the last fallback.
        String layoutKey = subtype.getExtraValueOf("KeyboardLayoutSet");
        if (layoutKey == null) {
            final String localeString = subtype.getLocale();
            final String layoutNameKey = localeString + ":" + subtype.getExtraValue();
            layoutKey = SubtypeNames.layoutSetMap.get(layoutNameKey);
        }
        return (layoutKey != null) ? layoutKey : "qwerty";
    }

    // "zz" is the locale of subtypes without a language.
    private static final String toNoLanguageKey(String layoutName) {
        return "zz_" + layoutName;
    }

    public static String getSubtypeDisplayName(InputSubtype subtype, boolean appendLanguageName) {
        final String layoutDisplayName;
        if (isNoLanguage(subtype)) {
            layoutDisplayName = getExtraValueDisplayName(subtype);
        } else {
            // Passing false gives a null layout, so combined keys such as "fr,bepo" are not tried
            // and the locale is named on its own.
            final String layoutName = appendLanguageName ? subtype.getLayoutName() : null;
            layoutDisplayName = getDisplayName(subtype.getLocaleString(), layoutName);
        }
        return layoutDisplayName;
    }

    /**
     * The name is resolved in this order: the exact locale key, then "locale,layout", then the
     * no-language string for "zz", and finally the Java Locale display name in sortLocale with its
     * first code point capitalised. For example "fr" with "bepo" has no entry of its own and
     * matches "fr,bepo".
     */
    private static String getLocaleDisplayName(String locale, Locale sortLocale, String layoutName) {
        final String displayName = localeNames.get(locale);
        if (displayName != null) {
            return displayName;
        }

        // Some locales are only named together with their layout, e.g. "fr,bepo".
        final String localeAndLayoutDisplayName;
        if (layoutName != null) {
            localeAndLayoutDisplayName = localeNames.get(locale + "," + layoutName);
        } else {
            localeAndLayoutDisplayName = null;
        }
        if (localeAndLayoutDisplayName != null) {
            return localeAndLayoutDisplayName;
        }

        if ("zz".equals(locale)) {
            return IMEApplication.getInstance().getResources().getString(R.string.subtype_no_language);
        }
        return com.android.inputmethod.latin.utils.StringUtils.capitalizeFirstCodePoint(
                com.android.inputmethod.latin.utils.LocaleUtils.constructLocaleFromString(locale).getDisplayName(sortLocale), sortLocale);
    }

    public static void ensureInitialized(Context context) {
        // A null context does nothing. If initialize returns early because resources are null, the
        // flag stays false, so a later call tries again.
        synchronized (lock) {
            if (!initialized && context != null) {
                initialize(context);
            }
        }
    }

    public static boolean isNoLanguage(InputSubtype subtype) {
        return "zz".equals(subtype.getLocaleString());
    }

    public static boolean hasLocaleDisplayName(String locale) {
        return localeNames.containsKey(locale);
    }

    public static String getLayoutDisplayName(String layoutName) {
        return layoutDisplayNames.get(layoutName);
    }

    public static String getDisplayName(String locale, String layoutName) {
        final Locale sortLocale = getLocaleFor(locale);
        return getLocaleDisplayName(locale, sortLocale, layoutName);
    }

    public static Locale getLocale(InputSubtype subtype) {
        return com.android.inputmethod.latin.utils.LocaleUtils.constructLocaleFromString(subtype.getLocaleString());
    }

    private static void initialize(Context context) {
        final Resources res = context.getResources();
        if (initialized || res == null) {
            return;
        }

        for (int i = 0; i < layoutIds.length; i++) {
            layoutDisplayNames.put(layoutIds[i], layoutLabels[i]);
            layoutStringIds.put(layoutIds[i], layoutNameResIds[i]);
            final String key = toNoLanguageKey(layoutIds[i]);
            layoutStringIds.put(key, noLanguageLayoutNameResIds[i]);
        }

        for (int i = 0; i < localeKeys.length; i++) {
            localeNames.put(localeKeys[i], res.getString(localeNameResIds[i]));
            localeStringIds.put(localeKeys[i], localeNameResIds[i]);
        }

        // The resource arrays below hold key/value pairs one after another.
        final String[] layouts = res.getStringArray(R.array.locale_and_extra_value_to_keyboard_layout_set_map);
        // The values come in pairs; a trailing unpaired element is ignored.
        for (int i = 0; i + 1 < layouts.length; i += 2) {
            String localeAndLayout = layouts[i];
            String layout = layouts[i + 1];
            layoutSetMap.put(localeAndLayout, layout);
        }

        final String[] supportedLayouts = res.getStringArray(R.array.locale_support_layout_sets);
        for (int i = 0; i + 1 < supportedLayouts.length; i += 2) {
            final String locale = supportedLayouts[i];
            final String layoutIdList = supportedLayouts[i + 1];
            // A locale with an empty list is not added, so getSupportedLayoutIds returns null for
            // it.
            if (!TextUtils.isEmpty(layoutIdList)) {
                final String[] ids = layoutIdList.split(",");
                supportedLayoutIds.put(locale, ids);
                final String[] names = new String[ids.length];
                for (int j = 0; j < ids.length; j++) {
                    // Ids not in layoutIds give a null entry in the names array.
                    names[j] = getLayoutDisplayName(ids[j]);
                }
                supportedLayoutDisplayNames.put(locale, names);
            }
        }

        final String[] layoutCapability = res.getStringArray(R.array.locale_layout_extra_value);
        for (int i = 0; i + 1 < layoutCapability.length; i += 2) {
            String key = layoutCapability[i];
            String val = layoutCapability[i + 1];
            layoutCapabilityMap.put(key, val);
        }

        initialized = true;
    }

    public static String getExtraValueDisplayName(InputSubtype subtype) {
        return getLayoutDisplayName(subtype.getLayoutName());
    }

    public static String getLayoutCapabilities(String locale, String layout) {
        final String key = locale + "," + layout;
        String cap = layoutCapabilityMap.get(key);
        if (TextUtils.isEmpty(cap)) {
            // Used when the pair has no entry or an empty value.
            cap = "AsciiCapable,EmojiCapable";
        }
        return cap;
    }

    public static String[] getSupportedLayoutDisplayNames(String locale) {
        return supportedLayoutDisplayNames.get(locale);
    }

    public static String getSubtypeDisplayNameForLanguage(InputSubtype subtype) {
        if (isNoLanguage(subtype)) {
            return getExtraValueDisplayName(subtype);
        }
        Locale dataLocale = getLocale(subtype);
        // Only the language part is used, so an "en_GB" subtype is looked up as "en"; that key is
        // not in localeKeys and gets the Java Locale display name.
        return getDisplayName(dataLocale.getLanguage(), null);
    }

    public static String[] getSupportedLayoutIds(String locale) {
        return supportedLayoutIds.get(locale);
    }

    public static String getLanguageDisplayName(InputSubtype subtype) {
        if (isNoLanguage(subtype)) {
            // No-language subtypes return an empty string; any other subtype gets its language
            // named in that same locale.
            return "";
        }
        Locale currentLocale = getLocale(subtype);
        return com.android.inputmethod.latin.utils.StringUtils.capitalizeFirstCodePoint(currentLocale.getDisplayLanguage(currentLocale), currentLocale);
    }

    private static Locale getLocaleFor(String localeKey) {
        // "zz" has no language of its own, so it uses the application's current configuration
        // locale; any other key is parsed into a Locale.
        return "zz".equals(localeKey)
                ? IMEApplication.getInstance().getResources().getConfiguration().locale
                : com.android.inputmethod.latin.utils.LocaleUtils.constructLocaleFromString(localeKey);
    }
}
