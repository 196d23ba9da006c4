/*
 * Holds one history entry and converts it to and from JSON using matching keys, with the timestamp
 * stored under "data". id and timestamp are package-private so that CardHistory can assign them.
 */
package com.calvera.card;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfo {
    private String fileName;
    private String title;
    private int position;

    private int cardId;

    int id;
    long timestamp;
    
    public CardInfo(int cardId, String fileName) {
        this.cardId = cardId;
        this.fileName = fileName;
    }

    public CardInfo(JSONObject json) {
        // Missing keys fall back to 0, an empty file name, or a single-space title.
        id       = json.optInt("id", 0);
        cardId   = json.optInt("cardId", 0);
        fileName = json.optString("filename", "");
        title    = json.optString("title", " ");
        position = json.optInt("position", 0);
        timestamp = json.optLong("data", 0);
    }
    
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        
        json.put("id", this.id);
        json.put("cardId", this.cardId);
        json.put("filename", this.fileName);
        // The two-argument constructor leaves title null, and put does not write a null value, so
        // reading the entry back gives the " " default.
        json.put("title", this.title);
        json.put("position", this.position);
        json.put("data", this.timestamp);
        
        return json;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setTitle(String title) {
        this.title = title; 
    }

    public String getFileName() {
        return fileName;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getPosition() {
        return position;
    }
}
