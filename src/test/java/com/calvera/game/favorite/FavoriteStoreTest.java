/*
 * Adds two favorites, then checks listing, ordering and lookup by idiom id. It removes one
 * favorite by the row id that addFavorite returned, and checks that lookup then gives 0 and one
 * favorite remains.
 */
package com.calvera.game.favorite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {
	@Test
	public void addsListsAndRemovesFavorites() {
		FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
		long first = store.addFavorite(18600, "守株待兔", "shǒu zhū dài tù");
		store.addFavorite(9020, "画蛇添足", "huà shé tiān zú");
		assertEquals(2, store.getAllFavorites().size());
		// getFavoritesByIdiom puts 9020 first, even though it was added after 18600.
		assertEquals(9020, ((FavoriteEntry) store.getFavoritesByIdiom().get(0)).getIdiomId());
		assertEquals(first, store.findFavoriteId(18600));

		// removeFavorite returns 1 here, and findFavoriteId returns 0 once the idiom has no
		// favorite.
		assertEquals(1, store.removeFavorite(first));
		assertEquals(0, store.findFavoriteId(18600));
		assertEquals(1, store.getAllFavorites().size());
		assertEquals("画蛇添足", ((FavoriteEntry) store.getAllFavorites().get(0)).getTitle());
	}
}
