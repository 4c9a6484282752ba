/*
 * Fits y = b * m^x by taking ln of every known_y and handing the logs with known_x to
 * LINEST.calculate. The slope and intercept it returns are exponentiated into m and b. The curve
 * is then evaluated at each new_x into a fresh column vector.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The GROWTH function: the curve y = b * m^x fitted to known_y and known_x (a least squares fit
 * of ln y on x), evaluated at new_x. Arguments as {@link LINEST#parseArguments(Object[])} gives
 * them.
 */
public class GROWTH {
	private static final int KNOWN_Y = 0;
	private static final int KNOWN_X = 1;
	private static final int NEW_X = 2;

	private GROWTH() {
	}

	/**
	 * @return a <code>double[m][1]</code> of b * m^x at the m new_x
	 * @throws FunctionException
	 *             if a known_y is not positive or all known_x are equal
	 */
	public static double[][] calculate(double[][][] parsed) throws FunctionException {
		double[][] knownY = parsed[KNOWN_Y];
		double[][] logY = new double[knownY.length][1];
		for (int i = 0; i < knownY.length; i++) {
			// ln is undefined at zero and below, so such a y is rejected before any fit is tried.
			if (knownY[i][0] <= 0) {
				throw new FunctionException("GROWTH: a known_y is not positive");
			}
			logY[i][0] = Math.log(knownY[i][0]);
		}
		Object[][] fit = LINEST.calculate(new double[][][] { logY, parsed[KNOWN_X] });
		// Example: known_y 2, 4, 8 at x 1, 2, 3 have logs ln2 * x, so slope ln2 and intercept 0
		// give m = 2 and b = 1, and new_x 4 gives 16.
		double m = Math.exp(((Double) fit[0][0]).doubleValue());
		double b = Math.exp(((Double) fit[0][1]).doubleValue());

		double[][] newX = parsed[NEW_X];
		double[][] values = new double[newX.length][1];
		for (int i = 0; i < newX.length; i++) {
			values[i][0] = b * Math.pow(m, newX[i][0]); // closer to whole ratios than exp(...)
		}
		return values;
	}
}
