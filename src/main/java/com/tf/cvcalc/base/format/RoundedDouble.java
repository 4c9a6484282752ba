package com.tf.cvcalc.base.format;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A double rounded to a number of significant decimal digits, half up. It removes the binary
 * noise that arithmetic leaves in the last digits: 0.1 + 0.2 (0.30000000000000004) rounded to 15
 * digits is 0.3, and 1470.4000000000003 is 1470.4.
 * <p>
 * The value is rounded in the decimal form in which Java prints it (<code>Double.toString</code>),
 * so 1.005 rounded to 3 digits is 1.01, as it reads, although the nearest double lies a little
 * below 1.005. NaN, the infinities and zero (of either sign) come back unchanged, and so does a
 * value that would round past the largest double.
 */
public class RoundedDouble {
	/** the value after rounding */
	private final double value;

	/**
	 * Rounds a value.
	 * 
	 * @param value
	 *            the value to round
	 * @param digits
	 *            the number of significant decimal digits to keep, at least 1
	 * @throws IllegalArgumentException
	 *             if digits is less than 1
	 */
	public RoundedDouble(double value, int digits) {
		if (digits < 1) {
			throw new IllegalArgumentException("digits must be at least 1: " + digits);
		}
		this.value = round(value, digits);
	}

	/**
	 * Rounds value to the given number of significant digits.
	 */
	private static double round(double value, int digits) {
		if (Double.isNaN(value) || Double.isInfinite(value) || value == 0) {
			return value;
		}
		BigDecimal decimal = BigDecimal.valueOf(value);
		double rounded = decimal.round(new MathContext(digits, RoundingMode.HALF_UP)).doubleValue();
		if (Double.isInfinite(rounded)) {
			// rounding up near Double.MAX_VALUE overflowed: keep the value as it was
			return value;
		}
		return rounded;
	}

	/**
	 * @return the rounded value
	 */
	public double doubleValue() {
		return value;
	}
}
