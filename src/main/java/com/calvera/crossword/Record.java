/*
 * Holds the statistics of one play of a puzzle and maps them to the records table columns for
 * ResolutionStore. recordId stays -1 until the store inserts the row and writes back the new id;
 * after that, saves update that row instead of inserting.
 */
package com.calvera.crossword;

import android.content.ContentValues;

public class Record {
	
	/**
	 * -1 marks a record not yet stored; ResolutionStore checks for >= 0 to choose update over
	 * insert.
	 */
	protected long recordId = -1;
	
	protected long puzzleRef;
	protected int type;
	protected int tipCount;
	protected int errCount;
	protected int submitCount;
	protected int retryCount;
	protected int duration;
	protected long date;
	
	public Record()
	{
		
	}

	/**
	 * Leaves recordId at -1, so saving this record inserts a new row.
	 */
	public Record(long puzzleCode, int type, int tip, int err, int submit, int retry,
			int duration, long date) {
		super();
		this.puzzleRef = puzzleCode;
		this.type = type;
		this.tipCount = tip;
		this.errCount = err;
		this.submitCount = submit;
		this.retryCount = retry;
		this.duration = duration;
		this.date = date;
	}
	
	public void setPuzzleRef(long puzzleRef)
	{
		this.puzzleRef = puzzleRef;
	}

	/**
	 * The keys match the records table columns. recordId is left out, so the row id comes from the
	 * insert.
	 */
	public ContentValues toContentValues() {
		ContentValues v = new ContentValues();
		
		v.put("_puzzle_ref", puzzleRef);
		v.put("_type", type);
		v.put("_tip_count", tipCount);
		v.put("_err_count", errCount);
		v.put("_submit_count", submitCount);
		v.put("_retry_count", retryCount);
		v.put("_duration", duration);
		v.put("_date", date);
						
		return v;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTipCount(int tipCount) {
		this.tipCount = tipCount;
	}

	public void setErrCount(int errCount) {
		this.errCount = errCount;
	}

	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getPuzzleRef() {
		return puzzleRef;
	}

	public int getType() {
		return type;
	}

	public int getTipCount() {
		return tipCount;
	}

	public int getErrCount() {
		return errCount;
	}

	public int getSubmitCount() {
		return submitCount;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getDuration() {
		return duration;
	}
	
	
}
