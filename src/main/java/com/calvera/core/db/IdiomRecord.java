/*
 * Holds one row of the idioms table, filled from a cursor according to how many columns were
 * queried. For a full row it treats the pinyinsuoxie value as a key and passes each non-empty text
 * field through TextShuffler.shuffle with a number from 0 to 4 taken from that key. PinyinLookup
 * then may replace the pinyin for certain row ids, writing the package-private field directly; the
 * getters only return what is stored.
 */
package com.calvera.core.db;

import android.database.Cursor;
import android.text.TextUtils;
import com.calvera.play.text.TextShuffler;

public class IdiomRecord {
    String allegory;
    String antonyms;
    String example;
    String english;
    String meaning;
    String origin;
    String pinyin;
    String riddle;
    int rowId;
    String story;
    String synonyms;
    String usage;
    String idiom;

    /**
     * The char code modulo 5 gives 0 to 4; for example 'a' (97) gives 2.
     */
    private int pickKey(String s, int index) {
        return s.charAt(index) % 5;
    }

    // Each text column is stored scrambled; its key is derived from the pinyin abbreviation.
    private void decodeFields(String key) {
        // The key must be non-empty, since nameLen is used as a divisor below. Example: key "ab"
        // sums 97 + 98 = 195; english uses (195 + 11) % 2 = 0, so 'a' and amount 2, and meaning
        // uses (195 + 2) % 2 = 1, so 'b' and amount 3. Each field has its own offset, and changing
        // one changes that field's result.
        int nameLen = key.length();
        int baseIdx = 0;
        for (int i = 0; i < nameLen; i++) {
            baseIdx += key.charAt(i);
        }
        int idx = pickKey(key, (baseIdx + 11) % nameLen);
        // Null or empty fields are left as they are and never passed to shuffle.
        if (!TextUtils.isEmpty(this.english)) {
            this.english = TextShuffler.shuffle(this.english, idx);
        }
        int idx2 = pickKey(key, (baseIdx + 2) % nameLen);
        if (!TextUtils.isEmpty(this.meaning)) {
            this.meaning = TextShuffler.shuffle(this.meaning, idx2);
        }
        int idx3 = pickKey(key, (baseIdx + 4) % nameLen);
        if (!TextUtils.isEmpty(this.usage)) {
            this.usage = TextShuffler.shuffle(this.usage, idx3);
        }
        int idx4 = pickKey(key, (baseIdx + 5) % nameLen);
        if (!TextUtils.isEmpty(this.example)) {
            this.example = TextShuffler.shuffle(this.example, idx4);
        }
        int idx5 = pickKey(key, (baseIdx + 6) % nameLen);
        if (!TextUtils.isEmpty(this.synonyms)) {
            this.synonyms = TextShuffler.shuffle(this.synonyms, idx5);
        }
        int idx6 = pickKey(key, (baseIdx + 7) % nameLen);
        if (!TextUtils.isEmpty(this.antonyms)) {
            this.antonyms = TextShuffler.shuffle(this.antonyms, idx6);
        }
        int idx7 = pickKey(key, (baseIdx + 3) % nameLen);
        if (!TextUtils.isEmpty(this.origin)) {
            this.origin = TextShuffler.shuffle(this.origin, idx7);
        }
        int idx8 = pickKey(key, (baseIdx + 9) % nameLen);
        if (!TextUtils.isEmpty(this.riddle)) {
            this.riddle = TextShuffler.shuffle(this.riddle, idx8);
        }
        int idx9 = pickKey(key, (baseIdx + 8) % nameLen);
        if (!TextUtils.isEmpty(this.allegory)) {
            this.allegory = TextShuffler.shuffle(this.allegory, idx9);
        }
        int idx10 = pickKey(key, (baseIdx + 10) % nameLen);
        if (!TextUtils.isEmpty(this.story)) {
            this.story = TextShuffler.shuffle(this.story, idx10);
        }
    }

    /**
     * columns follows IdiomDatabase.columnsFor: 1 reads _id, 2 adds calvera, 3 adds pinyin, and 4
     * or more expects every column. getColumnIndex gives -1 for a column the cursor lacks.
     */
    public IdiomRecord(Cursor cursor, int columns) {
        // _id is read for every columns value, so any cursor passed here must include it.
        this.rowId = cursor.getInt(cursor.getColumnIndex("_id"));
        if (columns >= 2) {
            this.idiom = cursor.getString(cursor.getColumnIndex("calvera"));
        }
        if (columns >= 3) {
            this.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
        }
        if (columns >= 4) {
            // The key is only passed to decodeFields and not kept on the record.
            String rawKey = cursor.getString(cursor.getColumnIndex("pinyinsuoxie"));
            this.english = cursor.getString(cursor.getColumnIndex("yingwen"));
            this.meaning = cursor.getString(cursor.getColumnIndex("shiyi"));
            this.usage = cursor.getString(cursor.getColumnIndex("yongfa"));
            this.example = cursor.getString(cursor.getColumnIndex("shili"));
            this.synonyms = cursor.getString(cursor.getColumnIndex("jinyici"));
            this.antonyms = cursor.getString(cursor.getColumnIndex("fanyici"));
            this.origin = cursor.getString(cursor.getColumnIndex("chuchu"));
            this.riddle = cursor.getString(cursor.getColumnIndex("dengmi"));
            this.allegory = cursor.getString(cursor.getColumnIndex("xiehouyu"));
            this.story = cursor.getString(cursor.getColumnIndex("gushi"));
            // Runs after all fields are read, since it rewrites them in place.
            decodeFields(rawKey);
        }
        // Runs last so the correction overrides the cursor value; below 3 columns pinyin stays
        // null and is not touched.
        if (columns >= 3) {
            PinyinLookup.applyPinyin(this);
        }
    }

    public final int getRowId() {
        return this.rowId;
    }

    /**
     * Null when fewer than 2 columns were read.
     */
    public final String getIdiom() {
        return this.idiom;
    }

    /**
     * Returns the value after the PinyinLookup correction; null when fewer than 3 columns were
     * read.
     */
    public final String getPinyin() {
        return this.pinyin;
    }

    /**
     * This and the text getters below return values after decodeFields; all are null when fewer
     * than 4 columns were read.
     */
    public final String getEnglish() {
        return this.english;
    }

    public final String getMeaning() {
        return this.meaning;
    }

    public final String getUsage() {
        return this.usage;
    }

    public final String getExample() {
        return this.example;
    }

    public final String getSynonyms() {
        return this.synonyms;
    }

    public final String getAntonyms() {
        return this.antonyms;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getRiddle() {
        return this.riddle;
    }

    public final String getAllegory() {
        return this.allegory;
    }

    public final String getStory() {
        return this.story;
    }
}
