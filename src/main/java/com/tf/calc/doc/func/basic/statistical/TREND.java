/*
 * Evaluates the TREND function on top of LINEST in two ways. calculate works on the double arrays
 * that parseArguments gives. compute takes the fit and new_x pair that LINEST.evaluate gives and
 * returns boxed Doubles. Both use apply, which reads the slope and intercept from the first row of
 * the fit, and toMatrix turns a boxed matrix back into doubles.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.standard.statistical.LINEST;

/**
 * The TREND function: slope * x + intercept of the {@link LINEST} line at each new_x. An empty
 * new_x gives an empty result without fitting the line.
 */
public class TREND {
	/**
	 * Index of new_x among the parsed arguments, in LINEST's argument order.
	 */
	private static final int NEW_X = 2;

	private TREND() {
	}

	/** As {@link LINEST#parseArguments(Object[])}. */
	public static double[][][] parseArguments(Object[] args) throws FunctionException {
		return LINEST.parseArguments(args);
	}

	/** @return a <code>double[m][1]</code> of the line at the m new_x */
	public static double[][] calculate(double[][][] parsed) throws FunctionException {
		double[][] newX = parsed[NEW_X];
		if (newX.length == 0) {
			return new double[0][1];
		}
		return apply(LINEST.calculate(parsed), newX);
	}

	/**
	 * @param evaluated
	 *            {fit, new_x} as {@link LINEST#evaluate(Object[])} returns it
	 * @return an <code>Object[m][1]</code> of <code>Double</code>, the line at the m new_x
	 */
	public static Object compute(Object evaluated) {
		Object[] pair = (Object[]) evaluated;
		double[][] newX = (double[][]) pair[1];
		// An empty new_x is passed through unchanged, so the result is an empty Object[0][1] and
		// the fit is never read.
		double[][] values = newX.length == 0 ? newX : apply((Object[][]) pair[0], newX);
		Object[][] result = new Object[values.length][1];
		for (int i = 0; i < values.length; i++) {
			result[i][0] = new Double(values[i][0]);
		}
		return result;
	}

	/** Turns an <code>Object[][]</code> of <code>Double</code> into a <code>double[][]</code>. */
	public static double[][] toMatrix(Object matrix) {
		Object[][] objects = (Object[][]) matrix;
		double[][] result = new double[objects.length][];
		for (int r = 0; r < objects.length; r++) {
			result[r] = new double[objects[r].length];
			for (int c = 0; c < objects[r].length; c++) {
				// Every entry must be a Double; rows may differ in length, since each is sized
				// from its own source row.
				result[r][c] = ((Double) objects[r][c]).doubleValue();
			}
		}
		return result;
	}

	private static double[][] apply(Object[][] fit, double[][] newX) {
		double slope = ((Double) fit[0][0]).doubleValue();
		double intercept = ((Double) fit[0][1]).doubleValue();
		double[][] values = new double[newX.length][1];
		for (int i = 0; i < newX.length; i++) {
			// Only the first column of each new_x row is used: with slope 2 and intercept 1, new_x
			// {{3}, {4}} gives {{7}, {9}}.
			values[i][0] = slope * newX[i][0] + intercept;
		}
		return values;
	}
}
