/*
 * Checks WORKDAY stepping over weekends and a holiday list.
 */
package com.tf.calc.doc.func.extended.date;

import static org.junit.Assert.assertEquals;

import com.tf.calc.base.func.FunctionException;
import org.junit.Test;

public class WORKDAYTest {
	private static final double FRI_2024_03_01 = 45352;

	@Test
	public void skipsWeekendsAndHolidays() throws FunctionException {
		// From Friday 45352, one workday ahead skips 45353 and 45354 to 45355; listing 45355 as a
		// holiday pushes it to 45356.
		assertEquals(45355, WORKDAY.workday(false, FRI_2024_03_01, 1, null), 0);
		assertEquals(FRI_2024_03_01, WORKDAY.workday(false, 45355, -1, null), 0);
		assertEquals(45356, WORKDAY.workday(false, FRI_2024_03_01, 1, new double[] { 45355 }), 0);
	}
}
