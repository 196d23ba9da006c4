/*
 * Loads the recommendation list once, at construction, from the asset recommend.json decoded as
 * UTF-8. The top-level "title" is kept, and each enabled object in "array" becomes a
 * RecommendCategory built with the app's own package name. Categories left with no entries are
 * dropped. I/O or JSON errors are printed, and any categories added before the failure are kept.
 */
package com.calvera.core.app;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendManager {
	private Vector categories;
	private String title;

	public RecommendManager(Context ctx) {
		categories = new Vector(7);
		try {
			load(ctx);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads to end of stream into a growing buffer that starts at 10240 bytes and, whenever it is
	 * exactly full, is copied into one 1024 bytes larger. For example, a 12000-byte file grows the
	 * buffer 10240 → 11264 → 12288 before -1 ends the loop.
	 */
	private static String readStream(InputStream stream, String charset)
			throws IOException {
		int len = 0;
		byte[] buffer = new byte[10240];

		for (; ; ) {
			int rd = stream.read(buffer, len, buffer.length - len);
			if (-1 == rd) {
				break;
			}
			len += rd;
			if (buffer.length == len) {
				byte[] tmp = new byte[buffer.length + 1024];
				System.arraycopy(buffer, 0, tmp, 0, buffer.length);
				buffer = tmp;
			}
		}

		return new String(buffer, 0, len, charset);
	}

	private void load(Context ctx) throws IOException, JSONException {
		AssetManager mgr = ctx.getAssets();
		InputStream stream = mgr.open("recommend.json");
		String str = readStream(stream, "UTF-8");
		stream.close();

		String pkg = ctx.getPackageName();
		JSONObject obj = new JSONObject(str);
		title = obj.optString("title", "");

		JSONArray array = obj.optJSONArray("array");
		if (null == array) {
			return;
		}

		int len = array.length();
		for (int i = 0; i < len; ++i) {
			// getJSONObject throws JSONException for a non-object element, which stops loading at
			// this point, whereas the category parser skips such elements.
			JSONObject jObj = array.getJSONObject(i);
			if (null == jObj) {
				continue;
			}
			if (!jObj.optBoolean("enable", true)) {
				continue;
			}

			//noinspection ObjectAllocationInLoop
			RecommendCategory category = new RecommendCategory(ctx, pkg, jObj);
			if (category.getEntryCount() == 0) {
				continue;
			}

			categories.add(category);
		}
	}

	public int getCategoryCount() {
		return categories.size();
	}

	public RecommendCategory getCategory(int index) {
		return (RecommendCategory) categories.elementAt(index);
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("RecommendManager [mTitle=")
				.append(title).append(", mVector=")
				.append(categories.toString())
				.append("]");
		return builder.toString();
	}
}
