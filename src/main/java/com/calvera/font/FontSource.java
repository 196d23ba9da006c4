package com.calvera.font;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.calvera.util.font.FontUtils;

import java.io.File;

public class FontSource {
    /**
     * uri 的 SCHEME 定义资源的类型,其中
     *         file 表示PATH指向文件系统中的字体文件,支持的格式包括ttf等,
     *         font 表示字体通过名称的方式提供,HOST通常指向字体名称
     */

    private String displayName;
    private Uri uri;
    private Typeface cachedTypeface;

    public FontSource(File file) {
        this.uri = Uri.fromFile(file);
    }

    public FontSource(String fontName) {
        this.uri = Uri.parse("font://" + (TextUtils.isEmpty(fontName) ? "" : fontName));
    }

    public FontSource(Uri uri) {
        this.uri = uri;
    }

    public static final boolean isTtfFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        String fileName = file.getName();
        // Names of four characters or fewer are rejected, so a file named just ".ttf" is skipped;
        // "Song.TTF" passes.
        if (fileName.length() <= 4) {
            return false;
        }
        return fileName.substring(fileName.length() - 4).equalsIgnoreCase(".ttf");
    }

    private String stripExtension(File file) {
        String fileName = file.getName();
        if (fileName.length() <= 4) {
            return "";
        }
        // Drops the last four characters, so "Song.ttf" becomes "Song".
        return fileName.substring(0, fileName.length() - 4);
    }

    public String getName() {
        if (displayName != null) {
            return displayName;
        }
        // Named fonts return the host directly without caching. File fonts ask FontUtils for the
        // name inside the file, fall back to the file name, and cache the result even when it is
        // empty.
        if (getSourceType() == 1) {
            return uri.getHost();
        } else {
            File file = new File(uri.getPath());
            displayName = FontUtils.getFontName(file);
            if (TextUtils.isEmpty(displayName)) {
                displayName = stripExtension(file);
            }
        }
        return displayName;
    }

    public Typeface getTypeface() {
        if (cachedTypeface == null) {
            cachedTypeface = createTypeface();
        }
        return cachedTypeface;
    }

    /**
     * @return 2 for a font file on disk, 1 for a font given by name
     */
    public int getSourceType() {
        // Any scheme other than file, compared ignoring case, counts as a named font.
        return uri.getScheme().equalsIgnoreCase("file") ? 2 : 1;
    }

    public Uri getUri() {
        return uri;
    }

    public Typeface createTypeface() {
        Typeface t = null;
        if (getSourceType() == 1) {
            String name = uri.getHost();
            if (TextUtils.isEmpty(name)) {
                t = Typeface.defaultFromStyle(Typeface.NORMAL);
            } else if (name.equalsIgnoreCase("sans-serif")) {
                t = Typeface.SANS_SERIF;
            } else if (name.equalsIgnoreCase("serif")) {
                t = Typeface.SERIF;
            } else if (name.equalsIgnoreCase("monospace")) {
                t = Typeface.MONOSPACE;
            } else {
                // Any other name goes to Typeface.create as a family name.
                t = Typeface.create(name, Typeface.NORMAL);
            }
        } else {
            Typeface base = Typeface.createFromFile(uri.getPath());
            t = Typeface.create(base, Typeface.NORMAL);
        }
        return t;
    }
}
