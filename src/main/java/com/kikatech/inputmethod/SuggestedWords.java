/*
 * Wraps a list of SuggestedWordInfo with an inline flag and exposes size, emptiness and indexed
 * access. getWord and getInfo read from the same list, so an index outside 0 to size() - 1 throws
 * from List.get.
 */
package com.kikatech.inputmethod;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable list of suggestions. When a word is typed, index 0 holds the typed word and the
 * completions follow in order of frequency.
 */
public class SuggestedWords {

    /**
     * Shared instance for no suggestions: size() is 0 and isInline is false.
     */
    public static final SuggestedWords EMPTY =
            new SuggestedWords(new ArrayList<SuggestedWordInfo>(), false);

    /**
     * True when the strip should show the words inline, side by side with equal weight.
     */
    public final boolean isInline;

    private final List<SuggestedWordInfo> words;

    public SuggestedWords(List<SuggestedWordInfo> words, boolean isInline) {
        this.words = words;
        this.isInline = isInline;
    }

    public int size() {
        return words.size();
    }

    public boolean isEmpty() {
        return words.isEmpty();
    }

    public String getWord(int index) {
        return words.get(index).word;
    }

    public SuggestedWordInfo getInfo(int index) {
        return words.get(index);
    }

    /**
     * One suggestion: the word and where it comes from.
     */
    public static class SuggestedWordInfo {

        public static final int KIND_TYPED = 0;
        public static final int KIND_COMPLETION = 1;

        public final String word;
        public final String prevWordsContext;
        public final int score;
        public final int kind;
        // Name of the dictionary the word comes from; none of the callers names one (null).
        public final String sourceDict;
        public final int indexOfTouchPointOfSecondWord;
        public final int autoCommitFirstWordConfidence;

        /**
         * All fields are final and set only here. The constructor checks nothing, so word may be
         * null, and getWord then returns null.
         */
        public SuggestedWordInfo(String word, String prevWordsContext, int score, int kind,
                String sourceDict, int indexOfTouchPointOfSecondWord,
                int autoCommitFirstWordConfidence) {
            this.word = word;
            this.prevWordsContext = prevWordsContext;
            this.score = score;
            this.kind = kind;
            this.sourceDict = sourceDict;
            this.indexOfTouchPointOfSecondWord = indexOfTouchPointOfSecondWord;
            this.autoCommitFirstWordConfidence = autoCommitFirstWordConfidence;
        }
    }
}
