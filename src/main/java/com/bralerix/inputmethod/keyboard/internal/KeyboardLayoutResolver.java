/*
 * Resolves keyboard, row and key sizes, label flags, background types, booleans and resource ids
 * from a KeyboardLayout model, falling back to XML attributes in a TypedArray and then to a caller
 * default. The static resolvers take an integer selector. Switches map that selector both to a
 * model string field and to a styleable index, so one id picks the same setting from both sources.
 * Model strings may carry a ';' suffix, which is dropped before parsing. Resource names are looked
 * up by name in the app's own package, and a name that is not found resolves to 0.
 */
package com.bralerix.inputmethod.keyboard.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.inputmethod.latin.utils.ResourceUtils;
import com.bralerix.inputmethod.keyboard.KeyboardBuilder;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.model.keyboard.KeyboardLayout;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardLayoutResolver {
    /**
     * The model whose string and boolean fields take priority over XML attributes; the static
     * resolvers reach it through the resolver passed as layoutData.
     */
    private KeyboardLayout layout;
    /**
     * Used to look up resources by name in the application's own package.
     */
    private Context context;

    /**
     * Both arguments are stored without checks; the instance methods dereference layout and
     * context, so neither should be null when they are called.
     */
    public KeyboardLayoutResolver(Context context, KeyboardLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Returns a pixel float by trying, in order: the model string for the selector, then a
     * row-count default fraction for a few selectors, then the TypedArray attribute, and finally
     * defaultValue. Fractions and plain ratios are scaled against baseWidth.
     */
    public static float resolveLayoutFloat(KeyboardLayoutResolver layoutData, TypedArray keyboardAttrs, Context context, int styleableId, int baseWidth, float defaultValue) {
        // Index of the matching attribute in the keyboard's TypedArray
        int keyboardAttrKey = 0;
        // An empty string here, or a selector with no case below, skips all model parsing.
        String content = "";
        // Fraction used when the layout defines more than four rows
        int defaultResId = 0;
        // Selector 10 and any unknown id leave keyboardAttrKey at 0, so the TypedArray step is
        // skipped and only the model or defaultValue can supply the result.
        switch (styleableId) {
            case 0:
                keyboardAttrKey = R.styleable.Keyboard_keyboardTopPadding;
                break;
            case 1:
                keyboardAttrKey = R.styleable.Keyboard_keyboardBottomPadding;
                break;
            case 2:
                keyboardAttrKey = R.styleable.Keyboard_keyboardLeftPadding;
                break;
            case 3:
                keyboardAttrKey = R.styleable.Keyboard_keyboardRightPadding;
                break;
            case 4:
                keyboardAttrKey = R.styleable.Keyboard_horizontalGap;
                break;
            case 5:
                keyboardAttrKey = R.styleable.Keyboard_horizontalGapFlat;
                break;
            case 6:
                keyboardAttrKey = R.styleable.Keyboard_verticalGap;
                defaultResId = R.fraction.key_bottom_gap_5row;
                break;
            case 7:
                keyboardAttrKey = R.styleable.Keyboard_verticalGapFlat;
                defaultResId = R.fraction.flat_key_bottom_gap_5row;
                break;
            case 8:
                keyboardAttrKey = R.styleable.Keyboard_keyWidth;
                break;
            case 9:
                keyboardAttrKey = R.styleable.Keyboard_rowHeight;
                break;
            case 11:
                keyboardAttrKey = R.styleable.Keyboard_keyLetterSize;
                defaultResId = R.fraction.key_letter_ratio_5row;
                break;
            case 12:
                keyboardAttrKey = R.styleable.Keyboard_keyLetterSizeFlat;
                break;
            case 13:
                keyboardAttrKey = R.styleable.Keyboard_keyLabelSize;
                break;
            case 14:
                keyboardAttrKey = R.styleable.Keyboard_keyLargeLetterRatio;
                break;
            case 15:
                keyboardAttrKey = R.styleable.Keyboard_keyLargeLabelRatio;
                break;
            case 16:
                keyboardAttrKey = R.styleable.Keyboard_keyHintLetterRatio;
                break;
            case 17:
                keyboardAttrKey = R.styleable.Keyboard_keyHintLabelRatio;
                break;
            case 18:
                keyboardAttrKey = R.styleable.Keyboard_keyHintLabelRatioFlat;
                break;
            case 19:
                keyboardAttrKey = R.styleable.Keyboard_keyShiftedLetterHintRatio;
                defaultResId = R.fraction.key_uppercase_letter_ratio_5row;
                break;
            case 20:
                keyboardAttrKey = R.styleable.Keyboard_keyPreviewTextRatio;
                break;
            case 21:
                keyboardAttrKey = R.styleable.Keyboard_keyPreviewTextRatioFlat;
                break;
        }

        // Without a layout model, the method goes straight to the XML attribute.
        if (layoutData != null) {
            switch (styleableId) {
                case 0:
                    content = layoutData.layout.keyboardTopPadding;
                    break;
                case 1:
                    content = layoutData.layout.keyboardBottomPadding;
                    break;
                case 2:
                    content = layoutData.layout.keyboardLeftPadding;
                    break;
                case 3:
                    content = layoutData.layout.keyboardRightPadding;
                    break;
                case 4:
                    content = layoutData.layout.horizontalGap;
                    break;
                case 5:
                    content = layoutData.layout.horizontalGapFlat;
                    break;
                case 6:
                    content = layoutData.layout.verticalGap;
                    break;
                case 7:
                    content = layoutData.layout.verticalGapFlat;
                    break;
                case 8:
                    content = layoutData.layout.keyWidth;
                    break;
                case 9:
                    content = layoutData.layout.rowHeight;
                    break;
                case 11:
                    content = layoutData.layout.keyLetterSize;
                    break;
                case 12:
                    content = layoutData.layout.keyLetterSizeFlat;
                    break;
                case 13:
                    content = layoutData.layout.keyLabelSize;
                    break;
                case 14:
                    content = layoutData.layout.keyLargeLetterRatio;
                    break;
                case 15:
                    content = layoutData.layout.keyLargeLabelRatio;
                    break;
                case 16:
                    content = layoutData.layout.keyHintLetterRatio;
                    break;
                case 17:
                    content = layoutData.layout.keyHintLabelRatio;
                    break;
                case 18:
                    content = layoutData.layout.keyHintLabelRatioFlat;
                    break;
                case 19:
                    content = layoutData.layout.keyShiftedLetterHintRatio;
                    break;
                case 20:
                    content = layoutData.layout.keyPreviewTextRatio;
                    break;
                case 21:
                    content = layoutData.layout.keyPreviewTextRatioFlat;
                    break;
            }
            // Keeps only the text before the first ';'. For example, "0.05;x" becomes "0.05". ";x"
            // becomes "", which then skips parsing.
            if (!TextUtils.isEmpty(content) && content.contains(";")) {
                content = content.split(";")[0];
            }
            if (!TextUtils.isEmpty(content)) {
                // The checks test substrings in this order, so a value containing "fraction" is
                // always treated as a fraction reference even if it also contains "dimen" or "dp".
                if (content.contains("fraction")) {
                    // "fraction/key_gap" is looked up as the fraction named "key_gap".
                    // getIdentifier returns 0 when no such resource exists, which skips the read.
                    int resId = context.getResources().getIdentifier(content.replace("fraction/", ""), "fraction", context.getPackageName());
                    if (resId != 0) {
                        try {
                            // Base and pbase are both baseWidth, so "5%" and "5%p" of 1000 both
                            // give 50. Any failure is swallowed and resolution continues below.
                            return context.getResources().getFraction(resId, baseWidth, baseWidth);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dimen")) {
                    // "dimen/x" resolves to the dimension resource named x. getDimension returns
                    // its value already converted to pixels.
                    int resId = context.getResources().getIdentifier(content.replace("dimen/", ""), "dimen", context.getPackageName());
                    if (resId != 0) {
                        try {
                            return context.getResources().getDimension(resId);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dp")) {
                    try {
                        // Returns the number before "dp" unchanged, so "8dp" gives 8.0. "8.5dp"
                        // throws NumberFormatException and falls through to the later steps.
                        return Integer.parseInt(content.replace("dp", ""));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    try {
                        // A bare number is a ratio of baseWidth. For example, "0.05" with
                        // baseWidth 1080 gives 54.0.
                        return Float.parseFloat(content) * baseWidth;
                    } catch (NumberFormatException ignored) {
                    }
                }

            }
            // Reached only when the model string is empty or failed to parse, and only for
            // selectors 6, 7, 11 and 19. getRowCount adds one to the row list size, so a model
            // with 4 rows counts as 5 and uses the default fraction. This return skips the XML
            // attribute.
            if (defaultResId != 0 && layoutData.getRowCount(4) > 4) {
                return context.getResources().getFraction(defaultResId, baseWidth, baseWidth);
            }
        }
        // The attribute is used only if the TypedArray actually holds a value for it; peekValue
        // returns null otherwise.
        if (keyboardAttrKey != 0) {
            if (keyboardAttrs != null) {
                final TypedValue v = keyboardAttrs.peekValue(keyboardAttrKey);
                if (v != null) {
                    // The attribute type decides the read. A fraction value is scaled by
                    // baseWidth, and anything else is read as a dimension in pixels.
                    final boolean fraction = ResourceUtils.isFractionValue(v);
                    return fraction
                            ? keyboardAttrs.getFraction(keyboardAttrKey, baseWidth, baseWidth, defaultValue)
                            : keyboardAttrs.getDimension(keyboardAttrKey, defaultValue);
                }
            }
        }
        // Also reached when the selector is unknown and the model yields nothing.
        return defaultValue;
    }

    /**
     * Same resolution as resolveLayoutFloat, but for a single key model, and without the row-count
     * default step.
     */
    public static float resolveKeyFloat(KeyboardLayout.Key key, TypedArray keyAttrs, Context context, int styleableId, int baseWidth, float defaultValue) {
        // Index of the matching attribute in the key's TypedArray
        int keyAttrKey = 0;
        String content = "";
        // Only selectors 2000 to 2003 have an attribute index. Selectors 11 to 21 are read from
        // the key model only, so with an empty key value they return defaultValue.
        switch (styleableId) {
            case 2000:
                keyAttrKey = R.styleable.Keyboard_Key_keyWidth;
                break;
            case 2001:
                keyAttrKey = R.styleable.Keyboard_Key_keyXPos;
                break;
            case 2002:
                keyAttrKey = R.styleable.Keyboard_Key_visualInsetsLeft;
                break;
            case 2003:
                keyAttrKey = R.styleable.Keyboard_Key_visualInsetsRight;
                break;
        }
        // A null key skips straight to the attribute lookup.
        if (key != null) {
            switch (styleableId) {
                case 2000:
                    content = key.keyWidth;
                    break;
                case 2001:
                    content = key.keyXPos;
                    break;
                case 2002:
                    content = key.visualInsetsLeft;
                    break;
                case 2003:
                    content = key.visualInsetsRight;
                    break;
                // These selectors reuse the numbering of resolveLayoutFloat, letting a key
                // override the keyboard-wide text ratios.
                case 11:
                    content = key.keyLetterSize;
                    break;
                case 12:
                    content = key.keyLetterSizeFlat;
                    break;
                case 13:
                    content = key.keyLabelSize;
                    break;
                case 14:
                    content = key.keyLargeLetterRatio;
                    break;
                case 15:
                    content = key.keyLargeLabelRatio;
                    break;
                case 16:
                    content = key.keyHintLetterRatio;
                    break;
                case 17:
                    content = key.keyHintLabelRatio;
                    break;
                case 18:
                    content = key.keyHintLabelRatioFlat;
                    break;
                case 19:
                    content = key.keyShiftedLetterHintRatio;
                    break;
                case 20:
                    content = key.keyPreviewTextRatio;
                    break;
                case 21:
                    content = key.keyPreviewTextRatioFlat;
                    break;
            }
            // Same ';' trimming as the layout resolver.
            if (!TextUtils.isEmpty(content) && content.contains(";")) {
                content = content.split(";")[0];
            }
            // Same parsing order and the same fraction, dimen, dp and ratio rules as
            // resolveLayoutFloat.
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("fraction")) {
                    int resId = context.getResources().getIdentifier(content.replace("fraction/", ""), "fraction", context.getPackageName());
                    if (resId != 0) {
                        try {
                            return context.getResources().getFraction(resId, baseWidth, baseWidth);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dimen")) {
                    int resId = context.getResources().getIdentifier(content.replace("dimen/", ""), "dimen", context.getPackageName());
                    if (resId != 0) {
                        try {
                            return context.getResources().getDimension(resId);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dp")) {
                    try {
                        return Integer.parseInt(content.replace("dp", ""));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    try {
                        // A bare ratio is scaled by baseWidth here too. For example, "0.1" with
                        // 720 gives 72.0.
                        return Float.parseFloat(content) * baseWidth;
                    } catch (NumberFormatException ignored) {
                    }
                }

            }
        }
        // A value that fails to parse falls back to the key's TypedArray attribute, or to
        // defaultValue.
        if (keyAttrKey != 0) {
            if (keyAttrs != null) {
                final TypedValue v = keyAttrs.peekValue(keyAttrKey);
                if (v != null) {
                    final boolean fraction = ResourceUtils.isFractionValue(v);
                    return fraction
                            ? keyAttrs.getFraction(keyAttrKey, baseWidth, baseWidth, defaultValue)
                            : keyAttrs.getDimension(keyAttrKey, defaultValue);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Row-level counterpart of resolveKeyFloat. Selectors 1000 and 1001 read the row's keyWidth
     * and keyXPos, and fall back to the Keyboard_Key attributes of rowAttrs.
     */
    public static float resolveRowFloat(KeyboardLayout.Row row, TypedArray rowAttrs, Context context, int styleableId, int baseWidth, float defaultValue) {
        // Index of the matching attribute in the row's TypedArray
        int rowAttrKey = 0;
        String content = "";
        // Any other selector leaves rowAttrKey at 0 and content empty, so the result is
        // defaultValue.
        switch (styleableId) {
            case 1000:
                rowAttrKey = R.styleable.Keyboard_Key_keyWidth;
                break;
            case 1001:
                rowAttrKey = R.styleable.Keyboard_Key_keyXPos;
                break;
        }
        if (row != null) {
            switch (styleableId) {
                case 1000:
                    content = row.keyWidth;
                    break;
                case 1001:
                    content = row.keyXPos;
                    break;
            }
            if (!TextUtils.isEmpty(content) && content.contains(";")) {
                content = content.split(";")[0];
            }
            // Same parsing order as the other float resolvers.
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("fraction")) {
                    int resId = context.getResources().getIdentifier(content.replace("fraction/", ""), "fraction", context.getPackageName());
                    if (resId != 0) {
                        try {
                            return context.getResources().getFraction(resId, baseWidth, baseWidth);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dimen")) {
                    int resId = context.getResources().getIdentifier(content.replace("dimen/", ""), "dimen", context.getPackageName());
                    if (resId != 0) {
                        try {
                            return context.getResources().getDimension(resId);
                        } catch (Exception ignored) {
                        }
                    }
                } else if (content.contains("dp")) {
                    try {
                        return Integer.parseInt(content.replace("dp", ""));
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    try {
                        return Float.parseFloat(content) * baseWidth;
                    } catch (NumberFormatException ignored) {
                    }
                }

            }
        }
        // Reached when the row is null, its value is empty, or parsing failed.
        if (rowAttrKey != 0) {
            if (rowAttrs != null) {
                final TypedValue v = rowAttrs.peekValue(rowAttrKey);
                if (v != null) {
                    final boolean fraction = ResourceUtils.isFractionValue(v);
                    return fraction
                            ? rowAttrs.getFraction(rowAttrKey, baseWidth, baseWidth, defaultValue)
                            : rowAttrs.getDimension(rowAttrKey, defaultValue);
                }
            }
        }
        return defaultValue;
    }

    /**
     * Resolves the resource id of the touch position correction array. Only selector 10 is
     * handled; any other selector returns defaultResId.
     */
    public static int resolveTouchCorrectionResId(KeyboardLayoutResolver layoutData, TypedArray keyboardAttrs, Context context, int styleableId, int defaultResId) {
        int keyboardAttrKey = 0;
        String type = "";
        String content = "";
        int defaultLayoutResId = 0;
        switch (styleableId) {
            case 10:
                keyboardAttrKey = R.styleable.Keyboard_touchPositionCorrectionData;
                break;
        }
        if (layoutData != null) {
            switch (styleableId) {
                case 10:
                    // type is used both as the resource type and as the "array/" prefix stripped
                    // from the model value.
                    type = "array";
                    defaultLayoutResId = R.array.touch_position_correction_data_default;
                    content = layoutData.layout.touchPositionCorrectionData;
                    break;
            }
            if (!TextUtils.isEmpty(content)) {
                // The literal string "null" switches correction off by returning 0, without
                // consulting the XML attribute.
                if (content.equals("null")) {
                    return 0;
                } else {
                    // "array/foo" resolves to the array named foo. An unknown name gives 0 rather
                    // than falling back to XML.
                    return context.getResources().getIdentifier(content.replace(type + "/", ""), type, context.getPackageName());
                }
            } else if (defaultLayoutResId != 0 && layoutData.getRowCount(4) > 4) {
                return defaultLayoutResId;
            }
        }
        // Selector not 10: keyboardAttrs is not read.
        if (keyboardAttrKey == 0) {
            return defaultResId;
        }
        // With no TypedArray, or no id for the attribute, the result is 0, not defaultResId.
        return keyboardAttrs != null ? keyboardAttrs.getResourceId(keyboardAttrKey, 0) : 0;
    }

    /**
     * Returns -1 when the key model's keyWidth (before any ';') is exactly "fillRight". Otherwise
     * it returns the keyWidth enum value from keyAttrs, or 0 when keyAttrs is null.
     */
    public static int resolveKeyFillFlag(KeyboardLayout.Key key, TypedArray keyAttrs) {
        int defaultValue = 0;
        String content = "";
        if (key != null) {
            // A numeric or resource keyWidth string is not a fill flag, so it falls through to the
            // attribute read.
            content = key.keyWidth;
            if (!TextUtils.isEmpty(content) && content.contains(";")) {
                content = content.split(";")[0];
            }
            // "fillRight" is reported as -1 and bypasses the keyWidth enum attribute entirely.
            if ("fillRight".equals(content)) {
                return -1;
            }
        }
        return keyAttrs == null ? defaultValue : ResourceUtils.getEnumValue(keyAttrs, R.styleable.Keyboard_Key_keyWidth, defaultValue);
    }

    /**
     * Builds a label-flag bitmask from the key model's '|'-separated flag names. If the model has
     * none, the value comes from the key's XML attributes through attributeReader.
     */
    public static int parseKeyLabelFlags(KeyboardLayout.Key key, AttributeReader attributeReader, TypedArray keyAttrs) {
        int flags;
        String content;
        // The flag string must be non-empty both as a whole and before its first ';'.
        if (key != null && !TextUtils.isEmpty(content = key.keyLabelFlags) && !TextUtils.isEmpty(content.contains(";") ? content.split(";")[0] : content)) {
            flags = 0;
            // Unknown names and empty pieces are skipped. Repeating a name has no effect because
            // bits are ORed. For example, "alignLeft|hasHintLabel" gives 0x1 | 0x800 = 0x801.
            String strs[] = key.keyLabelFlags.split("\\|");
            for (String str : strs) {
                if (TextUtils.isEmpty(str)) continue;
                switch (str) {
                    case "fontNormal":
                        flags |= 0x10;
                        break;
                    case "fontMonoSpace":
                        flags |= 0x20;
                        break;
                    case "alignLeft":
                        flags |= 0x1;
                        break;
                    case "alignRight":
                        flags |= 0x2;
                        break;
                    case "alignLeftOfCenter":
                        flags |= 0x8;
                        break;
                    case "hasShiftedLetterHint":
                        flags |= 0x400;
                        break;
                    case "hasHintLabel":
                        flags |= 0x800;
                        break;
                    case "withIconLeft":
                        flags |= 0x1000;
                        break;
                    case "withIconRight":
                        flags |= 0x2000;
                        break;
                    case "hasPopupHint":
                        flags |= 0x200;
                        break;
                    case "preserveCase":
                        flags |= 0x8000;
                        break;
                    case "shiftedLetterActivated":
                        flags |= 0x10000;
                        break;
                    case "fromCustomActionLabel":
                        flags |= 0x20000;
                        break;
                    case "followKeyLetterRatio":
                        flags |= 0x80;
                        break;
                    case "followKeyLabelRatio":
                        flags |= 0xc0;
                        break;
                    case "followKeyLargeLabelRatio":
                        flags |= 0x100;
                        break;
                    case "followKeyLargeLetterRatio":
                        flags |= 0x40;
                        break;
                    case "followKeyHintLabelRatio":
                        flags |= 0x140;
                        break;
                    case "autoXScale":
                        flags |= 0x4000;
                        break;
                    case "disableKeyHintLabel":
                        flags |= 0x40000000;
                        break;
                    case "disableAdditionalMoreKeys":
                        // This constant sets the sign bit, so any mask containing it is a negative
                        // int.
                        flags |= 0x80000000;
                        break;
                    default:
                        break;
                }
            }
            // A string with no recognised names still yields a nonzero mask, the same bit that
            // fontNormal sets.
            if (flags == 0) {
                flags = 0x10;
            }
        } else {
            // The flags are read from keyLabelFlags when the key is null or its flag string
            // is empty before any ';'.
            flags = attributeReader.getFlag(keyAttrs, R.styleable.Keyboard_Key_keyLabelFlags);
        }
        return flags;
    }

    /**
     * Maps the key model's background type name to a Key constant. Unrecognised or missing names
     * fall back to the key's XML attribute.
     */
    public static int parseKeyBackgroundType(KeyboardLayout.Key key, AttributeReader attributeReader, TypedArray keyAttrs, int defaultBackgroundType) {
        String content;
        if (key != null && !TextUtils.isEmpty(content = key.backgroundType) && !TextUtils.isEmpty(content.contains(";") ? content.split(";")[0] : content)) {
            // Any name outside these seven breaks out and falls through to the attribute read.
            switch (key.backgroundType) {
                case "normal":
                    return Key.BACKGROUND_TYPE_NORMAL;
                case "functional":
                    return Key.BACKGROUND_TYPE_FUNCTIONAL;
                case "action":
                    return Key.BACKGROUND_TYPE_ACTION;
                case "stickyOff":
                    return Key.BACKGROUND_TYPE_STICKY_OFF;
                case "stickyOn":
                    return Key.BACKGROUND_TYPE_STICKY_ON;
                case "space":
                    return Key.BACKGROUND_TYPE_SPACE;
                case "empty":
                    return Key.BACKGROUND_TYPE_EMPTY;
                default:
                    break;
            }
        }
        // defaultBackgroundType applies only when keyAttrs is present but lacks backgroundType.
        return keyAttrs == null ? 0 : attributeReader.getInt(keyAttrs, R.styleable.Keyboard_Key_backgroundType, defaultBackgroundType);
    }

    /**
     * Same names and bits as parseKeyLabelFlags, but split after the ';' suffix is removed.
     * Without row flags, the value is read from keyLabelFlags of rowAttrs, defaulting to
     * defaultLabelFlags.
     */
    public static int parseRowLabelFlags(KeyboardLayout.Row row, TypedArray rowAttrs, int defaultLabelFlags) {
        int flags;
        String content;
        // Unlike the key version, content is reassigned here to the trimmed text, and that text is
        // what gets split.
        if (row != null && !TextUtils.isEmpty(content = row.keyLabelFlags) && !TextUtils.isEmpty(content = content.contains(";") ? content.split(";")[0] : content)) {
            flags = 0;
            // Same name-to-bit table and the same zero fallback as parseKeyLabelFlags.
            String strs[] = content.split("\\|");
            for (String str : strs) {
                if (TextUtils.isEmpty(str)) continue;
                switch (str) {
                    case "fontNormal":
                        flags |= 0x10;
                        break;
                    case "fontMonoSpace":
                        flags |= 0x20;
                        break;
                    case "alignLeft":
                        flags |= 0x1;
                        break;
                    case "alignRight":
                        flags |= 0x2;
                        break;
                    case "alignLeftOfCenter":
                        flags |= 0x8;
                        break;
                    case "hasShiftedLetterHint":
                        flags |= 0x400;
                        break;
                    case "hasHintLabel":
                        flags |= 0x800;
                        break;
                    case "withIconLeft":
                        flags |= 0x1000;
                        break;
                    case "withIconRight":
                        flags |= 0x2000;
                        break;
                    case "hasPopupHint":
                        flags |= 0x200;
                        break;
                    case "preserveCase":
                        flags |= 0x8000;
                        break;
                    case "shiftedLetterActivated":
                        flags |= 0x10000;
                        break;
                    case "fromCustomActionLabel":
                        flags |= 0x20000;
                        break;
                    case "followKeyLetterRatio":
                        flags |= 0x80;
                        break;
                    case "followKeyLabelRatio":
                        flags |= 0xc0;
                        break;
                    case "followKeyLargeLabelRatio":
                        flags |= 0x100;
                        break;
                    case "followKeyLargeLetterRatio":
                        flags |= 0x40;
                        break;
                    case "followKeyHintLabelRatio":
                        flags |= 0x140;
                        break;
                    case "autoXScale":
                        flags |= 0x4000;
                        break;
                    case "disableKeyHintLabel":
                        flags |= 0x40000000;
                        break;
                    case "disableAdditionalMoreKeys":
                        flags |= 0x80000000;
                        break;
                    default:
                        break;
                }
            }
            if (flags == 0) {
                flags = 0x10;
            }
        } else {
            // rowAttrs is dereferenced without a check, so callers must pass a non-null TypedArray
            // whenever the row supplies no flag names.
            flags = rowAttrs.getInt(R.styleable.Keyboard_Key_keyLabelFlags,
                    defaultLabelFlags);
        }
        return flags;
    }

    /**
     * For selectors 100 to 104, a non-null layout model answers directly from its boolean fields
     * and the XML attribute is never read. Other selectors, or a null model, use the attribute or
     * defaultValue.
     */
    public static boolean resolveLayoutBoolean(KeyboardLayoutResolver layoutData, TypedArray keyboardAttrs, int styleableId, boolean defaultValue) {
        int keyboardAttrKey = 0;
        switch (styleableId) {
            case 100:
                keyboardAttrKey = R.styleable.Keyboard_supportMultiCode;
                break;
            case 101:
                keyboardAttrKey = 38;
                break;
            case 102:
                keyboardAttrKey = 39;
                break;
            case 103:
                keyboardAttrKey = R.styleable.Keyboard_hasFixedShift;
                break;
            case 104:
                keyboardAttrKey = R.styleable.Keyboard_followCommonLastLine;
                break;
        }
        // Because the model's booleans are primitives, there is no "unset" state, and a present
        // model always overrides the XML.
        if (layoutData != null) {
            switch (styleableId) {
                case 100:
                    return layoutData.layout.supportMultiCode;
                case 101:
                    return layoutData.layout.hasNumbersLayout;
                case 102:
                    return layoutData.layout.hasSelectorBarLayout;
                case 103:
                    return layoutData.layout.hasFixedShift;
                case 104:
                    return layoutData.layout.followCommonLastLine;
            }
        }
        // If the selector is unknown or there are no attributes, the result is defaultValue.
        return keyboardAttrKey == 0 || keyboardAttrs == null ? defaultValue : keyboardAttrs.getBoolean(keyboardAttrKey, defaultValue);
    }

    /**
     * Row-level version of parseKeyBackgroundType that reads rowAttrs directly instead of through
     * an AttributeReader.
     */
    public static int parseRowBackgroundType(KeyboardLayout.Row row, TypedArray rowAttrs, int defaultBackgroundType) {
        String content;
        if (row != null && !TextUtils.isEmpty(content = row.backgroundType) && !TextUtils.isEmpty(content.contains(";") ? content.split(";")[0] : content)) {
            switch (row.backgroundType) {
                case "normal":
                    return Key.BACKGROUND_TYPE_NORMAL;
                case "functional":
                    return Key.BACKGROUND_TYPE_FUNCTIONAL;
                case "action":
                    return Key.BACKGROUND_TYPE_ACTION;
                case "stickyOff":
                    return Key.BACKGROUND_TYPE_STICKY_OFF;
                case "stickyOn":
                    return Key.BACKGROUND_TYPE_STICKY_ON;
                case "space":
                    return Key.BACKGROUND_TYPE_SPACE;
                case "empty":
                    return Key.BACKGROUND_TYPE_EMPTY;
                default:
                    break;
            }
        }
        // A null rowAttrs yields 0 rather than defaultBackgroundType. defaultBackgroundType
        // applies only when rowAttrs lacks the attribute.
        return rowAttrs == null ? 0 : rowAttrs.getInt(R.styleable.Keyboard_Key_backgroundType, defaultBackgroundType);
    }

    /**
     * Maps a layout code to the model's name for a sub-layout and resolves it as an xml resource
     * id. Any other code, an empty name, or an unknown name returns 0.
     */
    public int getLayoutResourceId(int layoutResId) {
        String content = "";
        switch (layoutResId) {
            case 48:
                content = layout.numberLayout;
                break;
            case 49:
                content = layout.numberGridLayout;
                break;
            case 16:
                content = layout.symbolsLayout;
                break;
            case 17:
                content = layout.symbolsShiftedLayout;
                break;
            case 32:
                content = layout.phoneLayout;
                break;
            case 33:
                content = layout.phoneSymbolsLayout;
                break;
        }
        // For example, "kbd_symbols;extra" is looked up as "kbd_symbols".
        if (!TextUtils.isEmpty(content) && content.contains(";")) {
            content = content.split(";")[0];
        }
        // The name is used as given, with no "xml/" prefix stripped, unlike the fraction and dimen
        // references.
        return !TextUtils.isEmpty(content) ? context.getResources().getIdentifier(content, "xml", context.getPackageName()) : 0;
    }

    public KeyboardLayout getLayout() {
        return layout;
    }

    /**
     * Copies only these two flags into params. Everything else in params is left as the caller set
     * it.
     */
    public void applyToParams(KeyboardBuilder.KeyboardParams params) {
        params.useSymbolsWithNumber = layout.useSymbolsWithNumber;
        params.hasFixedShift = layout.hasFixedShift;
    }

    /**
     * Returns one more than the number of rows in the model. For example, 4 rows give 5. A null
     * row list returns defaultRowCount unchanged. The row-count checks above compare this result
     * with 4.
     */
    public int getRowCount(int defaultRowCount) {
        if (this.layout.rows != null) {
            return this.layout.rows.size() + 1;
        }
        return defaultRowCount;
    }

    /**
     * Resolves the model's comma-separated style names, after ';' trimming, to xml resource ids in
     * their listed order. The list is empty when the names are missing.
     */
    public List<Integer> getIncludedStyleIds() {
        List<Integer> styles = new ArrayList<>();
        String content = layout.includeStyles;
        if (!TextUtils.isEmpty(content) && content.contains(";")) {
            content = content.split(";")[0];
        }
        if (!TextUtils.isEmpty(content)) {
            // Empty entries, as in "a,,b", are skipped.
            for (String str : content.split(",")) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                // An unknown name is still added to the list, as id 0.
                styles.add(context.getResources().getIdentifier(str, "xml", context.getPackageName()));
            }
        }
        return styles;
    }

    /**
     * Resolves the model's last-line layout name to an xml resource id, or returns 0 when the name
     * is empty or unknown.
     */
    public int getLastLineLayoutResId() {
        String content = layout.lastLineLayout;
        if (!TextUtils.isEmpty(content) && content.contains(";")) {
            content = content.split(";")[0];
        }
        return !TextUtils.isEmpty(content) ? context.getResources().getIdentifier(content, "xml", context.getPackageName()) : 0;
    }
}
