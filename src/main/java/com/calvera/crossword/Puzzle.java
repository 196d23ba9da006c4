/*
 * Loads a crossword grid from an app asset and derives word indexes and answer strings from it.
 * loadFromAssets reads the asset bytes, and decodeAndParse turns them into a JSON object, through
 * SecureDecoder when a key is given. readFields then copies the content, clue and id arrays, and
 * computeLayout builds the cell position tables and answers from them; this order matters because
 * each step reads the fields the one before wrote. After construction only setIdentity changes
 * state, stamping the catalog code and level from outside. findCell and the answer arrays share
 * one numbering: the k-th run of two or more letters, counted row by row for across or column by
 * column for down.
 */
package com.calvera.crossword;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.calvera.crypto.SecureDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Puzzle {

	private int mColumns;
	private int mRows;

	/**
	 * One string per grid row; each char is a letter, or mEmptyChar for a blocked cell. The layout
	 * comes from these string lengths, not from mColumns and mRows.
	 */
	String[] mContent;

	String[] mHorizontal;
	String[] mVertical;

	private long code;
	private int level;

	String[] mHorizontalAnswer;
	String[] mVerticalAnswer;

	/**
	 * Holds 1 for a letter cell and 0 for a blocked one, in the same shape as mContent.
	 */
	int[][] mContentPosition;

	/**
	 * Per cell, the index of the across word it belongs to, or -1 when it is blocked or stands
	 * alone between blocks; mVerticalPosition holds the same for down words.
	 */
	int[][] mHorizontalPosition;
	int[] mHorizontalIds;
	int[][] mVerticalPosition;
	int[] mVerticalIds;

	/**
	 * Marks a blocked cell in the content strings; computeIndexes compares each char against it.
	 */
	char mEmptyChar = '\uff0a';

	public Puzzle(Context context, String filePath)throws IOException ,JSONException
	{
		loadFromAssets(context, filePath);
	}

	private void loadFromAssets(Context context, String filePath) throws IOException ,JSONException
	{
		final AssetManager am = context.getAssets();
		InputStream stream;
		stream = am.open(filePath);
		// Reads the whole asset into a buffer that starts at 4 KiB and grows by 1 KiB each time it
		// fills. pos ends as the count of valid bytes and is passed on in place of buffer.length.
		byte[] buffer = new byte[1024 * 4];
		int count, pos = 0;
		while ((count = stream.read(buffer, pos, buffer.length - pos)) != -1) {
			pos += count;
			if (pos == buffer.length) {
				byte[] tl = new byte[buffer.length + 1024];
				System.arraycopy(buffer, 0, tl, 0, buffer.length);
				buffer = tl;
			}
		}
		stream.close();

		String assetKey = "{<?.@#)&^";

		decodeAndParse(buffer, pos, assetKey);

	}

	private void parse(JSONObject json)throws JSONException
	{
		readFields(json);
		computeLayout();
	}

	private void decodeAndParse(byte[] content,int length,String assetKeys)throws IOException ,JSONException
	{
		String json;
		// With an empty key the bytes are read as plain UTF-8 JSON; otherwise only the first
		// length bytes go to SecureDecoder, and its output is read as UTF-8.
		if (TextUtils.isEmpty(assetKeys)) {
			json = new String(content, 0, length, "UTF-8");
		} else {
			json = new String(SecureDecoder.decode(content, length,
					assetKeys), "UTF-8");
		}

		JSONObject jsonObject = new JSONObject(json);

		parse(jsonObject);

	}

	private void readFields(JSONObject puzzle)throws JSONException
	{
		// Missing sizes default to 10; they feed only the getters and the answer builders' initial
		// capacity.
		mColumns = puzzle.optInt("columns", 10);
		mRows = puzzle.optInt("rows", 10);

		// All five arrays are required: optJSONArray returns null for a missing key, so length()
		// throws a NullPointerException and the constructor fails.
		JSONArray contentArray = puzzle.optJSONArray("content");
	
		mContent = new String[contentArray.length()];
		for(int i = 0; i < contentArray.length(); i++)
		{
			mContent[i] = contentArray.getString(i);
		}

		JSONArray horizontalArray = puzzle.optJSONArray("horizontal");
		mHorizontal = new String[horizontalArray.length()];
		for(int i = 0; i < horizontalArray.length(); i++)
		{
			mHorizontal[i] = horizontalArray.getString(i);
		}

		JSONArray verticalArray = puzzle.optJSONArray("vertical");
		mVertical = new String[verticalArray.length()];
		for(int i = 0; i < verticalArray.length(); i++)
		{
			mVertical[i] = verticalArray.getString(i);
		}
		
		// These are the numbers for the across and down clues, kept as given; nothing here ties
		// them to the computed word indexes.
		JSONArray hidsArray = puzzle.optJSONArray("hids");
		mHorizontalIds = new int[hidsArray.length()];
		for(int i = 0; i < hidsArray.length(); i++)
		{
			mHorizontalIds[i] = hidsArray.getInt(i);

		}
		
		JSONArray vidsArray = puzzle.optJSONArray("vids");
		mVerticalIds = new int[vidsArray.length()];
		for(int i = 0; i < vidsArray.length(); i++)
		{
			mVerticalIds[i] = vidsArray.getInt(i);
		}
	}

	private void computeLayout()
	{
		// Indexes come first, since computeAnswers walks the position tables built here.
		computeIndexes();
		computeAnswers();
	}

	private void computeIndexes()
	{
		mContentPosition = new int[mContent.length][];

		for (int i = 0; i < mContent.length; i++) {
			int colCount = mContent[i].length();
			mContentPosition[i] = new int[colCount];
			for (int j = 0; j < colCount; j++) {
				mContentPosition[i][j] = (mContent[i].charAt(j) == mEmptyChar ? 0
						: 1);
			}
		}

		// Across words are numbered row by row. Two adjacent letters give both cells the current
		// ix, and ix moves on when a run ends at a blocked cell or at the row's last column. For
		// example, the row "AB*CDE" with * blocked gives 0,0,-1,1,1,1 and leaves ix at 2 for the
		// next row.
		mHorizontalPosition = new int[mContentPosition.length][];
		int ix = 0;

		for (int i = 0; i < mContentPosition.length; i++) {
			int cols = mContentPosition[i].length;
			mHorizontalPosition[i] = new int[cols];
			for (int j = 0; j < cols; j++) {
				mHorizontalPosition[i][j] = -1;
			}

			int lastPos = cols - 1;

			for (int j = 0; j < cols - 1; j++) {
				int ti = mContentPosition[i][j];
				int nti = mContentPosition[i][j + 1];

				if (ti > 0 && nti > 0) {
					mHorizontalPosition[i][j] = ix;
					mHorizontalPosition[i][j + 1] = ix;
					if (j + 1 == lastPos) {
						ix++;
					}
				} else if (ti > 0 && nti <= 0) {
					// A letter before a block closes a word only if it was already numbered, so a
					// lone letter uses up no index.
					ix += (mHorizontalPosition[i][j] >= 0 ? 1 : 0);
				}
			}

		}

		// Every cell starts at -1 before the down pass, so cells outside any down run stay -1.
		mVerticalPosition = new int[mContentPosition.length][];

		for (int i = 0; i < mContentPosition.length; i++) {
			int cols = mContentPosition[i].length;
			mVerticalPosition[i] = new int[cols];
			for (int j = 0; j < cols; j++) {
				mVerticalPosition[i][j] = -1;
			}
		}

		ix = 0;

		// Down words use the same pair rule but are numbered column by column. Row 0's length
		// serves as the column count, so every row is read as being at least that long.
		int cols = mContentPosition[0].length;

		for (int i = 0; i < cols; i++) {
			int lastRow = mContentPosition.length - 1;
			for (int j = 0; j < mContentPosition.length - 1; j++) {
				int ti = mContentPosition[j][i];
				int nti = mContentPosition[j + 1][i];

				if (ti > 0 && nti > 0) {
					mVerticalPosition[j][i] = ix;
					mVerticalPosition[j + 1][i] = ix;

					if (j + 1 == lastRow) {
						ix++;
					}

				} else if (ti > 0 && nti <= 0) {
					ix += (mVerticalPosition[j][i] >= 0 ? 1 : 0);

				}
			}

		}
	}

	private void computeAnswers()
	{
		// The array is sized by the across clue count, so the content must hold exactly that many
		// runs: one more makes answer[row] throw, and fewer leave null slots.
		mHorizontalAnswer = new String[mHorizontal.length];

		int row = -1;

		String[] answer = mHorizontalAnswer;

		StringBuilder sb = new StringBuilder(getColumns());
		
		
		int[][] textPosition = mHorizontalPosition;
		
		for(int i = 0; i < textPosition.length; i++)
		{
			for(int j = 0; j < textPosition[i].length; j++)
			{
				int pos = textPosition[i][j];
				
				if(pos >= 0)
				{
					// A run starts when the builder is empty, so row steps to the next word; runs
					// come in the same row-major order computeIndexes used, so row equals that
					// word's index.
					if(sb.length() == 0)
					{
						row++;
					}
					
					sb.append(mContent[i].charAt(j));
				}
				else
				{
					// A -1 cell ends the current run and stores it.
					if(sb.length() > 0)
					{
						answer[row] = sb.toString();
						sb.delete(0, sb.length());
					}
				}
			}
			
			// Flushes a run that reaches the row's last column.
			if(sb.length() > 0)
			{
				answer[row] = sb.toString();
				sb.delete(0, sb.length());
			}
		}

		mVerticalAnswer = new String[mVertical.length];

		row = -1;

		answer = mVerticalAnswer;

		sb = new StringBuilder(getRows());

		textPosition = mVerticalPosition;
		// Columns are walked in the outer loop and rows in the inner one, matching the down
		// numbering.
		int cols = textPosition[0].length;
		for(int j = 0; j < cols; j++)
		{
			for(int i = 0; i < textPosition.length; i++)
			{
				int pos = textPosition[i][j];
				
				if(pos >= 0)
				{
					if(sb.length() == 0)
					{
						row++;
					}
					
					sb.append(mContent[i].charAt(j));
				}
				else
				{
					if(sb.length() > 0)
					{
						answer[row] = sb.toString();
						sb.delete(0, sb.length());
					}
				}
			}
			
			if(sb.length() > 0)
			{
				answer[row] = sb.toString();
				sb.delete(0, sb.length());
			}
		}

	}
	
	/**
	 * Returns 0 when the matching clue array is not set.
	 */
	public int getClueCount(int type)
	{
		int count = 0;
		
		// type 1 is horizontal, anything else vertical
		if(type == CrosswordGrid.WORD_ACROSS)
		{
			count = mHorizontal == null ? 0 : mHorizontal.length;
		}
		else
		{
			count = mVertical == null ? 0 : mVertical.length;
		}
		
		return count;
	}

	/**
	 * Stays zero until setIdentity is called.
	 */
	public long getCode() {
		return code;
	}

	/**
	 * index is not range-checked; an index outside the clue array throws.
	 */
	public String getClue(int type, int index)
	{
		String clue = "";
		
		if(type == CrosswordGrid.WORD_ACROSS)
		{
			clue = mHorizontal == null ? "" : mHorizontal[index];
		}
		else
		{			
			clue = mVertical == null ? "" : mVertical[index];
		}
		
		return clue;
	}
	
	/**
	 * The code and level are not in the puzzle JSON; the caller sets them after construction.
	 */
	void setIdentity(long code, int level)
	{
		this.code = code;
		this.level = level;
	}

	public int getLevel()
	{
		return level;
	}
	
	/**
	 * Returns the first cell, scanning rows top to bottom and each row left to right, whose word
	 * index equals num. That is the leftmost cell of an across word or the topmost cell of a down
	 * word. Point x is the column and y the row; the result is null for a negative or unknown num.
	 */
	public Point findCell(int type, int num)
	{
		if(num < 0)
		{
			return null;
		}
		
		int d[][] = null;
		
		if(type == CrosswordGrid.WORD_ACROSS)
		{
			d = mHorizontalPosition;
		}
		else
		{
			d = mVerticalPosition;
		}
		
		for (int i = 0; i < d.length; i++) {
			for (int j = 0; j < d[i].length; j++) {
				if (d[i][j] == num) {
					return new Point(j, i);
				}
			}
		}
		
		return null;
	}
	
	public char getEmptyChar()
	{
		return mEmptyChar;
	}
	
	
	public int getColumns()
	{
		return mColumns;
	}

	public int getRows()
	{
		return mRows;
	}
	
	/**
	 * Returns the internal array itself, so a caller's changes show up in this puzzle.
	 */
	public String[] getHorizontalAnswers()
	{
		return mHorizontalAnswer;
	}
	
	public String[] getVerticalAnswers()
	{
		return mVerticalAnswer;
	}
	
	public int[] getHorizontalIds()
	{
		return mHorizontalIds;
	}
	
	public int[] getVerticalIds()
	{
		return mVerticalIds;
	}	
	
	@Override
	public String toString() {
		return "Puzzle [mColumns=" + mColumns + ", mRows=" + mRows
				+ ", mContent=" + Arrays.toString(mContent)
				+ ", mHorizontal=" + Arrays.toString(mHorizontal)
				+ ", mVertical=" + Arrays.toString(mVertical)
				+ ", mHorizontalAnswer=" + Arrays.toString(mHorizontalAnswer)
				+ ", mVerticalAnswer=" + Arrays.toString(mVerticalAnswer)
				+ ", mContentPosition=" + Arrays.toString(mContentPosition)
				+ ", mHorizontalPosition="
				+ Arrays.toString(mHorizontalPosition) + ", mVerticalPosition="
				+ Arrays.toString(mVerticalPosition) + ", mEmptyChar="
				+ mEmptyChar + "]";
	}

}
