/*
 * Static helpers that format a count of seconds as text and build a search URL for a word.
 */
package com.calvera.storage;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 格式化时长和生成搜索链接的静态工具
 */
public class StringUtil {
	public static String formatDuration(Context context, int seconds) {
		// Above an hour it splits the count into hours, minutes and seconds, e.g. 3725 gives 1, 2,
		// 5; exactly 3600 falls to the minutes format and exactly 60 to the seconds format.
		return seconds > 3600 ? context
				.getString(R.string.result_hours_format, seconds / 3600,
						(seconds % 3600) / 60, (seconds % 3600) % 60)
				: seconds > 60 ? context.getString(
						R.string.result_minutes_format, seconds / 60, seconds % 60)
						: context.getString(R.string.result_seconds_format, seconds);
	}

	public static String buildSearchUrl(String word)
			throws UnsupportedEncodingException {
		// Empty or null gives the bare search page; otherwise the word is UTF-8 URL-encoded as the
		// query.
		if (TextUtils.isEmpty(word))
			return "http://m.baidu.com/";
		StringBuilder builder = new StringBuilder(128);
		String encodedWord = URLEncoder.encode(word, "UTF-8");
		builder.append("http://m.baidu.com/s?word=").append(encodedWord);
		return builder.toString();
	}

}
