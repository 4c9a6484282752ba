package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.format.RoundedDouble;

/**
 * Helpers for the numbers held in cells.
 */
public class NumberUtil {
	/** the number of significant digits a cell keeps */
	private static final int SIGNIFICANT_DIGITS = 15;

	private NumberUtil() {
	}

	/**
	 * Rounds a number to the 15 significant digits a spreadsheet keeps, removing the binary noise
	 * of arithmetic: 0.1 + 0.2 gives 0.3. NaN and the infinities come back unchanged.
	 * 
	 * @param value
	 *            the number to round
	 * @return the rounded number
	 * @see RoundedDouble
	 */
	public static double round(double value) {
		return new RoundedDouble(value, SIGNIFICANT_DIGITS).doubleValue();
	}
}
