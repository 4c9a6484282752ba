/*
 * Checks GROWTH, fed arguments parsed by LINEST, on an exact exponential and on a zero y.
 */
package com.tf.calc.doc.func.standard.statistical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import com.tf.calc.base.func.FunctionException;
import org.junit.Test;

public class GROWTHTest {
	private static double[][] growth(double[][] knownY) throws FunctionException {
		// Known x defaults to 1 and 2, and new x comes from createSequence(5).
		Object[] args = { knownY, null, LINEST.createSequence(5) };
		return GROWTH.calculate(LINEST.parseArguments(LINEST.toArguments(args)));
	}

	@Test
	public void fitsExponentialCurve() throws FunctionException {
		// y doubles from 2 to 4, so the fitted curve is 2 to the power x and each output doubles
		// the last.
		double[][] values = growth(new double[][] { { 2 }, { 4 } });
		double[] expected = { 2, 4, 8, 16, 32 };
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals(new double[] { expected[i] }, values[i], 1e-9);
		}
	}

	@Test
	public void rejectsNonPositiveY() {
		// A zero y value must raise FunctionException.
		assertThrows(FunctionException.class, () -> growth(new double[][] { { 2 }, { 0 } }));
	}
}
