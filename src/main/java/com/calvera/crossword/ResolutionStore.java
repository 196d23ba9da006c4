/*
 * Saves and loads Record and Solution rows through ResolutionDbHelper. Without a context no helper
 * is built, and every method then returns null. Saves choose update or insert from the object's
 * recordId and write back the id of a newly inserted row, so the same object can be saved
 * repeatedly.
 */
package com.calvera.crossword;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Vector;

public class ResolutionStore {
	
	private ResolutionDbHelper mHelper;
	
	private Context mContext;
	
	public ResolutionStore(Context context)
	{
		mContext = context;
		
		if(mContext != null)
		{			
			mHelper = new ResolutionDbHelper(this, mContext);
		}
		else
		{
			mHelper = null;
		}
	}
	
	public Solution findSolution(long code, int level)
	{
		if(mHelper == null)
		{
			return null;
		}
		
		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		// The level argument is matched against the _type column; when several rows match, only
		// the first is read, with all detail columns.
		Cursor c = db.query("solutions", null, "_puzzle_ref=? AND _type=?", new String[]{String.valueOf(code), String.valueOf(level)}, null, null, null);

		if(c != null)
		{
			if(c.getCount() == 0)
			{
				c.close();
				
				return null;
			}
			
			c.moveToNext();
			
			Solution solution = new Solution(c, true);
			
			c.close();
			
			return solution;
		}
		
		return null;
	}

	public Solution saveSolution(Solution solution)
	{
		if(solution == null)
		{
			return null;
		}
		
		if(mHelper == null)
		{
			return null;
		}

		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		if(db != null)
		{
			if(solution.recordId >= 0)
			{
				db.update("solutions", solution.toContentValues(), "_id=?", new String[]{String.valueOf(solution.recordId)});
			}				
			else
			{
				 // insert returns -1 on failure, which leaves recordId negative, so the next save
				 // tries another insert.
				 long id = db.insert("solutions", "_puzzle_ref", solution.toContentValues());
				 solution.recordId = id;
			}			
		}
		
		return solution;
	}
	
	public Record saveRecord(Record record)
	{		
		if(record == null)
		{
			return null;
		}
		
		if(mHelper == null)
		{
			return null;
		}

		SQLiteDatabase db = mHelper.getWritableDatabase();
		
		if(record.recordId >= 0)
		{
			db.update("records", record.toContentValues(), "_id=?", new String[]{String.valueOf(record.recordId)});
		}
		else
		{
			 long id = db.insert("records", "_puzzle_ref", record.toContentValues());
			 record.recordId = id;
		}			
				
		
		return record;
	}

	
	public List getAllSolutions()
	{
		Vector list = null;
		
		if(mHelper != null)
		{
			SQLiteDatabase db = mHelper.getWritableDatabase();
			
			// Only summary columns are fetched, so each Solution is built without detail; rows
			// come sorted by puzzle code.
			Cursor c = db.query("solutions", new String[]{"_id","_puzzle_ref", "_type", "_best_record", "_fill", "_total", "_submit"}, null, null, null, null,"_puzzle_ref ASC");
			
			if(c == null)
			{
				list = new Vector();
			}
			else
			{			
				if(c.getCount() == 0)
				{
					c.close();
					return new Vector();
				}
	
	
				list = new Vector(c.getCount());
				
				while(c.moveToNext())
				{
					Solution solution = new Solution(c, false);
					
					list.add(solution);
				}
				
				c.close();
			}
		}
		
		// null without a helper; otherwise a Vector that may be empty.
		return list;
	}

	
	/**
	 * Only mContext changes; the helper built in the constructor is kept.
	 */
	public void setContext(Context context)
	{
		mContext = context;
	}
	
}
