/*
 * Converts raw double[][] arguments to matrices of Double, then flattens those into column vectors
 * with defaults for an omitted known_x and new_x. It fits a least squares line with centered
 * two-pass sums. evaluate chains toArguments, parseArguments and calculate for TREND, while GROWTH
 * calls calculate directly on log-transformed y. Each stage throws FunctionException on bad input
 * rather than returning a partial result.
 */
package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The LINEST function: the least squares line y = slope * x + intercept through known_y and
 * known_x. Arguments are {known_y, known_x, new_x}; parsed, each is a column vector
 * <code>double[n][1]</code>, the form TREND and GROWTH take as well.
 */
public class LINEST {
	private static final int KNOWN_Y = 0;
	private static final int KNOWN_X = 1;
	private static final int NEW_X = 2;

	private LINEST() {
	}

	/**
	 * Turns each <code>double[][]</code> argument into an <code>Object[][]</code> of
	 * <code>Double</code>; null (an omitted argument) stays null.
	 */
	public static Object[] toArguments(Object[] params) {
		Object[] args = new Object[params.length];
		// Entries are read by position, so a null at KNOWN_X or NEW_X stays null and
		// parseArguments then supplies its default.
		for (int i = 0; i < params.length; i++) {
			if (params[i] != null) {
				double[][] matrix = (double[][]) params[i];
				Object[][] converted = new Object[matrix.length][];
				for (int r = 0; r < matrix.length; r++) {
					converted[r] = new Object[matrix[r].length];
					for (int c = 0; c < matrix[r].length; c++) {
						converted[r][c] = new Double(matrix[r][c]);
					}
				}
				args[i] = converted;
			}
		}
		return args;
	}

	/**
	 * Reads {known_y, known_x, new_x} into column vectors; an omitted (null or absent) known_x is
	 * 1..n and an omitted new_x is known_x.
	 * 
	 * @throws FunctionException
	 *             if there is no known_y, known_x and known_y differ in size, or a value is not a
	 *             number
	 */
	public static double[][][] parseArguments(Object[] args) throws FunctionException {
		if (args[KNOWN_Y] == null) {
			throw new FunctionException("LINEST: no known_y");
		}
		double[][] knownY = toColumn(args[KNOWN_Y]);
		if (knownY.length == 0) {
			throw new FunctionException("LINEST: no known_y");
		}
		// Built first as the default and replaced only when a known_x is given; its size must
		// equal known_y's, since points pair up by position.
		double[][] knownX = createSequence(knownY.length);
		if (args.length > KNOWN_X && args[KNOWN_X] != null) {
			knownX = toColumn(args[KNOWN_X]);
			if (knownX.length != knownY.length) {
				throw new FunctionException("LINEST: known_y and known_x differ in size");
			}
		}
		// An omitted new_x is the very known_x array, not a copy, so changing one changes the
		// other.
		double[][] newX = knownX;
		if (args.length > NEW_X && args[NEW_X] != null) {
			newX = toColumn(args[NEW_X]);
		}
		return new double[][][] { knownY, knownX, newX };
	}

	/**
	 * Fits the line to known_y and known_x of the parsed arguments.
	 * 
	 * @return {{slope, intercept}} as <code>Double</code>
	 * @throws FunctionException
	 *             if all known_x are equal
	 */
	public static Object[][] calculate(double[][][] parsed) throws FunctionException {
		double[][] y = parsed[KNOWN_Y];
		double[][] x = parsed[KNOWN_X];
		int n = y.length;
		// equal x are tested directly: their mean may differ from them in the last bit
		boolean allEqual = true;
		double sumX = 0, sumY = 0;
		// With no points the loop never runs and allEqual stays true, so n = 0 is rejected here
		// too, and so is a single point.
		for (int i = 0; i < n; i++) {
			sumX += x[i][0];
			sumY += y[i][0];
			allEqual &= x[i][0] == x[0][0];
		}
		if (allEqual) {
			throw new FunctionException("LINEST: all known_x are equal");
		}
		double meanX = sumX / n;
		double meanY = sumY / n;
		double sxx = 0, sxy = 0;
		// Sums are taken about the means in a second pass, which avoids the cancellation that
		// sum(x*x) - n*meanX*meanX suffers when x values are large.
		for (int i = 0; i < n; i++) {
			double dx = x[i][0] - meanX;
			sxx += dx * dx;
			sxy += dx * (y[i][0] - meanY);
		}
		// Example: x 1, 2, 3 and y 2, 4, 6 give means 2 and 4, sxx 2 and sxy 4, so the slope is 2
		// and the intercept is 4 - 2 * 2 = 0.
		double slope = sxy / sxx;
		return new Object[][] { { new Double(slope), new Double(meanY - slope * meanX) } };
	}

	/**
	 * Parses the arguments and fits the line, for TREND.compute.
	 * 
	 * @return {fit, new_x}: the fit as {@link #calculate(double[][][])} gives it, or null (no
	 *         fit tried) when new_x is empty
	 */
	public static Object evaluate(Object[] args) throws FunctionException {
		double[][][] parsed = parseArguments(toArguments(args));
		double[][] newX = parsed[NEW_X];
		// An empty new_x skips calculate, so its errors, such as equal known_x, never arise then.
		return new Object[] { newX.length == 0 ? null : calculate(parsed), newX };
	}

	/** @return the column vector {{1}, {2}, ..., {n}} */
	public static double[][] createSequence(int n) {
		double[][] sequence = new double[n][1];
		for (int i = 0; i < n; i++) {
			// Example: n 3 gives {{1}, {2}, {3}}; n 0 gives an empty array.
			sequence[i][0] = i + 1;
		}
		return sequence;
	}

	/** Reads a matrix of <code>Double</code> into a column vector, row by row. */
	private static double[][] toColumn(Object arg) throws FunctionException {
		// Rows may differ in length, so a first pass counts all entries to size the column
		// exactly; {{1, 2}, {3}} becomes {{1}, {2}, {3}}.
		Object[][] matrix = (Object[][]) arg;
		int count = 0;
		for (int r = 0; r < matrix.length; r++) {
			count += matrix[r].length;
		}
		double[][] column = new double[count][1];
		int k = 0;
		for (int r = 0; r < matrix.length; r++) {
			for (int c = 0; c < matrix[r].length; c++) {
				// instanceof is false for null as well, so an empty entry is reported as not a
				// number.
				if (!(matrix[r][c] instanceof Double)) {
					throw new FunctionException("LINEST: a value is not a number");
				}
				column[k++][0] = ((Double) matrix[r][c]).doubleValue();
			}
		}
		return column;
	}
}
