/*
 * Reports the current ad height, which CrosswordView subtracts from its measured height when that
 * value changes.
 */
package com.calvera.play.crossword.board;

public interface AdHeightProvider {
	public int getAdHeight();
}
