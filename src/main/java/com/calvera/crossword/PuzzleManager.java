/*
 * Keeps the puzzle catalog read from the puzzles.json asset and opens single puzzles from it. The
 * constructor only stores the context, so reload must run before entries are available.
 * loadEntries builds one PuzzleEntry per element of the top-level "array". findEntry, indexOf and
 * getEntry search or index that list, and loadPuzzle resolves a code to its entry, builds a Puzzle
 * from the puzzles folder and stamps it with the code and level 1.
 */
package com.calvera.crossword;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleManager {
	
	/**
	 * A raw Vector of PuzzleEntry objects in file order; callers cast on read.
	 */
	private Vector entries;
	private Context context;
	
	public PuzzleManager(Context context)
	{
		this.context = context;
		entries = new Vector(29);
	}
	
	private static String readStream(InputStream is, String encoding) throws IOException
	{
		// The buffer starts at 10 KiB and grows by 1 KiB whenever it fills, so a stream of any
		// length ends up in one String.
		byte[] buffer = new byte[10240];
		int count, pos = 0;
		while ((count = is.read(buffer, pos, buffer.length - pos)) != -1) {
			pos += count;
			if (pos == buffer.length) {
				byte[] tl = new byte[buffer.length + 1024];
				System.arraycopy(buffer, 0, tl, 0, buffer.length);
				buffer = tl;
			}
		}

		return new String(buffer, 0, pos, encoding);
	}
	
	private boolean loadEntries()throws IOException,JSONException
	{
		final AssetManager am = context.getAssets();
		InputStream stream;
		stream = am.open("puzzles.json");
		
		String json = readStream(stream, "UTF-8");
		
		stream.close();
		
		JSONObject joConfig = new JSONObject(json);
		
		JSONArray ja = joConfig.optJSONArray("array");
		
		// A missing or empty array is not an error; the catalog simply stays empty.
		if(ja == null || ja.length() == 0)
		{
			return true;
		}
		
		int count = ja.length();
		
		for(int k = 0; k < count; k++)
		{
			JSONObject jo = ja.getJSONObject(k);
			PuzzleEntry entry = new PuzzleEntry(jo);
			entries.add(entry);
		}
		
		return true;
	}
	
	public PuzzleEntry getEntry(int index)
	{
		 return (PuzzleEntry) entries.get(index);
	}
	
	public PuzzleEntry findEntry(long code)
	{
		for(Iterator it = entries.iterator(); it.hasNext();)
		{
			PuzzleEntry entry = (PuzzleEntry) it.next();
			if(entry.getCode() == code)
			{
				return entry;
			}
		}
		
		return null;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public boolean reload()
	{
		// Clearing first keeps a reload from duplicating entries. If parsing fails partway,
		// entries added before the failure remain and false is returned.
		entries.clear();
		boolean ok = true;
		
		try{
			ok = loadEntries();
		}catch(Exception e)
		{
			ok = false;
		}
		
		return ok;
	}

	public int getCount()
	{
		return entries.size();
	}
	
	public int indexOf(long code)
	{
		int index = -1;
		
		for(int i = 0; i < getCount(); i++)
		{
			if(((PuzzleEntry) entries.get(i)).getCode() == code)
			{
				index = i;
				break;
			}
		}
		
		
		return index;
	}
	
	/**
	 * Returns null when the code is not in the catalog or when the asset cannot be read or parsed;
	 * the error is only printed.
	 */
	public Puzzle loadPuzzle(long code)
	{
		PuzzleEntry entry = findEntry(code);
		
		Puzzle puzzle = null;
		
		if(entry != null)
		{
			try{
				puzzle = new Puzzle(context, "puzzles/" + entry.getFileName());
				puzzle.setIdentity(code, 1);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		
		return puzzle;
	}
	
	
}
