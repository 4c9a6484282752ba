package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.standard.statistical.LINEST;

/**
 * The TREND function: the values at new_x of the straight line that {@link LINEST} fits to
 * known_y and known_x, slope * x + intercept.
 * <p>
 * It takes the arguments {known_y, known_x, new_x} in the form LINEST parses them, column vectors
 * <code>double[n][1]</code>. An empty new_x gives an empty result, without fitting the line.
 */
public class TREND {
	/** index of new_x in parsed arguments */
	private static final int NEW_X = 2;

	private TREND() {
	}

	/**
	 * Reads the arguments {known_y, known_x, new_x} into column vectors, as
	 * {@link LINEST#parseArguments(Object[])} does.
	 * 
	 * @param args
	 *            the arguments: each an <code>Object[][]</code> of <code>Double</code>, or null
	 * @return {known_y, known_x, new_x}, each a <code>double[][1]</code>
	 * @throws FunctionException
	 *             as LINEST.parseArguments throws it
	 */
	public static double[][][] parseArguments(Object[] args) throws FunctionException {
		return LINEST.parseArguments(args);
	}

	/**
	 * Evaluates the fitted line at each new_x.
	 * 
	 * @param parsed
	 *            the arguments as {@link #parseArguments(Object[])} makes them
	 * @return a <code>double[m][1]</code> of slope * x + intercept for the m new_x
	 * @throws FunctionException
	 *             if new_x is missing, or if new_x is not empty and the line cannot be fitted
	 */
	public static double[][] calculate(double[][][] parsed) throws FunctionException {
		if (parsed == null || parsed.length <= NEW_X || parsed[NEW_X] == null) {
			throw new FunctionException("TREND: no new_x");
		}
		double[][] newX = parsed[NEW_X];
		if (newX.length == 0) {
			return new double[0][1];
		}
		Object[][] fit = LINEST.calculate(parsed);
		return apply(fit, newX);
	}

	/**
	 * Evaluates the fitted line at each new_x, from what {@link LINEST#evaluate(Object[])}
	 * returns.
	 * 
	 * @param evaluated
	 *            the <code>Object[]</code> {fit, new_x} of LINEST.evaluate
	 * @return an <code>Object[m][1]</code> of <code>Double</code>, slope * x + intercept for the m
	 *         new_x
	 * @throws FunctionException
	 *             if evaluated is not of that form
	 */
	public static Object compute(Object evaluated) throws FunctionException {
		if (!(evaluated instanceof Object[]) || ((Object[]) evaluated).length != 2) {
			throw new FunctionException("TREND: not a LINEST result");
		}
		Object[] pair = (Object[]) evaluated;
		if (!(pair[1] instanceof double[][])) {
			throw new FunctionException("TREND: not a LINEST result");
		}
		double[][] newX = (double[][]) pair[1];
		double[][] values;
		if (newX.length == 0) {
			values = new double[0][1];
		} else {
			if (!(pair[0] instanceof Object[][])) {
				throw new FunctionException("TREND: not a LINEST result");
			}
			values = apply((Object[][]) pair[0], newX);
		}

		Object[][] result = new Object[values.length][1];
		for (int i = 0; i < values.length; i++) {
			result[i][0] = new Double(values[i][0]);
		}
		return result;
	}

	/**
	 * Turns a matrix of <code>Double</code> into a matrix of <code>double</code> of the same
	 * shape.
	 * 
	 * @param matrix
	 *            an <code>Object[][]</code> of <code>Double</code>
	 * @return the <code>double[][]</code>
	 * @throws FunctionException
	 *             if matrix is not an <code>Object[][]</code> or holds something other than a
	 *             <code>Double</code>
	 */
	public static double[][] toMatrix(Object matrix) throws FunctionException {
		if (!(matrix instanceof Object[][])) {
			throw new FunctionException("TREND: not a matrix");
		}
		Object[][] objects = (Object[][]) matrix;
		double[][] result = new double[objects.length][];
		for (int r = 0; r < objects.length; r++) {
			if (objects[r] == null) {
				throw new FunctionException("TREND: a matrix row is missing");
			}
			result[r] = new double[objects[r].length];
			for (int c = 0; c < objects[r].length; c++) {
				if (!(objects[r][c] instanceof Double)) {
					throw new FunctionException("TREND: a matrix holds a value that is not a number");
				}
				result[r][c] = ((Double) objects[r][c]).doubleValue();
			}
		}
		return result;
	}

	/**
	 * Evaluates slope * x + intercept at each x.
	 * 
	 * @param fit
	 *            {{slope, intercept}} as LINEST.calculate returns it
	 */
	private static double[][] apply(Object[][] fit, double[][] newX) throws FunctionException {
		if (fit.length < 1 || fit[0] == null || fit[0].length < 2 || !(fit[0][0] instanceof Double)
				|| !(fit[0][1] instanceof Double)) {
			throw new FunctionException("TREND: not a LINEST result");
		}
		double slope = ((Double) fit[0][0]).doubleValue();
		double intercept = ((Double) fit[0][1]).doubleValue();

		double[][] values = new double[newX.length][1];
		for (int i = 0; i < newX.length; i++) {
			values[i][0] = slope * newX[i][0] + intercept;
		}
		return values;
	}
}
