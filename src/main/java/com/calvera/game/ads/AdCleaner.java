/*
 * Resets the static show counter and last index to their starting values.
 */
package com.calvera.game.ads;

public class AdCleaner
{
	private static int showCount = 0;
	private static int lastIndex = -1;
	private static boolean enabled = false;

	public final static void cleanup()
	{
		showCount = 0;
		lastIndex = -1;
	}
}
