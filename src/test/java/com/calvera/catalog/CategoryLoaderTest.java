/*
 * Checks that CategoryLoader builds four category trees, for types 1 to 4, each with a root whose
 * id equals its type and whose title matches the expected list. It also checks that a subcategory
 * two levels down is found again by its id as the same object. Finally it pins the title and id
 * array of the first leaf in tree 1.
 */
package com.calvera.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryLoaderTest {
	@Test
	public void loadsEachTreeWithChildrenAndIds() {
		CategoryLoader loader = new CategoryLoader(RuntimeEnvironment.getApplication());
		// Titles are indexed by type - 1, so type 1 expects 写人 and type 4 expects 事理.
		String[] titles = {"写人", "写物", "写事", "事理"};
		for (int type = 1; type <= 4; type++) {
			Category root = loader.getCategory(type);
			assertEquals(type, root.getId());
			assertEquals(titles[type - 1], root.getTitle());
			// getChildren returns an untyped list, so each level is cast, and only the first child
			// is followed.
			Category group = (Category) root.getChildren().get(0);
			Category sub = (Category) group.getChildren().get(0);
			// A subcategory is found again in the loaded tree, as CategoryEntryActivity asks.
			assertSame(sub, loader.getCategory(sub.getId()));
			// The subcategory's first child must carry at least one id.
			assertTrue(((Category) sub.getChildren().get(0)).getIds().length > 0);
		}
		// Path: tree 1, its first group, that group's first subcategory, then that subcategory's
		// children.
		List leaves = ((Category) ((Category) loader.getCategory(1).getChildren().get(0)).getChildren().get(0)).getChildren();
		Category leaf = (Category) leaves.get(0);
		assertEquals("坚持", leaf.getTitle());
		// Arrays.toString compares the whole array, so the order of the three ids matters too.
		assertEquals("[24300, 15800, 3200]", Arrays.toString(leaf.getIds()));
	}
}
