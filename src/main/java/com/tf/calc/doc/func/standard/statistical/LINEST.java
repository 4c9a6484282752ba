package com.tf.calc.doc.func.standard.statistical;

import com.tf.calc.base.func.FunctionException;

/**
 * The LINEST function: the straight line y = slope * x + intercept that fits known values best by
 * ordinary least squares.
 * <p>
 * The arguments are {known_y, known_x, new_x}, each a matrix. {@link #toArguments(Object[])}
 * turns matrices of <code>double</code> into matrices of <code>Double</code>, and
 * {@link #parseArguments(Object[])} reads those into column vectors (<code>double[n][1]</code>),
 * row by row, putting in the defaults of omitted (null or missing) arguments: known_x = 1..n,
 * new_x = known_x. The same parsed form feeds {@link #calculate(double[][][])} here and the
 * <code>calculate</code> methods of TREND and GROWTH.
 */
public class LINEST {
	/** index of known_y in the arguments */
	private static final int KNOWN_Y = 0;
	/** index of known_x in the arguments */
	private static final int KNOWN_X = 1;
	/** index of new_x in the arguments */
	private static final int NEW_X = 2;

	private LINEST() {
	}

	/**
	 * Turns each <code>double[][]</code> argument into an <code>Object[][]</code> of
	 * <code>Double</code> of the same shape. A null argument stays null (an omitted argument),
	 * and any other argument is kept as it is.
	 * 
	 * @param params
	 *            the arguments
	 * @return a new array of the arguments
	 */
	public static Object[] toArguments(Object[] params) {
		Object[] args = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			if (params[i] instanceof double[][]) {
				double[][] matrix = (double[][]) params[i];
				Object[][] converted = new Object[matrix.length][];
				for (int r = 0; r < matrix.length; r++) {
					converted[r] = new Object[matrix[r].length];
					for (int c = 0; c < matrix[r].length; c++) {
						converted[r][c] = new Double(matrix[r][c]);
					}
				}
				args[i] = converted;
			} else {
				args[i] = params[i];
			}
		}
		return args;
	}

	/**
	 * Reads the arguments {known_y, known_x, new_x} into column vectors. known_x defaults to 1..n
	 * (n being the number of known_y) and new_x to known_x; an argument is omitted when it is
	 * null or the array is too short for it.
	 * 
	 * @param args
	 *            the arguments as {@link #toArguments(Object[])} makes them: each an
	 *            <code>Object[][]</code> of <code>Double</code>, or null
	 * @return {known_y, known_x, new_x}, each a <code>double[][1]</code>
	 * @throws FunctionException
	 *             if there are no known_y (null or empty), if known_y and known_x have different
	 *             sizes, if there are more than three arguments, or if an argument is not a
	 *             matrix of <code>Double</code>
	 */
	public static double[][][] parseArguments(Object[] args) throws FunctionException {
		if (args == null || args.length <= KNOWN_Y || args[KNOWN_Y] == null) {
			throw new FunctionException("LINEST: no known_y");
		}
		if (args.length > NEW_X + 1) {
			throw new FunctionException("LINEST: too many arguments");
		}

		double[][] knownY = toColumn(args[KNOWN_Y]);
		if (knownY.length == 0) {
			throw new FunctionException("LINEST: no known_y");
		}

		double[][] knownX;
		if (args.length > KNOWN_X && args[KNOWN_X] != null) {
			knownX = toColumn(args[KNOWN_X]);
			if (knownX.length != knownY.length) {
				throw new FunctionException("LINEST: known_y and known_x differ in size");
			}
		} else {
			knownX = createSequence(knownY.length);
		}

		double[][] newX;
		if (args.length > NEW_X && args[NEW_X] != null) {
			newX = toColumn(args[NEW_X]);
		} else {
			newX = copy(knownX);
		}

		return new double[][][] { knownY, knownX, newX };
	}

	/**
	 * Fits the line y = slope * x + intercept to known_y and known_x by ordinary least squares.
	 * 
	 * @param parsed
	 *            the arguments as {@link #parseArguments(Object[])} makes them; new_x is not
	 *            used
	 * @return {{slope, intercept}} as <code>Double</code>
	 * @throws FunctionException
	 *             if all known_x are equal (a single point included), or if known_y and known_x
	 *             are missing or differ in size
	 */
	public static Object[][] calculate(double[][][] parsed) throws FunctionException {
		double[] fit = fit(parsed);
		return new Object[][] { { new Double(fit[0]), new Double(fit[1]) } };
	}

	/**
	 * Fits the line to known_y and known_x, and keeps new_x with the fit, for TREND to evaluate
	 * it there. When new_x is empty no fit is needed, and none is made: the result then gives an
	 * empty TREND even from data that cannot be fitted.
	 * 
	 * @param args
	 *            {known_y, known_x, new_x}, each a <code>double[][]</code>, an
	 *            <code>Object[][]</code> of <code>Double</code>, or null (omitted)
	 * @return an <code>Object[]</code> {fit, new_x}: fit is {{slope, intercept}} as
	 *         {@link #calculate(double[][][])} returns it (null when new_x is empty), new_x a
	 *         <code>double[][1]</code>
	 * @throws FunctionException
	 *             if the arguments cannot be parsed or the line cannot be fitted
	 */
	public static Object evaluate(Object[] args) throws FunctionException {
		double[][][] parsed = parseArguments(toArguments(args));
		double[][] newX = parsed[NEW_X];
		Object[][] fit = null;
		if (newX.length > 0) {
			fit = calculate(parsed);
		}
		return new Object[] { fit, newX };
	}

	/**
	 * Creates the column vector {{1}, {2}, ..., {n}}.
	 * 
	 * @param n
	 *            the number of elements; 0 or less gives an empty vector
	 * @return a <code>double[n][1]</code>
	 */
	public static double[][] createSequence(int n) {
		double[][] sequence = new double[Math.max(n, 0)][1];
		for (int i = 0; i < sequence.length; i++) {
			sequence[i][0] = i + 1;
		}
		return sequence;
	}

	/**
	 * Fits the line to known_y and known_x of parsed arguments.
	 * 
	 * @return {slope, intercept}
	 */
	private static double[] fit(double[][][] parsed) throws FunctionException {
		if (parsed == null || parsed.length <= KNOWN_X || parsed[KNOWN_Y] == null || parsed[KNOWN_X] == null) {
			throw new FunctionException("LINEST: no known_y or known_x");
		}
		double[][] y = parsed[KNOWN_Y];
		double[][] x = parsed[KNOWN_X];
		int n = y.length;
		if (n == 0) {
			throw new FunctionException("LINEST: no known_y");
		}
		if (x.length != n) {
			throw new FunctionException("LINEST: known_y and known_x differ in size");
		}

		// The sums of squares are taken around the means, which keeps large x and y accurate.
		// Equal x are tested directly: their mean may differ from them in the last bit.
		boolean allEqual = true;
		double sumX = 0, sumY = 0;
		for (int i = 0; i < n; i++) {
			sumX += x[i][0];
			sumY += y[i][0];
			if (x[i][0] != x[0][0]) {
				allEqual = false;
			}
		}
		if (allEqual) {
			throw new FunctionException("LINEST: all known_x are equal");
		}
		double meanX = sumX / n;
		double meanY = sumY / n;

		double sxx = 0, sxy = 0;
		for (int i = 0; i < n; i++) {
			double dx = x[i][0] - meanX;
			sxx += dx * dx;
			sxy += dx * (y[i][0] - meanY);
		}
		if (sxx == 0) {
			throw new FunctionException("LINEST: all known_x are equal");
		}

		double slope = sxy / sxx;
		double intercept = meanY - slope * meanX;
		return new double[] { slope, intercept };
	}

	/**
	 * Reads a matrix of <code>Double</code> into a column vector, row by row.
	 */
	private static double[][] toColumn(Object arg) throws FunctionException {
		if (!(arg instanceof Object[][])) {
			throw new FunctionException("LINEST: an argument is not a matrix");
		}
		Object[][] matrix = (Object[][]) arg;
		int count = 0;
		for (int r = 0; r < matrix.length; r++) {
			if (matrix[r] == null) {
				throw new FunctionException("LINEST: an argument has a missing row");
			}
			count += matrix[r].length;
		}

		double[][] column = new double[count][1];
		int k = 0;
		for (int r = 0; r < matrix.length; r++) {
			for (int c = 0; c < matrix[r].length; c++) {
				if (!(matrix[r][c] instanceof Double)) {
					throw new FunctionException("LINEST: an argument holds a value that is not a number");
				}
				column[k++][0] = ((Double) matrix[r][c]).doubleValue();
			}
		}
		return column;
	}

	/**
	 * @return a copy of a column vector
	 */
	private static double[][] copy(double[][] column) {
		double[][] result = new double[column.length][1];
		for (int i = 0; i < column.length; i++) {
			result[i][0] = column[i][0];
		}
		return result;
	}
}
