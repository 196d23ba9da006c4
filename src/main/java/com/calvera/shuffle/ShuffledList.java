/*
 * Holds a JSON array of text lines read from an asset and turns them into ItemEntry objects on
 * request. Each line has the form id|label|tags. load must run before getEntry, because items
 * stays null until then.
 */
package com.calvera.shuffle;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;

public class ShuffledList implements Iterable {
	private String assetPath;
	
	JSONArray items;
	
	private int type;
	
	public ShuffledList(int type, String assetPath) {
		this.type = type;
		this.assetPath = assetPath;
	}
	
	ItemEntry parseEntry(ItemEntry entry, String line) {
		if (entry == null)
			entry = new ItemEntry();
		
		if (!TextUtils.isEmpty(line)) {
			// For "7|Red|a b", fields are {"7", "Red", "a b"}, which gives id 7 and tags {"a",
			// "b"}. A line with fewer than three fields throws ArrayIndexOutOfBoundsException.
			String[] fields = line.split("\\|");
			entry.setId( Integer.parseInt(fields[0]) );
			entry.setLabel(fields[1]);
			entry.setTags(fields[2].split(" "));
		}
		
		return entry;
	}
	
	private JSONArray readAssetJson(Context context, String fileName, String encoding) throws IOException, JSONException {
		InputStream input = context.getAssets().open(fileName);
		ByteArrayBuffer buffer = new ByteArrayBuffer(150 * 1024);
		byte[] temp = new byte[10 * 1024];
		int bytesRead;
		while ((bytesRead = input.read(temp)) >= 0) {
			buffer.append(temp, 0, bytesRead);
		}
		input.close();
		
		String jsonText = new String(buffer.buffer(), 0, buffer.length(), encoding);
		return new JSONArray(jsonText);
	}
	
	public ItemEntry getEntry(int index) {
		return getEntry(index, null);
	}
	
	public ItemEntry getEntry(int index, ItemEntry entry) {
		if (entry == null)
			entry = new ItemEntry();
		
		// optString gives an empty string for an index outside the array, and that leaves the
		// entry unchanged.
		String line = items.optString(index);
		if (!TextUtils.isEmpty(line)) {
			entry = parseEntry(entry, line);
		}
		
		return entry;
	}
	
	public String getAssetPath() {
		return assetPath;
	}
	
	public void load(Context context) {
		if (TextUtils.isEmpty(assetPath)) {
			items = new JSONArray();
		} else {
			try {
				// 从资源文件中加载
				items = readAssetJson(context, assetPath, "UTF-8");
			} catch (IOException e) {
			} catch (JSONException e) {}
			
			// Either read failure leaves items null, so an empty array replaces it and getEntry
			// still works.
			if (items == null) {
				items = new JSONArray();
			}
		}
	}
	
	public int size() {
		return items == null ? 0 : items.length();
	}

	@Override
	public Iterator iterator() {
		// The iterator it returns never ends, unless the list is empty.
		return new ShuffleIterator(this, this);
	}
}
