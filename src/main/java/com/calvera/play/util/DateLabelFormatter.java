/*
 * Labels a timestamp in Chinese as today, yesterday or the day before, and otherwise as a full
 * date, year and time.
 */
package com.calvera.play.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.TimeZone;

public class DateLabelFormatter {
	private static final String[] dayLabels = {"今天", "昨天", "前天"};
	
	public static final String formatRelativeDate(Context context, long dateTime)
	{
		final int MillisPerDay = 24 * 60 * 60 * 1000;
		long offset = TimeZone.getDefault().getRawOffset();
		long absoluteDays = (System.currentTimeMillis() + offset) / MillisPerDay;
		// Both times shift by the raw zone offset before dividing, so days split at local
		// midnight: 23:00 yesterday against 01:00 today gives 1, and future times go negative.
		long daysBeforeNow = absoluteDays - (dateTime + offset) / MillisPerDay;
		if(daysBeforeNow >= 0 && daysBeforeNow < dayLabels.length)
		{
			return dayLabels[(int)daysBeforeNow];
		}
		else
		{
			return DateUtils.formatDateTime(context, dateTime, 
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
		}
	}
}
