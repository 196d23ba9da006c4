/*
 * Holds one catalog entry from puzzles.json as read by PuzzleManager; every key is read with an
 * opt getter, so a missing key yields 0 or an empty string instead of an exception.
 */
package com.calvera.crossword;

import org.json.JSONObject;

public class PuzzleEntry {
	private long code;
	private String title;
	private String summary;
	private int level;
	private int columns;
	private int rows;
	private String fileName;
	private long date;
	
	public PuzzleEntry(JSONObject jo)
	{
		code = jo.optLong("code", 0);
		title = jo.optString("title", "");
		summary = jo.optString("summary", "");
		level = jo.optInt("level", 0);		
		columns = jo.optInt("columns", 0);
		rows = jo.optInt("rows",0);
		// Asset name relative to the puzzles folder; PuzzleManager adds the folder prefix.
		fileName = jo.optString("file", "");
		date = jo.optLong("date", 0L);
	}
	
	public long getCode()
	{
		return code;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getSummary()
	{
		return summary;
	}
	
	public String getFileName()
	{
		return fileName;
	}

	@Override
	public String toString() {
		return "PuzzleEntry [mCode=" + code + ", mTitle=" + title
				+ ", mSummary=" + summary + ", mLevel=" + level + ", mColumns="
				+ columns + ", mRows=" + rows + ", mFileName=" + fileName
				+ ", mDate=" + date + "]";
	}


}
