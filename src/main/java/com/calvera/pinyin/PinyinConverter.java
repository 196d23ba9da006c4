/*
 * Turns strings containing Chinese characters into lowercase pinyin spellings and initial-letter
 * strings, using a table loaded in the background. startLoad hands loadTable to a TableLoader
 * task, which sets loaded; until then toPinyin, toInitials and getWords return null. Each
 * character is found by binary search in table, whose rows pair a code point with indexes into
 * words. Every combination of readings is generated, and characters with no entry are kept as they
 * are.
 */
package com.calvera.pinyin;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.R;
import com.calvera.crypto.GzipUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class PinyinConverter {
	protected Context context;

	/**
	 * Each row's first char is its code point and the rest are indexes into words, one per
	 * reading; lookupPinyin's binary search relies on rows being ascending by code point.
	 */
	private char[][] table;
	private String[] words;
	private char firstChar;
	private char lastChar;

	/**
	 * Package-private so TableLoader can set it once loadTable returns.
	 */
	boolean loaded;
	private TableLoader loader;

	public PinyinConverter(Context ctx) {
		context = ctx;
		firstChar = '\u3007';
		lastChar = '\u9fbf';
		loader = null;
		loaded = false;
	}

	/**
	 * Assembles a big-endian int from four bytes; the masks stop sign extension of negative bytes.
	 * For example, bytes 00 00 01 2C give 300.
	 */
	private int readInt(byte[] b, int offset) {
		int ret =
				(((b[offset + 0] << 24) & 0xFF000000))
						| (((b[offset + 1] << 16) & 0x00FF0000))
						| (((b[offset + 2] << 8) & 0x0000FF00))
						| (((b[offset + 3]) & 0x000000FF))
				;
		return ret;
	}

	private static byte[] gunzipRange(byte[] data, int offset, int size)
			throws IOException {
		return GzipUtil.gunzip(data, offset, size);
	}

	/**
	 * Big-endian unsigned 16-bit read; for example, bytes 01 02 give 0x0102.
	 */
	private char readChar(byte[] b, int offset) {
		char ret =
				(char) ((((short) b[offset + 0] << 8) & 0x0FF00)
						| (((short) b[offset + 1]) & 0x00FF))
				;
		return ret;
	}

	/**
	 * Returns the initials list followed by the full pinyin list for the same string, with no
	 * deduplication across the two. For one character read "zhong" it gives ["z", "zhong"].
	 */
	public List getWords(String str) {
		if (!loaded) {
			return null;
		}

		List initials = toInitials(str);
		List pinyin = toPinyin(str);
		initials.addAll(pinyin);

		return initials;
	}

	/**
	 * Creates the loader only once and only while nothing is loaded; returns true in every case.
	 */
	public boolean startLoad() {
		if (!loaded && null == loader) {
			loader = new TableLoader(this);
			// resource holding the compressed pinyin table
			loader.execute(R.drawable.hah);
		}

		return true;
	}

	protected String[] lookupPinyin(char ch) {
		if (null == words || null == table) {
			return null;
		}
		// Characters outside the first and last row keys get null without searching.
		if (ch > table[table.length - 1][0]) {
			return null;
		}
		if (ch < table[0][0]) {
			return null;
		}

		int begin = 0;
		int end = table.length - 1;
		int mid;
		for (; ; ) {
			mid = (begin + end) / 2;
			char point = table[mid][0];

			String[] pinyins = null;

			if (point == ch) {
				pinyins = new String[table[mid].length - 1];
				for (int ci = 0; ci < pinyins.length; ++ci) {
					char wordIndex = table[mid][ci + 1];
					pinyins[ci] = words[wordIndex];
				}

				return pinyins;
			}

			if (begin >= end) {
				break;
			}

			if (ch > point) {
				begin = mid + 1;
			} else {
				end = mid - 1;
			}
		}

		if (ch != table[mid][0]) {
			return null;
		}

		String[] pinyins = new String[table[mid].length - 1];
		for (int ci = 0; ci < pinyins.length; ++ci) {
			char wordIndex = table[mid][ci + 1];
			pinyins[ci] = words[wordIndex];
		}

		return pinyins;
	}

	public List toPinyin(String str) {
		if (!loaded) {
			return null;
		}
		// An empty string, or one with no char in firstChar..lastChar, gives an empty list rather
		// than null.
		if (TextUtils.isEmpty(str) || !containsChinese(str)) {
			return new Vector(0);
		}

		String pinyins[][] = new String[str.length()][];
		for (int i = 0; i < pinyins.length; ++i) {
			pinyins[i] = lookupPinyin(str.charAt(i));
		}

		// Seeds the result with each reading of the first character, or with the character itself
		// when it has no entry.
		String[] first_characters = pinyins[0];
		Vector<String> result = new Vector<String>(20);

		if (null == first_characters) {
			result.add("" + str.charAt(0));
		} else {
			for (String s : first_characters) {
				result.add("" + s);
			}
		}

		Vector<String> temp_result = new Vector<String>(30);
		// Expands the result as a cartesian product: each prefix is extended by every reading of
		// character i. For example, readings {a,b} then {c,d} give ac, ad, bc, bd.
		for (int i = 1; i < pinyins.length; ++i) {

			String[] py = pinyins[i];
			temp_result.clear();

			final int pyCount = result.size();
			for (int index = 0; index < pyCount; ++index) {
				String s = result.elementAt(index);

				if (null == py) {
					temp_result.add(s + str.charAt(i));
				} else {
					for (String pp : py) {
						temp_result.add(s + pp);
					}
				}
			}

			result.clear();
			result.addAll(temp_result);
		}

		// Reuses temp_result to collect lowercase strings, keeping only the first of any
		// case-insensitive duplicates.
		temp_result.clear();

		for (String s : result) {
			boolean found = false;
			for (String m : temp_result) {
				if (0 == s.compareToIgnoreCase(m)) {
					found = true;
					break;
				}
			}
			if (!found) {
				temp_result.add(s.toLowerCase());
			}
		}

		result.clear();

		return temp_result;
	}

	/**
	 * Reads a fixed number of bytes from the resource and gunzips a fixed slice of them. The
	 * inflated data holds an int row count; then, for each row, a byte length, a char code point
	 * and length-1 char word indexes; then an int word count and each word as a char byte length
	 * followed by its bytes.
	 */
	protected void loadTable() throws IOException {
		byte[] data = new byte[29740];
		InputStream inputStream = context.getResources().openRawResource(R.drawable.hah);
		DataInputStream dis = new DataInputStream(inputStream);
		dis.readFully(data);
		dis.close();
		inputStream.close();

		final int sPos = 1129;
		final int rSize = 28611;
		data = gunzipRange(data, sPos, rSize);

		int ti = 0;

		int tableSz = readInt(data, ti);
		ti += 4;

		table = new char[tableSz][];

		for (int pi = 0; pi < tableSz; ++pi) {
			byte lineCount = data[ti];
			++ti;

			char[] ca = new char[lineCount];

			char point = readChar(data, ti);
			ti += 2;
			ca[0] = point;

			for (int ci = 1; ci < lineCount; ++ci) {
				char wordIndex = readChar(data, ti);
				ti += 2;
				ca[ci] = wordIndex;
			}

			table[pi] = ca;
		}

		int wordCount = readInt(data, ti);
		ti += 4;
		words = new String[wordCount];

		for (int pi = 0; pi < wordCount; ++pi) {
			char count = readChar(data, ti);
			ti += 2;
			// Decodes count bytes with the platform default charset.
			String s = new String(data, ti, count);
			ti += count;
			words[pi] = s;
		}
	}

	/**
	 * Same expansion as toPinyin, but each reading contributes only its first letter. For example,
	 * readings {zhong} then {guo, wen} give zg and zw.
	 */
	public List toInitials(String str) {
		if (!loaded) {
			return null;
		}
		if (TextUtils.isEmpty(str) || !containsChinese(str)) {
			return new Vector(0);
		}

		String pinyins[][] = new String[str.length()][];
		for (int i = 0; i < pinyins.length; ++i) {
			pinyins[i] = lookupPinyin(str.charAt(i));
		}

		String[] first_characters = pinyins[0];
		Vector<String> result = new Vector<String>(20);

		if (null == first_characters) {
			result.add("" + str.charAt(0));
		} else {
			for (String s : first_characters) {
				result.add("" + s.charAt(0));
			}
		}

		Vector<String> temp_result = new Vector<String>(30);

		for (int i = 1; i < pinyins.length; ++i) {

			String[] py = pinyins[i];
			temp_result.clear();

			final int pyCount = result.size();
			for (int index = 0; index < pyCount; ++index) {
				String s = result.elementAt(index);

				if (null == py) {
					temp_result.add(s + str.charAt(i));
				} else {
					for (String pp : py) {
						temp_result.add(s + pp.charAt(0));
					}
				}
			}

			result.clear();
			result.addAll(temp_result);
		}

		temp_result.clear();

		for (String s : result) {
			boolean found = false;
			for (String m : temp_result) {
				if (0 == s.compareToIgnoreCase(m)) {
					found = true;
					break;
				}
			}
			if (!found) {
				temp_result.add(s.toLowerCase());
			}
		}

		result.clear();

		return temp_result;
	}

	/**
	 * Returns true as soon as any char lies within firstChar..lastChar inclusive; all other chars,
	 * such as ASCII, are ignored.
	 */
	protected boolean containsChinese(String str) {
		boolean has_chinese = false;
		final int len = str.length();
		for (int i = 0; i < len; ++i) {
			char ch = str.charAt(i);
			if (ch < firstChar || ch > lastChar) {
				continue;
			}
			has_chinese = true;
			break;
		}
		return has_chinese;
	}
}
