/*
 * Supplies integer ids from the asset ids.bin, loaded lazily on first use and cached. shuffle
 * permutes the cached array in place, so later getId calls see the new order.
 */
package com.calvera.core.model;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ShuffledIds {

	private Context context;
	private int[] ids;

	public ShuffledIds(Context ctx) {
		context = ctx;
	}

	/**
	 * Skips 8 bytes, then reads a big-endian int count and that many big-endian ints. The context
	 * is released only after a successful read. On failure null is returned, the callers store it,
	 * and the next call reads again.
	 */
	private int[] readIds() {
		if (null != ids) {
			return ids;
		}

		try {
			InputStream is = context.getAssets().open("ids.bin");
			DataInputStream dis = new DataInputStream(is);

			byte[] bb = new byte[8];
			dis.readFully(bb);

			int sz = dis.readInt();
			ids = new int[sz];

			for (int i = 0; i < sz; ++i) {
				ids[i] = dis.readInt();
			}

			dis.close();
			is.close();
			context = null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return ids;
	}

	public int getCount() {
		ids = readIds();
		if (null == ids) {
			return 0;
		}
		return ids.length;
	}

	public int getId(int i) {
		ids = readIds();
		if (null == ids || ids.length == 0) {
			return 1;
		}
		// Wraps the index by the array length, so with 5 ids getId(7) returns ids[2].
		return ids[i % ids.length];
	}

	/**
	 * Performs number random swaps of two positions, which may coincide, seeded from the current
	 * time.
	 */
	public void shuffle(int number) {
		ids = readIds();
		if (null == ids || ids.length == 0) {
			return;
		}

		Random random = new Random(System.currentTimeMillis());
		for (int i = 0; i < number; ++i) {
			int n1, n2;
			n1 = random.nextInt(ids.length);
			n2 = random.nextInt(ids.length);

			int t = ids[n1];
			ids[n1] = ids[n2];
			ids[n2] = t;
		}
	}
}
