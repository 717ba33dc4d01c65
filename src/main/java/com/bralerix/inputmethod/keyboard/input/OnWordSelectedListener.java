/*
 * Callback pair the strip uses: one for a tapped suggestion with its list index, and one to save a
 * word to the user dictionary.
 */
package com.bralerix.inputmethod.keyboard.input;

import com.kikatech.inputmethod.SuggestedWords;

/**
 * Receives the words picked in the function strip.
 */
public interface OnWordSelectedListener {

    void onWordSelected(int index, SuggestedWords.SuggestedWordInfo info);

    void onAddToDictionary(String word);
}
