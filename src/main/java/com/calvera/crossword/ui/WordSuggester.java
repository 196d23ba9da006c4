/*
 * Keeps the candidate words for one prefix, looked up through the pinyin converter in
 * PuzzleManager. The screen sets the prefix and then asks whether typed text equals one of the
 * candidates.
 */
package com.calvera.crossword.ui;

import com.calvera.storage.PuzzleManager;

import java.util.List;

class WordSuggester {

    private List candidates;
    private String prefix;
    final CrosswordScreen screen;

    public WordSuggester(CrosswordScreen screen) {
        this.screen = screen;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        // The list is fetched again only when the prefix changes or no list is held yet, so
        // repeating the same prefix reuses the last result.
        if (this.prefix == null || !this.prefix.equals(prefix) || candidates==null) {
            this.prefix = prefix;
            candidates = PuzzleManager.getPinyinConverter().getWords(prefix);
        }
    }

    /**
     * Compares ignoring case with each candidate; with no list loaded, it returns false.
     */
    public boolean matches(String text) {
        if (candidates != null) {
            for (Object word : candidates) {
                if (((String) word).equalsIgnoreCase(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
