/*
 * Rounds to 15 significant digits by delegating to RoundedDouble, which rounds half up and also
 * leaves zero unchanged.
 */
package com.tf.cvcalc.base.util;

import com.tf.cvcalc.base.format.RoundedDouble;

/**
 * Helpers for the numbers held in cells.
 */
public class NumberUtil {
	private NumberUtil() {
	}

	/** Rounds to the 15 significant digits a cell keeps; NaN and infinities stay unchanged. */
	public static double round(double value) {
		return new RoundedDouble(value, 15).doubleValue();
	}
}
