/*
 * Rebuilds the idiom database file from thirteen raw resources and reports whether a usable copy
 * exists. installDatabase tries external storage first and the app files directory second;
 * extractAssets opens the parts in the order set by steps, and copyChunk discards a leading block
 * of each part, inflates the gzip data after it and appends all but one byte to the shared output
 * stream. databaseExists checks only that a file exists, while isDatabaseAvailable also requires
 * its exact length. The buffer field is shared by every chunk, so one instance must not run two
 * extractions at once.
 */
package com.calvera.core.db;

import android.content.Context;
import android.os.Environment;

import com.calvera.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class DatabaseExtractor {
    /**
     * Sized 1200 bytes and reused both to discard each part's leading block and as the inflate
     * buffer, so every entry in lengths must stay at or below 1200 or readFully throws.
     */
    private byte[] buffer;
    private Context context;

    public DatabaseExtractor(Context ctx) {
        this.context = ctx;
        this.buffer = new byte[1200];
    }

    /**
     * Uses fib(0) = fib(1) = 1, so fib(2) = 2, fib(6) = 13 and fib(12) = 233; n must be 0 or more,
     * and callers only pass 0 to 12.
     */
    private int fibonacci(int n) {
        if (n == 0 || n == 1) return 1;
        int a = fibonacci(n - 2);
        return a + fibonacci(n - 1);
    }

    /**
     * Example: step 3 gives fib(3) = 1 + 2 = 3, plus 2048, so byte 2051 of the inflated output is
     * dropped.
     */
    private int dataOffset(int step) {
        return fibonacci(step) + 2048;
    }

    // Skips a header of `size` bytes, then inflates the rest, dropping the single byte at dataOffset(step).
    private void copyChunk(FileOutputStream dest, InputStream src, int size, int step) throws IOException {
        int targetPos = dataOffset(step);
        DataInputStream dis = new DataInputStream(src);
        // readFully reads exactly size bytes or throws EOFException, so gzip always starts right
        // after the discarded block.
        dis.readFully(this.buffer, 0, size);
        GZIPInputStream gzip = new GZIPInputStream(dis);
        int totalRead = 0;
        byte[] buf = this.buffer;
        int n;
        while ((n = gzip.read(buf)) > 0) {
            // relPos is the drop position relative to the current read; if the first read returned
            // 1200 bytes and the target is 2051, the second read gets relPos 851 and skips
            // buf[851].
            int relPos = targetPos - totalRead;
            // Before the target relPos is at least n and after it relPos is negative, so those
            // reads are copied whole.
            if (relPos >= 0 && relPos < n) {
                dest.write(buf, 0, relPos);
                dest.write(buf, relPos + 1, (n - relPos) - 1);
            } else {
                dest.write(buf, 0, n);
            }
            totalRead += n;
        }
        // Closing gzip also closes dis and src beneath it.
        gzip.close();
        dis.close();
    }

    private boolean extractAssets(File outDir) {
        // lengths[i] belongs to the i-th part in read order, not to resources[i]; both lengths and
        // the drop step use the loop counter i, while only the resource is picked through
        // steps[i].
        int[] lengths = {1114, 1126, 1148, 1168, 1111, 1090, 1148, 1114, 1102, 1112, 1141, 1124, 1146};
        // Resource ids of the database parts.
        int[] resources = {R.drawable.smiley_01, R.drawable.smiley_02, R.drawable.smiley_03, R.drawable.smiley_04, R.drawable.smiley_05, R.drawable.smiley_06, R.drawable.smiley_07,
                R.drawable.smiley_08, R.drawable.smiley_09, R.drawable.smiley_10, R.drawable.smiley_11, R.drawable.smiley_12, R.drawable.smiley_13};
        // Example: at i = 7 the resource is resources[12], smiley_13, its first 1114 bytes are
        // discarded and byte 2048 + fib(7) = 2069 is dropped.
        int[] steps = {6, 5, 4, 3, 2, 1, 0, 12, 11, 10, 9, 8, 7};
        try {
            outDir.createNewFile();
            // FileOutputStream truncates an existing file, so a rerun starts from empty.
            // Both streams are closed when a part fails too.
            try (FileOutputStream fos = new FileOutputStream(outDir)) {
                for (int i = 0; i < steps.length; i++) {
                    try (InputStream is = this.context.getResources().openRawResource(resources[steps[i]])) {
                        copyChunk(fos, is, lengths[i], i);
                    }
                }
            }
            // Reached only after every part was written; any IOException, including a missing
            // parent directory, returns false and may leave a partly written file behind.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A file counts only at this exact byte length, so a partly written one is rejected.
     */
    private static boolean hasExpectedSize(File f) {
        return f.exists() && f.length() == 13457408L;
    }

    /**
     * Existence only, so a partly written file still counts; the internal copy is checked first,
     * then the hidden path on external storage when it is mounted.
     */
    public static boolean databaseExists(Context ctx) {
        File internal = new File(ctx.getFilesDir(), "idioms.db");
        if (!internal.exists()) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            File sdCard = Environment.getExternalStorageDirectory();
            return new File(sdCard, "/.calvera/.game/.chineseidiom/idioms.db").exists();
        }
        return true;
    }

    /**
     * Same lookup order as databaseExists but with the length check, the same test IdiomDatabase
     * applies before opening a file.
     */
    public static boolean isDatabaseAvailable(Context ctx) {
        File internal = new File(ctx.getFilesDir(), "idioms.db");
        if (!hasExpectedSize(internal)) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            File sdCard = Environment.getExternalStorageDirectory();
            return hasExpectedSize(new File(sdCard, "/.calvera/.game/.chineseidiom/idioms.db"));
        }
        return true;
    }

    /**
     * Falls back to internal storage when external storage is not mounted or extraction there
     * failed; the result of mkdirs is ignored, so a directory that cannot be made shows up as a
     * failed extraction.
     */
    public boolean installDatabase() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdCard = Environment.getExternalStorageDirectory();
            File sdDbFile = new File(sdCard, "/.calvera/.game/.chineseidiom/idioms.db");
            sdDbFile.getAbsoluteFile().getParentFile().mkdirs();
            if (extractAssets(sdDbFile)) {
                return true;
            }
        }
        File internalDir = this.context.getFilesDir();
        return extractAssets(new File(internalDir, "idioms.db"));
    }
}
