/*
 * Keeps a most-recent-first list of CardInfo entries and stores it as JSON in the app's private
 * file card_history.json. add puts an entry at the front. If an existing entry has the same file
 * name, ignoring case, add replaces it and reuses its id; otherwise it takes the next value of the
 * index counter. load replaces both the list and the counter from the file when the file exists,
 * and save serializes both.
 */
package com.calvera.card;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardHistory {
    private ArrayList cards;
    /**
     * Last id handed out; it is saved and loaded with the list, so ids keep growing across runs.
     */
    private int index;

    private JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("index", index);
        
        JSONArray array = new JSONArray();
        for (Object o : cards) {
            CardInfo info = (CardInfo) o;
            array.put(info.toJson());
        }
        
        json.put("array", array);

        return json;
    }

    private void fromJson(JSONObject json) throws JSONException {
        index = json.optInt("index", 0);
        // Cleared first so that loading replaces the history; a missing or empty array leaves it
        // empty.
        cards.clear();

        JSONArray array = json.optJSONArray("array");
        if (array != null && array.length() != 0) {
            for (int i = 0, length = array.length(); i < length; i++) {
                JSONObject o = array.getJSONObject(i);
                CardInfo info = new CardInfo(o);
                cards.add(info);
            }
        }
    }

    public CardHistory() {
        index = 0;
        cards = new ArrayList(13);
    }

    public CardInfo findByFileName(String name) {
        for (Iterator iterator = cards.iterator(); iterator.hasNext();) {
            CardInfo info = (CardInfo) iterator.next();
            // First match wins, compared ignoring case; null when nothing matches.
            if (info.getFileName().equalsIgnoreCase(name)) {
                return info;
            }
        }
        return null;
    }

    public void load(Context context) throws IOException, JSONException {
        File file = context.getFileStreamPath("card_history.json");
        // With no file, the current list and counter stay unchanged.
        if (file.exists()) {
            byte buffer[] = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            dis.readFully(buffer);
            dis.close();
            fis.close();

            String s = new String(buffer, "UTF-8");
            fromJson(new JSONObject(s));
        }
    }

    public void add(CardInfo info) {
        CardInfo item = findByFileName(info.getFileName());
        
        if (item != null) {
            // A file already listed keeps its id and its old entry is dropped; with index 3, a new
            // file gets id 4.
            info.id = item.id;
            cards.remove(item);
        } else {
            info.id = ++index;
        }

        // Re-adding a file also refreshes its timestamp.
        info.timestamp = System.currentTimeMillis();
        cards.add(0, info);
    }
    
    public void save(Context context) throws IOException {
        JSONObject json = null;

        try {
            // If serialization throws, json stays null and nothing is written.
            json = toJson();
        } catch (JSONException e) {
        }

        if (json != null) {
            String s = json.toString();

            // Written beside the old file and moved over it, so a failed write keeps the history.
            File file = context.getFileStreamPath("card_history.json");
            File temp = context.getFileStreamPath("card_history.json.tmp");

            FileOutputStream fos = new FileOutputStream(temp);
            try {
                fos.write(s.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
            temp.renameTo(file);
        }
        
    }
}
