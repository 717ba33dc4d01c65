/*
 * Singleton that turns the composing word into a suggestion list and fans it out to observers.
 * buildSuggestions scans the raw word list, loaded into memory on first use, and the user
 * dictionary, which is stored as word-to-frequency pairs in a private preferences file. It keeps
 * the words that extend the typed prefix and always puts the typed word first. The word listener
 * handed to the strip commits picks through LatinIME and hints when an unknown typed word was
 * picked. It also writes saved words into the same preferences the search reads.
 */
package com.bralerix.inputmethod.keyboard.input;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.StringUtils;
import com.bralerix.IMEApplication;
import com.bralerix.inputmethod.keyboard.ui.helper.TextFitUtils;
import com.bralerix.wa.keyboard.R;
import com.kikatech.inputmethod.SuggestedWords;
import com.kikatech.inputmethod.SuggestedWords.SuggestedWordInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Publishes the suggestions for the word being composed: the typed word, then completions from
 * the word list in res/raw and from the user dictionary, by frequency. Picked words go to LatinIME.
 */
public class InputManager {

    private static final String USER_DICTIONARY_PREFS = "user_dictionary";
    // Frequency of a word the user saved; the word list runs from 255 down.
    private static final int USER_WORD_FREQUENCY = 200;
    // The strip holds at most 18 words.
    private static final int MAX_SUGGESTIONS = 18;

    private static InputManager instance;

    /**
     * Notified in insertion order. The loops iterate over a copy, so an observer may register or
     * unregister during a callback.
     */
    private final List<SuggestionObserver> observers = new ArrayList<>();
    private Map<String, Integer> mainWords;
    /**
     * The last published list. The word listener compares picks against it, so it must match what
     * the strip shows.
     */
    private SuggestedWords current = SuggestedWords.EMPTY;

    private final OnWordSelectedListener wordListener = new OnWordSelectedListener() {
        @Override
        public void onWordSelected(int index, SuggestedWordInfo info) {
            LatinIME ime = LatinIME.getInstance();
            if (ime == null) {
                return;
            }
            // Only the typed word of the shown list can be unknown; emojis come from the menu.
            boolean unknownTypedWord = !current.isEmpty() && info == current.getInfo(0)
                    && !isKnown(info.word);
            ime.pickSuggestion(info.word);
            // Observers only get a hint here. Nothing is stored until onAddToDictionary is called
            // with the word.
            if (unknownTypedWord) {
                for (SuggestionObserver observer : new ArrayList<>(observers)) {
                    observer.onAddToDictionaryHint(info.word);
                }
            }
        }

        @Override
        public void onAddToDictionary(String word) {
            // Saves the word as typed, with its case kept, at frequency 200; a word already saved
            // is overwritten with 200.
            getUserDictionary().edit().putInt(word, USER_WORD_FREQUENCY).apply();
        }
    };

    public static InputManager getInstance() {
        if (instance == null) {
            instance = new InputManager();
        }
        return instance;
    }

    public OnWordSelectedListener getWordListener() {
        return wordListener;
    }

