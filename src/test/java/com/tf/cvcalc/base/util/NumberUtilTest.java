/*
 * Checks that NumberUtil.round snaps 0.1 + 0.2 to exactly 0.3 and passes NaN and infinities
 * through unchanged.
 */
package com.tf.cvcalc.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {
	@Test
	public void roundsTo15DigitsKeepingNaNAndInfinity() {
		assertEquals(0.3, NumberUtil.round(0.1 + 0.2), 0);
		assertEquals(Double.NaN, NumberUtil.round(Double.NaN), 0);
		assertEquals(Double.NEGATIVE_INFINITY, NumberUtil.round(Double.NEGATIVE_INFINITY), 0);
	}
}
