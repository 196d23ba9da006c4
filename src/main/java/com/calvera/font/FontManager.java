/*
 * Collects the fonts available for selection. reload rebuilds the list with the shared named
 * default first, followed by each .ttf file found directly inside a fixed set of folders on
 * external storage. getFontDirectories turns those folder names into absolute paths, and getSource
 * and getCount read the list by position.
 */
package com.calvera.font;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontManager {
    /**
     * Named source with no name, which createTypeface maps to the platform default typeface; one
     * instance is shared by every manager.
     */
    public static FontSource defaultSource = new FontSource((String) null);
    private ArrayList sources;

    public FontManager() {
        // Empty until reload runs, so getSource throws for any index before then.
        sources = new ArrayList(13);
    }

    public static List getFontDirectories() {
        File dir = null;
        String paths[] = null;
        String base = null;
        String state = null;
        ArrayList list = null;
        
        paths = new String[] { 
                "fonts",
                "字体",
                "iReader/fonts",
                "KingReader/fonts",
                "DuoKan/Resource/Font",
                "Anyview/res/fonts",
                "Android/data/tc.tangcha.book/fonts",
                "91PandaReader/字体",
                "snda/cloudary/font",
                ".iBook_tmp123/Resource/Ttf"
        };

        dir = Environment.getExternalStorageDirectory();
        state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // Unmounted storage or a missing root gives an empty list, not null.
            list = new ArrayList();
        } else {
            if (!dir.exists()) {
                list = new ArrayList();
            } else {
                base = dir.getAbsolutePath();
                // A separator is added only when missing, so a root of "/sdcard" yields
                // "/sdcard/fonts".
                if (!base.endsWith(File.separator)) {
                    base += File.separator;
                }
                list = new ArrayList();
                for (String p : paths) { 
                    list.add(base + p);
                }
            }
        }
        return list;
    }

    public FontSource getSource(int index) {
        return (FontSource) sources.get(index);
    }

    public void reload() {
        sources.clear();
        sources.add(FontManager.defaultSource);
        List paths = getFontDirectories();
        if (paths == null || paths.isEmpty()) {
            return;
        }
        for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
            String path = (String) iterator.next();
            // listFiles returns null for a folder that does not exist, and that folder is skipped;
            // subfolders are not searched.
            File files[] = new File(path).listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (FontSource.isTtfFile(file)) {
                    sources.add(new FontSource(file));
                }
            }
        }
    }

    public int getCount() {
        return sources.size();
    }
}
