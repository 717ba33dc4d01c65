/*
 * InputManager calls onSuggestionsChanged for each published list, and onAddToDictionaryHint after
 * an unknown typed word is picked.
 */
package com.bralerix.inputmethod.keyboard.input;

import com.kikatech.inputmethod.SuggestedWords;

/**
 * Told by InputManager about new suggestions and about a picked word no dictionary knows.
 */
public interface SuggestionObserver {

    /**
     * @param typedWordOnly true when the list holds the typed word alone
     */
    void onSuggestionsChanged(SuggestedWords list, boolean typedWordOnly);

    /**
     * Receives the word as it was picked, before anything is saved.
     */
    void onAddToDictionaryHint(String word);
}
