/*
 * Builds a Keyboard in two passes over each layout resource. readLayout first collects the
 * un-namespaced attributes of Keyboard and Row elements into a KeyboardLayout model wrapped by a
 * KeyboardLayoutResolver. build then parses the resource again: readKeyboardAttributes turns sizes
 * into px in a KeyboardParams, and parseRows and parseKey place keys left to right, row by row,
 * from that shared state. A common last line is parsed afterwards with the same params.
 * buildMoreKeys makes the one-row popup keyboard for a key's more keys.
 */
package com.bralerix.inputmethod.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.bralerix.inputmethod.keyboard.internal.AttributeReader;
import com.bralerix.inputmethod.keyboard.internal.KeyAttributes;
import com.bralerix.inputmethod.keyboard.internal.KeyboardLayoutResolver;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.model.keyboard.KeyboardLayout;
import com.bralerix.wa.keyboard.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Builds keyboards from the res/xml layout files (a Keyboard element holding Row elements of Key
 * elements). Each size and flag comes through KeyboardLayoutResolver: first from the element's
 * plain attributes (the KeyboardLayout model), then from its latin: attributes, then from the
 * KeyboardTheme_WIND theme.
 */
public class KeyboardBuilder {
    /**
     * MODE_ALPHABET keeps the file named for the subtype; the other two modes ask the resolver for
     * another resource in build.
     */
    public static final int MODE_ALPHABET = 0;
    public static final int MODE_SYMBOLS = 1;
    public static final int MODE_NUMBER = 2;

    /** The state of one build: sizes in px and the row being read. */
    public static class KeyboardParams {
        /**
         * Set through resolver.applyToParams. When true, number mode asks for the same layout id
         * as symbols.
         */
        public boolean useSymbolsWithNumber;
        public boolean hasFixedShift;
        boolean supportMultiCode;
        float leftPadding;
        float rightPadding;
        float horizontalGap;
        float verticalGap;
        float rowHeight;
        float keyWidth;
        /**
         * x is where the next key's slot starts, left padding included, and y is the top of the
         * current row. parseKey and parseRows advance them.
         */
        float x;
        float y;
        /**
         * The default width for keys of the current row, reset at each Row.
         */
        float rowKeyWidth;
        int rowBackgroundType;
        /**
         * The current Row's label flags, passed into each of its keys' label flag and background
         * parsing.
         */
        AttributeReader rowReader;
    }

    private final Context context;

    public KeyboardBuilder(Context context) {
        this.context = new ContextThemeWrapper(context, R.style.KeyboardTheme_WIND);
    }

