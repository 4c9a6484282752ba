package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The GROWTH function: the values at new_x of the exponential curve y = b * m^x that fits known_y
 * and known_x best, found by a least squares fit of ln y on x (ln y = ln b + x * ln m).
 * <p>
 * It takes the arguments {known_y, known_x, new_x} in the form {@link LINEST} parses them, column
 * vectors <code>double[n][1]</code>. An empty new_x gives an empty result, without fitting the
 * curve.
 */
public class GROWTH {
	/** index of known_y in parsed arguments */
	private static final int KNOWN_Y = 0;
	/** index of known_x in parsed arguments */
	private static final int KNOWN_X = 1;
	/** index of new_x in parsed arguments */
	private static final int NEW_X = 2;

	private GROWTH() {
	}

	/**
	 * Evaluates the fitted exponential curve at each new_x. 2 and 4 at 1 and 2, for example, give
	 * 2, 4, 8, 16 and 32 at 1 to 5.
	 * 
	 * @param parsed
	 *            the arguments as {@link LINEST#parseArguments(Object[])} makes them
	 * @return a <code>double[m][1]</code> of b * m^x for the m new_x
	 * @throws FunctionException
	 *             if new_x is missing, or if new_x is not empty and a known_y is not positive,
	 *             all known_x are equal or the arguments are otherwise unfit
	 */
	public static double[][] calculate(double[][][] parsed) throws FunctionException {
		if (parsed == null || parsed.length <= NEW_X || parsed[NEW_X] == null) {
			throw new FunctionException("GROWTH: no new_x");
		}
		double[][] newX = parsed[NEW_X];
		if (newX.length == 0) {
			return new double[0][1];
		}
		double[][] knownY = parsed[KNOWN_Y];
		if (knownY == null) {
			throw new FunctionException("GROWTH: no known_y");
		}

		double[][] logY = new double[knownY.length][1];
		for (int i = 0; i < knownY.length; i++) {
			double y = knownY[i][0];
			if (!(y > 0)) {
				throw new FunctionException("GROWTH: a known_y is not positive");
			}
			logY[i][0] = Math.log(y);
		}

		Object[][] fit = LINEST.calculate(new double[][][] { logY, parsed[KNOWN_X], newX });
		double m = Math.exp(((Double) fit[0][0]).doubleValue());
		double b = Math.exp(((Double) fit[0][1]).doubleValue());

		// b * m^x keeps whole ratios exact more often than exp(ln b + x * ln m) does; the last
		// digits may still be off (7.999999999999998 for 8), which rounding to 15 digits removes
		double[][] values = new double[newX.length][1];
		for (int i = 0; i < newX.length; i++) {
			values[i][0] = b * Math.pow(m, newX[i][0]);
		}
		return values;
	}
}
