/*
 * Reads the bundled data through three readers and pins counts and first entries: ShuffledIds, a
 * ShuffledList deck on the essay path from PrefUtils, and RecommendManager. A second test shows
 * that a deck given an empty path loads without failing and iterates nothing.
 */
package com.calvera.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvera.core.app.RecommendManager;
import com.calvera.play.util.PrefUtils;
import com.calvera.shuffle.ItemEntry;
import com.calvera.shuffle.ShuffledList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataAssetsTest {
	@Test
	public void readsIdsDeckAndRecommendations() {
		Application app = RuntimeEnvironment.getApplication();
		ShuffledIds ids = new ShuffledIds(app);
		assertEquals(60, ids.getCount());
		assertEquals(97, ids.getId(61));

		// The deck has no entries until load(app) runs, so size and getEntry are only read after
		// it.
		ShuffledList deck = new ShuffledList(0, PrefUtils.getEssay(app));
		deck.load(app);
		assertEquals(60, deck.size());
		ItemEntry entry = deck.getEntry(0);
		assertEquals(18, entry.getId());
		assertEquals("爱不释手", entry.getLabel().toString());
		// There is one tag per character of the label: four characters give four syllables.
		assertArrayEquals(new String[] {"ài", "bù", "shì", "shǒu"}, entry.getTags());

		RecommendManager recommend = new RecommendManager(app);
		assertEquals(2, recommend.getCategoryCount());
		// The first recommendation category's first entry must carry a positive icon value.
		assertTrue(recommend.getCategory(0).getEntry(0).getIcon() > 0);
	}

	@Test
	public void deckWithoutAPathIteratesNothing() {
		// An empty path must not make load throw, and the iterator must report no entries.
		ShuffledList deck = new ShuffledList(0, "");
		deck.load(RuntimeEnvironment.getApplication());
		assertFalse(deck.iterator().hasNext());
	}
}