    /**
     * @param layoutName the subtype's layout ("qwerty"); one without a file of its own gets qwerty
     * @param width      width of the key area, px
     * @param height     height of the key area, px
     */
    public Keyboard build(String layoutName, int mode, int width, int height) {
        // For layoutName "azerty" this looks up the xml resource kbd_azerty; getIdentifier returns
        // 0 when there is none.
        int resId = context.getResources().getIdentifier("kbd_" + layoutName, "xml",
                context.getPackageName());
        if (resId == 0) {
            resId = R.xml.kbd_qwerty;
        }
        KeyboardLayoutResolver resolver = readLayout(resId);
        final KeyboardParams params = new KeyboardParams();
        // The params flags come from the subtype's own layout and are not applied again after the
        // switch below, so useSymbolsWithNumber is read from that layout.
        resolver.applyToParams(params);
        if (mode != MODE_ALPHABET) {
            // 16 symbols, 48 number: the ids getLayoutResourceId knows.
            int id = resolver.getLayoutResourceId(
                    mode == MODE_NUMBER && !params.useSymbolsWithNumber ? 48 : 16);
            // A 0 id keeps the alphabet file and its resolver.
            if (id != 0) {
                resId = id;
                resolver = readLayout(id);
            }
        }
        final Keyboard keyboard = new Keyboard();
        keyboard.width = width;
        keyboard.height = height;
        try {
            XmlResourceParser parser = context.getResources().getXml(resId);
            int lastLineResId;
            try {
                // The first start tag is the root Keyboard element. readKeyboardAttributes reads
                // attributes at the parser's current position, so this skip must come first.
                while (parser.next() != XmlPullParser.START_TAG) {
                    // skip to the Keyboard element
                }
                lastLineResId = readKeyboardAttributes(parser, resolver, keyboard, params);
                // Sizes must be resolved before the rows, since parseRows and parseKey read them
                // from params.
                parseRows(parser, keyboard, params);
            } finally {
                parser.close();
            }
            // The common last line is parsed with the same params after the main rows, so its
            // first row starts at the y where they ended.
            if (lastLineResId != 0) {
                parser = context.getResources().getXml(lastLineResId);
                try {
                    parseRows(parser, keyboard, params);
                } finally {
                    parser.close();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read keyboard layout " + layoutName, e);
        }
        return keyboard;
    }

    /**
     * One row of the parent's more keys, each the parent's size. A one code point label types
     * that code point, a longer one is output text (code -4).
     */
    public Keyboard buildMoreKeys(Key parentKey) {
        final Keyboard keyboard = new Keyboard();
        final String[] moreKeys = parentKey.getMoreKeys();
        final int width = parentKey.getWidth();
        final int height = parentKey.getHeight();
        // A key with no more keys gives an empty keyboard of width 0.
        final int count = moreKeys == null ? 0 : moreKeys.length;
        for (int i = 0; i < count; i++) {
            final String label = moreKeys[i];
            // Code points, not chars, are counted. A one-emoji label stored as a surrogate pair
            // still types its code point, while "ab" or an empty label gets -4. For example,
            // parent width 80 with "e", "f", "ab" puts keys at x 0, 80 and 160 and makes the
            // keyboard 240 wide.
            final boolean single = label.codePointCount(0, label.length()) == 1;
            final Key key = new Key(label, single ? label.codePointAt(0) : -4,
                    single ? null : label, i * width, 0, width, height);
            // Each more key copies the parent's output-text-with-code setting.
            key.setOutputTextWithCode(parentKey.isOutputTextWithCode());
            keyboard.addKey(key);
        }
        keyboard.width = count * width;
        keyboard.height = height;
        keyboard.keyRowHeight = height;
        return keyboard;
    }

    /** Reads the plain attributes of the file's Keyboard and Row elements into a layout model. */
    private KeyboardLayoutResolver readLayout(int resId) {
        final KeyboardLayout layout = new KeyboardLayout();
        layout.rows = new ArrayList<>();
        final XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            // Every start tag is visited, but only Keyboard and Row elements reach the model; Key
            // elements are read later by parseKey.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Keyboard".equals(parser.getName())) {
                    fill(layout, parser);
                } else if ("Row".equals(parser.getName())) {
                    layout.rows.add(fill(new KeyboardLayout.Row(), parser));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read keyboard layout " + resId, e);
        } finally {
            parser.close();
        }
        return new KeyboardLayoutResolver(context, layout);
    }

    /**
     * Resolves the keyboard's sizes into keyboard and params. Vertical sizes are shares of the
     * height, horizontal ones of the width, text sizes of the key height.
     *
     * @return the common last line to add, or 0
     */
    private int readKeyboardAttributes(XmlResourceParser parser, KeyboardLayoutResolver resolver,
            Keyboard keyboard, KeyboardParams params) {
        // Reads the root Keyboard element through the themed context. a must be recycled only
        // after the last resolve call below.
        final TypedArray a = context.obtainStyledAttributes(parser, R.styleable.Keyboard);
        final int width = keyboard.width;
        final int height = keyboard.height;
        // In each call the second-to-last argument is the px base and the last is the default used
        // when no source sets the value. top and bottom only shape the row height and the first
        // row's y.
        final float top = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 0, height, 0);
        final float bottom = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 1, height, 0);
        params.leftPadding = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 2, width, 0);
        params.rightPadding = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 3, width, 0);
        params.horizontalGap = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 4, width, 0);
        params.verticalGap = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 6, height, 0);
        // The default key width is a tenth of the inner width: 1080 px with no side padding gives
        // 108 px.
        params.keyWidth = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 8, width,
                (width - params.leftPadding - params.rightPadding) / 10);
        // By default the listed rows and the common last line share the height.
        params.rowHeight = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 9, height,
                (height - top - bottom) / resolver.getRowCount(4));
        params.y = top;
        params.supportMultiCode = KeyboardLayoutResolver.resolveLayoutBoolean(resolver, a, 100, false);
        final boolean followLastLine = KeyboardLayoutResolver.resolveLayoutBoolean(resolver, a, 104, false);

        // Truncated to whole px: a 200.6 row with a 10 gap gives keys 190 high, and letter and
        // label sizes scale from that.
        final int keyHeight = (int) (params.rowHeight - params.verticalGap);
        final KeyAttributes attrs = new KeyAttributes();
        attrs.letterSize = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 11, keyHeight, 0);
        attrs.labelSize = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 13, keyHeight, 0);
        attrs.largeLetterRatio = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 14, 1, 0);
        attrs.hintLetterRatio = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 16, 1, 0);
        attrs.hintLabelRatio = KeyboardLayoutResolver.resolveLayoutFloat(resolver, a, context, 17, 1, 0);
        a.recycle();
        keyboard.keyAttributes = attrs;
        // Both values are truncated. KeyDetector halves verticalGap to widen each row's hit band.
        keyboard.keyRowHeight = (int) params.rowHeight;
        keyboard.verticalGap = (int) params.verticalGap;
        return followLastLine ? resolver.getLastLineLayoutResId() : 0;
    }

    private void parseRows(XmlResourceParser parser, Keyboard keyboard, KeyboardParams params)
            throws XmlPullParserException, IOException {
        final Resources res = context.getResources();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // A Row start resets the per-row state; the keys that follow use it until the next
            // Row.
            if (event == XmlPullParser.START_TAG && "Row".equals(parser.getName())) {
                final TypedArray a = res.obtainAttributes(parser, R.styleable.Keyboard_Key);
                final KeyboardLayout.Row row = fill(new KeyboardLayout.Row(), parser);
                // Without a row value, keys default to the keyboard's key width.
                params.rowKeyWidth = KeyboardLayoutResolver.resolveRowFloat(row, a, context, 1000,
                        keyboard.width, params.keyWidth);
                // A row offset moves the first key right of the left padding; it is 0 by default.
                params.x = params.leftPadding + KeyboardLayoutResolver.resolveRowFloat(row, a,
                        context, 1001, keyboard.width, 0);
                params.rowReader = new AttributeReader(KeyboardLayoutResolver.parseRowLabelFlags(row, a, 0));
                params.rowBackgroundType = KeyboardLayoutResolver.parseRowBackgroundType(row, a,
                        Key.BACKGROUND_TYPE_NORMAL);
                a.recycle();
            } else if (event == XmlPullParser.START_TAG && "Key".equals(parser.getName())) {
                keyboard.addKey(parseKey(parser, keyboard, params));
            } else if (event == XmlPullParser.END_TAG && "Row".equals(parser.getName())) {
                // The row end moves y down one row height, even for a row with no keys.
                params.y += params.rowHeight;
            }
        }
    }

    private Key parseKey(XmlResourceParser parser, Keyboard keyboard, KeyboardParams params) {
        final TypedArray a = context.getResources().obtainAttributes(parser, R.styleable.Keyboard_Key);
        final KeyboardLayout.Key model = fill(new KeyboardLayout.Key(), parser);
        final int width = keyboard.width;
        // By default x continues from where the previous key's slot ended. An explicit value is
        // measured from the left padding, which is added back.
        final float x = params.leftPadding + KeyboardLayoutResolver.resolveKeyFloat(model, a, context,
                2001, width, params.x - params.leftPadding);
        // fillRight: the key takes the rest of the row.
        final float keyWidth = KeyboardLayoutResolver.resolveKeyFillFlag(model, a) == -1
                ? width - params.rightPadding - x
                : KeyboardLayoutResolver.resolveKeyFloat(model, a, context, 2000, width, params.rowKeyWidth);
        final int keyHeight = (int) (params.rowHeight - params.verticalGap);

        String label = a.getString(R.styleable.Keyboard_Key_keyLabel);
        String outputText = a.getString(R.styleable.Keyboard_Key_keyOutputText);
        final int code;
        if (a.hasValue(R.styleable.Keyboard_Key_code)) {
            code = a.getInt(R.styleable.Keyboard_Key_code, -13);
        } else if (label != null && label.codePointCount(0, label.length()) == 1) {
            code = label.codePointAt(0);
        } else {
            // Any other label, or none, makes an output text key. The label doubles as the text
            // when no keyOutputText is given.
            code = -4;
            if (outputText == null) {
                outputText = label;
            }
        }
        // The slot is inset by half of each gap on every side: slot x 0 and width 108 with
        // horizontalGap 10 give a key at x 5 that is 98 wide. Rounding happens only here.
        final Key key = new Key(label, code, outputText, Math.round(x + params.horizontalGap / 2),
                Math.round(params.y + params.verticalGap / 2),
                Math.round(keyWidth - params.horizontalGap), keyHeight);
        key.setLabelFlags(KeyboardLayoutResolver.parseKeyLabelFlags(model, params.rowReader, a));
        key.setBackgroundType(KeyboardLayoutResolver.parseKeyBackgroundType(model, params.rowReader,
                a, params.rowBackgroundType));
        final String moreKeys = a.getString(R.styleable.Keyboard_Key_moreKeys);
        if (!TextUtils.isEmpty(moreKeys)) {
            // A plain comma split: "a,b,c" gives three more keys, with no trimming.
            key.setMoreKeys(moreKeys.split(","));
        }
        key.setVisualInsets(
                (int) KeyboardLayoutResolver.resolveKeyFloat(model, a, context, 2002, width, 0),
                (int) KeyboardLayoutResolver.resolveKeyFloat(model, a, context, 2003, width, 0));
        key.setOutputTextWithCode(params.supportMultiCode);
        a.recycle();
        // The next key's default x is the end of this slot; gaps lie inside slots, not between
        // them.
        params.x = x + keyWidth;
        return key;
    }

    /** Sets the model's String and boolean fields from the element's un-namespaced attributes. */
    private static <T> T fill(T model, XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Namespaced attributes, such as latin: ones, are skipped here; they are read through
            // the TypedArray instead.
            if (!TextUtils.isEmpty(parser.getAttributeNamespace(i))) {
                continue;
            }
            try {
                // Reflection looks up a public field named like the attribute, so the model's
                // field names must match the XML attribute names exactly.
                final Field field = model.getClass().getField(parser.getAttributeName(i));
                final String value = parser.getAttributeValue(i);
                if (field.getType() == boolean.class) {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other value gives false.
                    field.setBoolean(model, Boolean.parseBoolean(value));
                } else if (field.getType() == String.class) {
                    field.set(model, value);
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // not a layout value
            }
        }
        return model;
    }
}
