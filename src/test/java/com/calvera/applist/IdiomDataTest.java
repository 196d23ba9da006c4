/*
 * Robolectric tests of the idiom database. The @Before step runs the first-start install through a
 * DatabaseCheckThread and waits for it. Each test then checks the install result or queries
 * IdiomDatabase and PuzzleManager for known rows.
 */
package com.calvera.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvera.core.db.DatabaseExtractor;
import com.calvera.core.db.IdiomDatabase;
import com.calvera.core.db.IdiomRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IdiomDataTest {
	private Application app;
	/**
	 * Holds the code the check thread reports; it stays -1 until the callback runs.
	 */
	private final int[] result = {-1};

	@Before
	public void firstStartInstallsDatabase() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Precondition: each run starts with no database, so the install path is the one
		// exercised.
		assertTrue(!DatabaseExtractor.isDatabaseAvailable(app));
		DatabaseCheckThread checker = new DatabaseCheckThread(app, (thread, code) -> result[0] = code);
		checker.startCheck();
		// join waits for the background work. Idling the main looper then runs anything the thread
		// posted there, so a callback delivered that way has set result before the tests read it.
		checker.join();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void installsFromTheThirteenParts() {
		assertEquals(DatabaseCheckThread.RESULT_SUCCESSED, result[0]);
		assertTrue(DatabaseExtractor.isDatabaseAvailable(app));
	}

	@Test
	public void findsIdiomsByTextInitialsAndId() {
		IdiomDatabase db = new IdiomDatabase(app);
		// A traditional keyword is converted before the search.
		List found = db.search("畫蛇添足", 0, 4);
		assertEquals(1, found.size());
		assertEquals(9020, ((IdiomRecord) found.get(0)).getRowId());
		assertEquals(2, db.search("井", 1, 2).size());
		// A lower-case letter string is matched against the pinyin initials of each idiom.
		assertEquals("守株待兔", ((IdiomRecord) db.search("szdt", 0, 3).get(0)).getIdiom());
		// A keyword that mixes letters and characters is expected to give null rather than an
		// empty list.
		assertNull(db.search("sz守", 0, 3));

		IdiomRecord r = db.findById(18600, 4);
		assertEquals("shǒu zhū dài tù", r.getPinyin());
		assertEquals("比喻死守狭隘的经验，不知变通；也比喻妄想不劳而获。", r.getMeaning());
		assertEquals("《韩非子·五蠹》", r.getOrigin());
		assertEquals("作谓语、宾语；含贬义", r.getUsage());
		assertEquals("找工作要主动出击，不能守株待兔。", r.getExample());
		assertEquals("刻舟求剑", r.getSynonyms());
		assertEquals("随机应变", r.getAntonyms());
		assertEquals("to wait by a stump for a hare to run into it", r.getEnglish());
		assertTrue(r.getStory().startsWith("宋国有个农夫"));
		assertNull(r.getRiddle());
		// The stored pinyin of this row is replaced by PinyinLookup.
		assertEquals("hè qiāng shí dàn", db.findById(8328, 3).getPinyin());
		assertNull(db.findById(2, 2));
	}

	/** Each crossword answer's id opens that idiom's record, as the answers list does. */
	@Test
	public void crosswordAnswersHaveTheirIdioms() {
		IdiomDatabase db = new IdiomDatabase(app);
		com.calvera.crossword.PuzzleManager puzzles = new com.calvera.crossword.PuzzleManager(app);
		// Called before the loop reads getCount and getEntry.
		puzzles.reload();
		// Every puzzle is checked, across both its horizontal and its vertical answers, each
		// against the idiom stored under its id.
		for (int i = 0; i < puzzles.getCount(); i++) {
			com.calvera.crossword.Puzzle p = puzzles.loadPuzzle(puzzles.getEntry(i).getCode());
			for (int k = 0; k < p.getHorizontalIds().length; k++)
				assertEquals(p.getHorizontalAnswers()[k], db.findById(p.getHorizontalIds()[k], 4).getIdiom());
			for (int k = 0; k < p.getVerticalIds().length; k++)
				assertEquals(p.getVerticalAnswers()[k], db.findById(p.getVerticalIds()[k], 4).getIdiom());
		}
	}
}
