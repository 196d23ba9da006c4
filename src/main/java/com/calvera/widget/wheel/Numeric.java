/*
 * Keeps an int with its decimal digits, so the wheel picker can read a single place and a value
 * built from the high places only. digits is stored most significant first, but getDigit counts
 * from the ones place.
 */
package com.calvera.widget.wheel;

import java.util.Arrays;

/**
 * 按位拆分的整数，下标 0 为个位
 */
public class Numeric {

	private int[] digits;
	private int value;

	/**
	 * With no value, digits stays null and getDigitCount returns 0.
	 */
	public Numeric() {
		value = 0;
		digits = null;
	}

	public Numeric(int value) {
		setValue(value);
	}

	/**
	 * Zero and negatives give the single digit 0. For example, 305 gives [3, 0, 5].
	 */
	private int[] toDigits(int value) {
		int[] result;
		if (value <= 0) {
			result = new int[1];
		} else {
			result = new int[countDigits(value)];
			for (int i = result.length - 1; i >= 0; --i) {
				result[i] = value % 10;
				value /= 10;
			}
		}
		return result;
	}

	private int countDigits(int value) {
		if (value <= 0) {
			return 1;
		}
		int count = 0;
		while (value > 0) {
			value /= 10;
			++count;
		}
		return count;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		this.digits = toDigits(value);
	}

	public int getDigitCount() {
		return (digits == null) ? 0 : digits.length;
	}

	/**
	 * Keeps places startIndex and above and zeroes the ones below. For example, 4729 with
	 * startIndex 2 sums 7 + 4*10 = 47, then scales it to 4700.
	 */
	public int getSuffixValue(int startIndex) {   
		int result = 0, multiplier = 1;
		for (int i = startIndex; i < getDigitCount(); ++i) {  
			result += getDigit(i) * multiplier;
			multiplier *= 10;
		}
		for (int i = 0; i < startIndex; ++i) {
			result *= 10;
		}
		return result;
	}

	public int getDigit(int index) {
		// An index out of range reads as 0, so places above the top digit count as zero.
		return (index < 0 || index >= getDigitCount()) ? 0 : digits[digits.length - index - 1];  
	}

	@Override
	public String toString() {
		return "Numeric [mValue=" + value + ", mArray=" + Arrays.toString(digits) + "]";
	}
}