    public void registerSuggestionObserver(SuggestionObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterSuggestionObserver(SuggestionObserver observer) {
        observers.remove(observer);
    }

    /**
     * Called by LatinIME after every change of the composing word ("" when none). An empty list
     * is published once, not again while nothing is composed.
     */
    public void updateSuggestions(String composingWord) {
        // Empty input and URL-like words publish EMPTY instead of searching the lists.
        SuggestedWords words = TextUtils.isEmpty(composingWord)
                || TextFitUtils.looksLikeUrl(composingWord)
                ? SuggestedWords.EMPTY : buildSuggestions(composingWord);
        // Skips repeats of the empty list, so observers are not told to clear a strip that is
        // already empty. A non-empty list is published every time, even if it equals the last.
        if (words.isEmpty() && current.isEmpty()) {
            return;
        }
        current = words;
        for (SuggestionObserver observer : new ArrayList<>(observers)) {
            // typedWordOnly is true when no completion was found, for example when nothing in
            // either list starts with the typed letters.
            observer.onSuggestionsChanged(words, words.size() == 1);
        }
    }

    private SuggestedWords buildSuggestions(String typed) {
        // Matching is case-insensitive. The prefix is lower-cased once here, and each candidate is
        // lower-cased in addCompletion.
        String prefix = typed.toLowerCase(Locale.ROOT);
        final Map<String, Integer> frequencies = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : getMainWords().entrySet()) {
            addCompletion(frequencies, prefix, entry.getKey(), entry.getValue());
        }
        // User entries come second, so a word found in both lists keeps its word-list position
        // with the higher of the two frequencies. Every stored value must be an Integer, or the
        // cast throws ClassCastException.
        for (Map.Entry<String, ?> entry : getUserDictionary().getAll().entrySet()) {
            addCompletion(frequencies, prefix, entry.getKey(), (Integer) entry.getValue());
        }
        List<String> completions = new ArrayList<>(frequencies.keySet());
        // A stable sort: words of equal frequency keep the word list's order.
        Collections.sort(completions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Sorts in descending order of frequency, so 250 comes before 200.
                return frequencies.get(b) - frequencies.get(a);
            }
        });

        List<SuggestedWordInfo> infos = new ArrayList<>();
        // The typed word goes first as typed, with frequency 0. Completions are strictly longer
        // than it, so it never appears twice.
        infos.add(new SuggestedWordInfo(typed, "", 0, SuggestedWordInfo.KIND_TYPED, null, 0, 0));
        // Only the first character decides. "Hel" turns "hello" into "Hello", while "hEL" leaves
        // completions as stored. typed is non-empty here because updateSuggestions filters out
        // empty input.
        boolean capitalized = Character.isUpperCase(typed.charAt(0));
        // Stops at 18 entries in total, so at most 17 completions follow the typed word.
        for (int i = 0; i < completions.size() && infos.size() < MAX_SUGGESTIONS; i++) {
            String word = completions.get(i);
            if (capitalized) {
                word = StringUtils.capitalizeFirstCodePoint(word, Locale.ROOT);
            }
            // Frequency is looked up by the uncapitalised key, since the map holds the stored
            // spelling.
            infos.add(new SuggestedWordInfo(word, "", frequencies.get(completions.get(i)),
                    SuggestedWordInfo.KIND_COMPLETION, null, 0, 0));
        }
        return new SuggestedWords(infos, false);
    }

    /**
     * Keeps a word that starts with the prefix and is longer than it, at its highest frequency.
     */
    private static void addCompletion(Map<String, Integer> frequencies, String prefix, String word,
            int frequency) {
        // For example, the prefix "he" keeps "hello" and "He's" but not "he" or "the".
        if (word.length() <= prefix.length()
                || !word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
            return;
        }
        // Keys keep their stored case, so "Apple" and "apple" are separate entries.
        Integer known = frequencies.get(word);
        if (known == null || known < frequency) {
            frequencies.put(word, frequency);
        }
    }

    private boolean isKnown(String word) {
        // The word list is checked lower-cased, and the user dictionary by exact spelling.
        return getMainWords().containsKey(word.toLowerCase(Locale.ROOT))
                || getUserDictionary().contains(word);
    }

    private SharedPreferences getUserDictionary() {
        return IMEApplication.getInstance().getSharedPreferences(USER_DICTIONARY_PREFS,
                Context.MODE_PRIVATE);
    }

    /**
     * The word list, read once: one "word frequency" pair a line.
     */
    private Map<String, Integer> getMainWords() {
        // Filled on first use and kept for the life of the singleton.
        if (mainWords == null) {
            mainWords = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    IMEApplication.getInstance().getResources().openRawResource(R.raw.words),
                    "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Lines that do not split into exactly two fields are skipped. A non-numeric
                    // second field throws NumberFormatException, and a repeated word keeps its
                    // last frequency.
                    if (parts.length == 2) {
                        mainWords.put(parts[0], Integer.parseInt(parts[1]));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the word list", e);
            }
        }
        return mainWords;
    }
}
