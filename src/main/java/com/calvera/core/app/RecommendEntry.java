/*
 * Holds one recommendation read from a JSON object: name, summary (from "desc"), package and url
 * strings that default to empty, plus an icon id resolved from a drawable name in the package
 * passed as self.
 */
package com.calvera.core.app;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class RecommendEntry {
	private String name;
	/**
	 * Drawable resource id, or -1 when no icon name was given.
	 */
	private int icon;
	private String summary;
	private String packageName;
	private String url;

	public RecommendEntry(Context ctx, String self, JSONObject obj) {
		parse(ctx, self, obj);
	}

	private void parse(Context ctx, String self, JSONObject obj) {
		name = obj.optString("name", "");
		String icon_name = obj.optString("icon");
		// An absent or empty "icon" gives -1. Otherwise getIdentifier looks the drawable up by
		// name in package self and yields 0 when no such resource exists.
		icon = TextUtils.isEmpty(icon_name) ? -1 :
				ctx.getResources().getIdentifier(
						icon_name, "drawable", self);
		summary = obj.optString("desc", "");
		packageName = obj.optString("package", "");
		url = obj.optString("url", "");
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public String getSummary() {
		return summary;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("RecommendEntry [mName=")
				.append(name)
				.append(", mIcon=")
				.append(icon)
				.append(", mSummary=")
				.append(summary)
				.append(", mPackage=")
				.append(packageName)
				.append(", mUrl=")
				.append(url)
				.append("]");
		return builder.toString();
	}
}
