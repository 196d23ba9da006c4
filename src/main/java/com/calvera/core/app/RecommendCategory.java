/*
 * Builds one titled group of recommendation entries from a JSON object. The constructor reads
 * "title" and walks "array", skipping elements that are not objects, elements whose "enable" is
 * false, and entries whose package equals the caller's own package. The getters then expose the
 * kept entries by position.
 */
package com.calvera.core.app;

import android.content.Context;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendCategory {

	private String title;
	/**
	 * Holds only RecommendEntry objects, in JSON array order after filtering.
	 */
	private Vector entries;

	public RecommendCategory(Context ctx, String self, JSONObject obj) {
		entries = new Vector(7);
		parse(ctx, self, obj);
	}

	private void parse(Context ctx, String self, JSONObject obj) {
		title = obj.optString("title", "");

		JSONArray array = obj.optJSONArray("array");
		if (null != array) {
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				JSONObject jObj = array.optJSONObject(i);
				if (null == jObj) {
					continue;
				}
				if (!jObj.optBoolean("enable", true)) {
					continue;
				}

				//noinspection ObjectAllocationInLoop
				RecommendEntry entry = new RecommendEntry(ctx, self, jObj);
				String entryPkg = entry.getPackageName();
				// Drops an entry that points at the calling app itself, so a category never
				// recommends its own package.
				if (!self.equals(entryPkg)) {
					entries.add(entry);
				}
			}
		}
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0..getEntryCount()-1.
	 */
	public RecommendEntry getEntry(int index) {
		return (RecommendEntry) entries.elementAt(index);
	}

	public String getTitle() {
		return title;
	}

	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("RecommendCategory [mTitle=")
				.append(title)
				.append(", mVector=")
				.append(entries.toString()).append("]");
		return builder.toString();
	}
}
