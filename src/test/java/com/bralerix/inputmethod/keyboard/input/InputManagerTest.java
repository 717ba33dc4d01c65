/*
 * Feeds partial words to InputManager's singleton and captures what it publishes to a registered
 * observer. The first entry is expected to be the typed word as given, the rest to share its
 * prefix in non-increasing score order, a word added through the word listener to come back with
 * the typed capitalisation, and a URL-like input to publish an empty list.
 */
package com.bralerix.inputmethod.keyboard.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kikatech.inputmethod.SuggestedWords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputManagerTest {

    @Test
    public void ranksByFrequencyAfterTheTypedWordAndSkipsUrls() {
        final List<SuggestedWords> published = new ArrayList<>();
        SuggestionObserver observer = new SuggestionObserver() {
            @Override
            public void onSuggestionsChanged(SuggestedWords list, boolean typedWordOnly) {
                published.add(list);
            }

            @Override
            public void onAddToDictionaryHint(String word) {
            }
        };
        InputManager manager = InputManager.getInstance();
        manager.registerSuggestionObserver(observer);
        try {
            // thz is added in lower case and is expected to come back as Thz after typing Th.
            manager.getWordListener().onAddToDictionary("thz");
            manager.updateSuggestions("Th");
            SuggestedWords words = published.get(0);
            assertEquals("Th", words.getWord(0));
            boolean saved = false;
            for (int i = 1; i < words.size(); i++) {
                assertTrue(words.getWord(i).startsWith("Th"));
                // i == 1 skips comparing against the typed word at index 0, which is not ranked by
                // score.
                assertTrue(i == 1 || words.getInfo(i - 1).score >= words.getInfo(i).score);
                saved |= words.getWord(i).equals("Thz");
            }
            assertTrue(saved);
            manager.updateSuggestions("www.th");
            assertTrue(published.get(1).isEmpty());
        } finally {
            // Unregistering in finally matters because the singleton keeps its observers beyond
            // this test.
            manager.unregisterSuggestionObserver(observer);
        }
    }
}
