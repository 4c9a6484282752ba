/*
 * Rounds once in the constructor and keeps only the result.
 */
package com.tf.cvcalc.base.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A double rounded half up to a number of significant digits, from the decimal form Java prints:
 * 0.1 + 0.2 to 15 digits is 0.3. NaN, the infinities and zero stay unchanged.
 */
public class RoundedDouble {
	private final double value;

	public RoundedDouble(double value, int digits) {
		// BigDecimal has no NaN or infinity, so these pass through unrounded.
		if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
			this.value = value;
		} else {
			// Rounds half up on the decimal digits: 1.25 to 2 digits gives 1.3.
			this.value = BigDecimal.valueOf(value).round(new MathContext(digits, RoundingMode.HALF_UP)).doubleValue();
		}
	}

	public double doubleValue() {
		return value;
	}
}
