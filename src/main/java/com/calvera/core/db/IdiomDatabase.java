/*
 * Opens the extracted idiom database read-only and answers lookups by row id or by keyword.
 * getDatabase opens it lazily through openDatabaseFile, which prefers the internal copy, falls
 * back to external storage, and accepts a file only at its expected length; findById and search
 * store the result back in the database field and return null when no file qualified. search
 * accepts a keyword only when all its characters are of one kind, converts it with
 * ChineseTextConverter, and matches either the calvera column or the pinyinsuoxie column with a
 * LIKE pattern. Rows come back as IdiomRecord objects built with the same queryType that chose the
 * columns.
 */
package com.calvera.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import com.calvera.play.util.ChineseTextConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdiomDatabase {
    private SQLiteDatabase database;
    private Context context;

    public IdiomDatabase(Context context) {
        this.context = context;
    }

    /**
     * Kind 0 is an ASCII letter or a space, kind 1 is anything else, so "ab c" is all kind 0 while
     * a letter followed by a Chinese character fails isSingleKind.
     */
    private int classifyChar(char ch) {
        boolean isAZ = (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
        if (isAZ || ch == ' ') {
            return 0;
        }
        return 1;
    }

    private SQLiteDatabase getDatabase() {
        if (this.database != null) {
            return this.database;
        }
        openDatabaseFile();
        return database;
    }

    /**
     * For keyword "ab", mode 0 gives prefix "ab%", mode 1 gives "%ab%", and any other value gives
     * suffix "%ab"; % and _ inside the keyword are not escaped and act as wildcards.
     */
    private String buildLikePattern(String keyword, int matchMode) {
        switch(matchMode) {
            case 0:  return keyword + "%";
            case 1:  return "%" + keyword + "%";
        }
        return "%" + keyword;
    }

    private boolean isValidDbFile(File file) {
        return file.exists() && file.length() == 13457408L;
    }

    /**
     * Needs a non-empty keyword, since charAt(0) is read first; search checks with
     * TextUtils.isEmpty before calling it.
     */
    private boolean isSingleKind(String keyword) {
        int first = classifyChar(keyword.charAt(0));
        for (int i = 1; i < keyword.length(); i++) {
            if (classifyChar(keyword.charAt(i)) != first) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any other queryType returns null, which SQLiteDatabase.query treats as all columns;
     * IdiomRecord then reads every field only when queryType is 4 or more.
     */
    private String[] columnsFor(int queryType) {
        if (queryType == 1) return new String[] {"_id"};
        if (queryType == 2) return new String[] {"_id", "calvera"};
        if (queryType == 3) return new String[] {"_id", "calvera", "pinyin"};
        return null;
    }

    /**
     * Kind 1 text is matched against the idiom column, kind 0 letters against the pinyinsuoxie
     * column.
     */
    private String whereClauseFor(int kind) {
        return kind == 1 ? "calvera like ?" : "pinyinsuoxie like ?";
    }

    /**
     * Any open handle is closed first, so reopening does not keep two; when neither copy has the
     * expected length it returns false and database stays null.
     */
    private boolean openDatabaseFile() {
        if (this.database != null) {
            this.database.close();
            this.database = null;
        }
        File dataDir = this.context.getFilesDir();
        File dbFile = new File(dataDir, "idioms.db");
        if (!isValidDbFile(dbFile)) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            File sdDir = Environment.getExternalStorageDirectory();
            dbFile = new File(sdDir, "/.calvera/.game/.chineseidiom/idioms.db");
            if (!isValidDbFile(dbFile)) {
                return false;
            }
        }
        this.database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        return true;
    }

    public IdiomRecord findById(int id, int queryType) {
        // Storing the getDatabase result lets a null mean that no usable file was found.
        this.database = getDatabase();
        if (this.database == null) {
            return null;
        }
        Cursor cursor = this.database.query("idioms",
                columnsFor(queryType),
                "_id=?", new String[] {String.valueOf(id)},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // Only the first matching row is read.
        cursor.moveToNext();
        IdiomRecord record = new IdiomRecord(cursor, queryType);
        cursor.close();
        return record;
    }

    public List search(String keyword, int matchMode, int queryType) {
        this.database = getDatabase();
        if (this.database == null) {
            return null;
        }
        if (TextUtils.isEmpty(keyword) || !isSingleKind(keyword)) {
            return null;
        }
        // The kind is taken from the converted text rather than the raw keyword, so the column
        // chosen follows what is actually matched.
        String normalized = ChineseTextConverter.translateTextTo(this.context, keyword, 1).toString();
        int kind = classifyChar(normalized.charAt(0));
        String[] columns = columnsFor(queryType);
        String where = whereClauseFor(kind);
        String pattern = buildLikePattern(normalized, matchMode);
        Cursor cursor = this.database.query("idioms",
                columns,
                where, new String[] {pattern},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        // No match returns null, not an empty list, so callers see null both for a missing
        // database and for no results.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // Each element is an IdiomRecord.
        List results = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            results.add(new IdiomRecord(cursor, queryType));
        }
        cursor.close();
        return results;
    }

    /**
     * Does not reopen an open database; the new context's files directory is used only the next
     * time openDatabaseFile runs.
     */
    public void setContext(Context ctx) {
        this.context = ctx;
    }
}
