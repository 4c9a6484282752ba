/*
 * Checks how LINEST parses known y and x, the slope and intercept it fits, and the inputs it
 * refuses.
 */
package com.tf.calc.doc.func.standard.statistical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.tf.calc.base.func.FunctionException;
import org.junit.Test;

public class LINESTTest {
	private static double[][][] parse(double[][] y, double[][] x) throws FunctionException {
		return LINEST.parseArguments(LINEST.toArguments(new Object[] { y, x }));
	}

	@Test
	public void fitsLineWithDefaultAndGivenKnownX() throws FunctionException {
		// With x omitted, parsing fills known x with 1 to 3 and puts the same values in the third
		// slot; y of 3, 5, 7 then gives slope 2 and intercept 1.
		double[][][] parsed = parse(new double[][] { { 3 }, { 5 }, { 7 } }, null);
		assertArrayEquals(new double[][] { { 1 }, { 2 }, { 3 } }, parsed[1]);
		assertArrayEquals(new double[][] { { 1 }, { 2 }, { 3 } }, parsed[2]);
		assertArrayEquals(new Object[][] { { 2.0, 1.0 } }, LINEST.calculate(parsed));

		// A row of y against a column of x is accepted because the counts match: 3 and 5 over 10
		// and 20 give slope 0.2 and intercept 1.
		parsed = parse(new double[][] { { 3, 5 } }, new double[][] { { 10 }, { 20 } });
		assertArrayEquals(new Object[][] { { 0.2, 1.0 } }, LINEST.calculate(parsed));
	}

	@Test
	public void rejectsUnfitArguments() {
		// Mismatched counts, missing y and text fail during parsing, while two equal x values pass
		// parsing and fail only in calculate.
		assertThrows(FunctionException.class, () -> parse(new double[][] { { 1 }, { 2 } }, new double[][] { { 1 } }));
		assertThrows(FunctionException.class, () -> parse(null, new double[][] { { 1 } }));
		assertThrows(FunctionException.class, () -> LINEST.parseArguments(new Object[] { new Object[][] { { "a" } } }));
		assertThrows(FunctionException.class,
				() -> LINEST.calculate(parse(new double[][] { { 1 }, { 2 } }, new double[][] { { 4 }, { 4 } })));
	}
}
