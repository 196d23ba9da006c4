/*
 * Checks that the pinyin converter answers null until its table has loaded, then spells each idiom
 * both as initials and in full. A character with more than one reading yields one spelling per
 * combination of readings.
 */
package com.calvera.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinyinConverterTest {
	@Test
	public void convertsTheIdiomsCharacters() throws Exception {
		PinyinConverter converter = new PinyinConverter(RuntimeEnvironment.getApplication());
		// Before startLoad there is no table, so even a known idiom gives null.
		assertNull(converter.getWords("守株待兔"));
		converter.startLoad();
		// Loading completes off the test thread. The loop polls up to 200 times, 10 ms apart
		// (about two seconds), and runs pending main-looper tasks on each pass, stopping as soon
		// as a single character resolves.
		for (int i = 0; i < 200 && converter.getWords("守") == null; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Arrays.asList("szdt", "shouzhudaitu"), converter.getWords("守株待兔"));
		// 弹 reads as d or t, so two initials strings come back, in the order of its readings.
		assertEquals(Arrays.asList("dndq", "dntq"), converter.toInitials("对牛弹琴"));
		// Each 阿 reads a or e, so the two of them give 2 × 2 = 4 strings. The first 阿 varies
		// slowest: agaw, agew, egaw, egew.
		assertEquals(Arrays.asList("agaw", "agew", "egaw", "egew"), converter.toInitials("阿姑阿翁"));
		// A character outside the table is kept as it is.
		assertEquals(Arrays.asList("zuojing你"), converter.toPinyin("坐井你"));
	}
}
