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
            manager.getWordListener().onAddToDictionary("thz");
            manager.updateSuggestions("Th");
            StringBuilder words = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                words.append(published.get(0).getWord(i)).append(' ');
            }
            assertEquals("Th The That They This There Their Then Them These Thing Than Thz Through ",
                    words.toString());
            manager.updateSuggestions("www.th");
            assertTrue(published.get(1).isEmpty());
        } finally {
            manager.unregisterSuggestionObserver(observer);
        }
    }
}
