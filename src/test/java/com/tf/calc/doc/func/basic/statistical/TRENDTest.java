/*
 * Checks TREND on the full argument path and with an empty set of new x values.
 */
package com.tf.calc.doc.func.basic.statistical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.standard.statistical.LINEST;
import org.junit.Test;

public class TRENDTest {
	@Test
	public void evaluatesLineAtNewX() throws FunctionException {
		// With known x omitted, x defaults to 1 and 2; the line through (1, 1) and (2, 3) has
		// slope 2 and intercept -1, giving 5 at x = 3 and 7 at x = 4.
		Object[] args = { new double[][] { { 1 }, { 3 } }, null, new double[][] { { 3 }, { 4 } } };
		double[][] values = TREND.calculate(TREND.parseArguments(LINEST.toArguments(args)));
		assertArrayEquals(new double[][] { { 5 }, { 7 } }, values);
	}

	@Test
	public void emptyNewXGivesEmptyResultWithoutFit() throws FunctionException {
		// a single point cannot be fitted, so the fit must not be tried
		Object[] args = { new double[][] { { 5 } }, new double[][] { { 0 } }, new double[0][1] };
		Object result = TREND.compute(LINEST.evaluate(args));
		assertEquals(0, TREND.toMatrix(result).length);
	}
}
