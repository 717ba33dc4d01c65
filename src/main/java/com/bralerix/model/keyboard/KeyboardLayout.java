/*
 * Plain data holder for a parsed keyboard layout: keyboard-wide attributes as public fields, then
 * the rows, with Row and Key holding the attributes of those elements. Every field starts null or
 * false until a reader sets it, and no check or conversion happens here.
 */
package com.bralerix.model.keyboard;

import java.util.List;

/**
 * A keyboard layout as its file describes it: the plain (un-namespaced) attributes of the layout's
 * Keyboard, Row and Key elements, under the attributes' names. Sizes are strings as
 * KeyboardLayoutResolver reads them ("fraction/name", "dimen/name", "12dp", "0.1").
 */
public class KeyboardLayout {
    /**
     * Raw attribute text, not yet resolved; two layouts with the same size can still differ here
     * ("12dp" versus a dimen reference).
     */
    public String keyboardTopPadding;
    public String keyboardBottomPadding;
    public String keyboardLeftPadding;
    public String keyboardRightPadding;
    public String horizontalGap;
    public String horizontalGapFlat;
    public String verticalGap;
    public String verticalGapFlat;
    public String keyWidth;
    public String rowHeight;
    public String keyLetterSize;
    public String keyLetterSizeFlat;
    public String keyLabelSize;
    public String keyLargeLetterRatio;
    public String keyLargeLabelRatio;
    public String keyHintLetterRatio;
    public String keyHintLabelRatio;
    public String keyHintLabelRatioFlat;
    public String keyShiftedLetterHintRatio;
    public String keyPreviewTextRatio;
    public String keyPreviewTextRatioFlat;
    public String touchPositionCorrectionData;

    /**
     * Primitive flags, so one that is never set reads false, never null.
     */
    public boolean supportMultiCode;
    public boolean hasNumbersLayout;
    public boolean hasSelectorBarLayout;
    public boolean hasFixedShift;
    public boolean followCommonLastLine;
    public boolean useSymbolsWithNumber;

    /**
     * Kept as the attribute's text, unresolved.
     */
    public String numberLayout;
    public String numberGridLayout;
    public String symbolsLayout;
    public String symbolsShiftedLayout;
    public String phoneLayout;
    public String phoneSymbolsLayout;
    public String includeStyles;
    public String lastLineLayout;

    /** The rows the layout file lists (the common last line not included). */
    public List<Row> rows;

    /**
     * Row-level attributes only; each stays null when not set.
     */
    public static class Row {
        public String keyWidth;
        public String keyXPos;
        public String keyLabelFlags;
        public String backgroundType;
    }

    /**
     * Carries the same size, ratio, flag and background names found on the keyboard and on Row,
     * plus visualInsetsLeft and visualInsetsRight.
     */
    public static class Key {
        public String keyWidth;
        public String keyXPos;
        public String visualInsetsLeft;
        public String visualInsetsRight;
        public String keyLetterSize;
        public String keyLetterSizeFlat;
        public String keyLabelSize;
        public String keyLargeLetterRatio;
        public String keyLargeLabelRatio;
        public String keyHintLetterRatio;
        public String keyHintLabelRatio;
        public String keyHintLabelRatioFlat;
        public String keyShiftedLetterHintRatio;
        public String keyPreviewTextRatio;
        public String keyPreviewTextRatioFlat;
        public String keyLabelFlags;
        public String backgroundType;
    }
}
