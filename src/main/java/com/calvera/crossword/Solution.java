/*
 * Extends Record with the saved state of a puzzle in progress: the grid text, best record, filled
 * and total cell counts, and a submitted flag. It is built from a solutions cursor, either fully
 * or with only the summary columns that getAllSolutions queries. toContentValues writes it back by
 * adding its own columns to the record ones. reset and retry both clear progress for a new
 * attempt, but in different ways.
 */
package com.calvera.crossword;

import android.content.ContentValues;
import android.database.Cursor;

public class Solution extends Record {
	protected String solution;
	protected int bestRecord;
	protected int filledCount;
	protected int totalCount;
	protected boolean submitted;
	
	public Solution()
	{
		solution = null;
		bestRecord = 0;
	}

	/**
	 * With loadDetail false, only the columns in the getAllSolutions projection are read; the grid
	 * text stays null and the counters keep their defaults.
	 */
	public Solution(Cursor cursor, boolean loadDetail)
	{
		recordId = cursor.getLong(cursor.getColumnIndex("_id"));
		puzzleRef = cursor.getLong(cursor.getColumnIndex("_puzzle_ref"));
		type = cursor.getInt(cursor.getColumnIndex("_type"));
		bestRecord = cursor.getInt(cursor.getColumnIndex("_best_record"));
		filledCount = cursor.getInt(cursor.getColumnIndex("_fill"));
		totalCount = cursor.getInt(cursor.getColumnIndex("_total"));
		submitted = (cursor.getInt(cursor.getColumnIndex("_submit")) != 0);

		if(loadDetail)
		{
			solution = cursor.getString(cursor.getColumnIndex("_solution"));
			tipCount = cursor.getInt(cursor.getColumnIndex("_tip_count"));
			errCount = cursor.getInt(cursor.getColumnIndex("_err_count"));
			submitCount = cursor.getInt(cursor.getColumnIndex("_submit_count"));
			retryCount = cursor.getInt(cursor.getColumnIndex("_retry_count"));
			duration = cursor.getInt(cursor.getColumnIndex("_duration"));
			date = cursor.getLong(cursor.getColumnIndex("_date"));
		}
	}
	
	/**
	 * The copy has recordId -1, so saving it inserts a new records row rather than touching this
	 * solution.
	 */
	public Record toRecord()
	{
		return new Record(puzzleRef, type, tipCount, errCount, submitCount, retryCount, duration, date);
	}

	public void setBestRecord(int bestRecord) {
		this.bestRecord = bestRecord;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues v = super.toContentValues();
	
		v.put("_solution", solution);
		v.put("_best_record", bestRecord);
		v.put("_fill", filledCount);
		v.put("_total", totalCount);
		// Stored as 1 or 0; the cursor constructor reads any nonzero value back as true.
		v.put("_submit", submitted ? 1 : 0);
	
		return v;
	}

	public void setFilledCount(int filledCount) {
		this.filledCount = filledCount;
	}

	/**
	 * Starts over from scratch: every counter, the retry count and the submitted flag are cleared
	 * and date becomes now, while totalCount and bestRecord are kept.
	 */
	public void reset() {
		tipCount = 0;
		errCount = 0;
		submitCount = 0;
		retryCount = 0;
		duration = 0;
		date = System.currentTimeMillis();
		solution = null;
		filledCount = 0;
		submitted = false;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Unlike reset, this counts the attempt in retryCount and keeps submitCount and the submitted
	 * flag.
	 */
	public void retry() {
		tipCount = 0;
		errCount = 0;
		retryCount++;
		duration = 0;
		date = System.currentTimeMillis();
		solution = null;
		filledCount = 0;
	}

	public String getSolution() {
		return solution;
	}

	public int getBestRecord() {
		return bestRecord;
	}

	public int getFilledCount() {
		return filledCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean isSubmitted() {
		return submitted;
	}

}
