/*
 * Replaces the pinyin of four fixed row ids and leaves every other row's value as read, writing
 * the result straight into an IdiomRecord.
 */
package com.calvera.core.db;

public class PinyinLookup {

    // Corrected pinyin for a few rows whose stored value is wrong.
    public static final String lookupPinyin(int id, String original) {
        switch(id) {
            case 97:  return "\u0101 g\u016b \u0101 w\u0113ng";
            case 3616: return "chu\u00e1ng z\u01d0 zh\u012b s\u012b";
            case 8328: return "h\u00e8 qi\u0101ng sh\u00ed d\u00e0n";
            case 11000: return "ku\u00ec p\u00edn zh\u012b li\u00e1ng";
            default: return original;
        }
    }

    /**
     * Called from the IdiomRecord constructor, which sets rowId and pinyin before this runs.
     */
    public static final void applyPinyin(IdiomRecord record) {
        record.pinyin = lookupPinyin(record.rowId, record.pinyin);
    }
}
