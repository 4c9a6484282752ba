package com.tf.calc.ctrl.edit;

import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.func.basic.statistical.TREND;
import com.tf.calc.doc.func.standard.statistical.LINEST;
import com.tf.cvcalc.base.format.RoundedDouble;

import java.util.Vector;

/**
 * this block fills the numeric array along a trend line.
 */
public class TrendBlock extends Block {
	/**
	 * values holds the output; originals keeps the source cells. filled is the source with gaps
	 * filled by regression. passCount counts fill calls.
	 */
	private Double[] values = null;
	private AutoFill generator = null;
	private Double[] originals = null;
	private Double[] filled = null;
	private int passCount = 0;
	private int kind;
	private double step;

	private static final int KIND_IRREGULAR = 0, KIND_ARITHMETIC = 1, KIND_TWO_POINTS = 2;

	/**
	 * Copies originals so that fill can replace values while originals stays intact. The kind is
	 * decided once, here.
	 */
	TrendBlock(FillSource source, AutoFill generator, Double[] originals, boolean descending) {
		super(source, descending);
		this.generator = generator;
		this.originals = originals;
		this.values = new Double[originals.length];
		for (int i = 0; i < originals.length; i++) {
			this.values[i] = originals[i];
		}
		analyze();
	}

	/**
	 * Rounds the double to 15 digits, e.g. 1470.4000000000003
	 */
	private double roundDouble(double arg) {
		return (new RoundedDouble(arg, 15)).doubleValue();
	}

	/**
	 * Checks the block type. Numbers from arithmetic sequence are
	 * simple to deal with.
	 */
	private void analyze() {
		// The first and last elements are cast and read without a null check, so both ends must be
		// numbers. With exactly two numbers the step is their difference, whatever the gap between
		// them. Example: 1, 3, 5 gives step 2 and arithmetic kind.
		int numCount = 0;
		for (int i = 0; i < originals.length; i++) {
			if (originals[i] instanceof Double) {
				numCount++;
			}
		}

		double first = originals[0].doubleValue();
		double last = originals[originals.length - 1].doubleValue();
		if (numCount == 2) {
			step = last - first;
			kind = KIND_TWO_POINTS;
		} else {
			// Each expected value is rounded to 15 digits before the exact compare, so error in
			// first + i * step does not by itself mark the series irregular. Empty positions are
			// skipped.
			step = (last - first) / (originals.length - 1);
			for (int i = 1; i < originals.length; i++) {
				if (originals[i] == null) {
					continue;
				}
				if (originals[i].doubleValue() != roundDouble(first + i * step)) {
					kind = KIND_IRREGULAR;
					return;
				}
			}
			kind = KIND_ARITHMETIC;
		}
	}

	final Block fill() {
		if (this.source.isCopyOnly()) {
			return unfilled();
		}

		// Gaps are filled on the first pass only. Later passes reuse filled.
		if (passCount == 0) initFilled();
		// A failed regression leaves the block unfilled.
		if (filled == null) return unfilled();
		if (kind == KIND_TWO_POINTS) {
			fillLinear();
		} else {
			fillPattern();
		}

		passCount++;
		return this;
	}

	final Block unfilled() {
		return this;
	}

	final Object getValue(int nth) {
		if (this.values == null) return null;
		else if (kind == KIND_ARITHMETIC && originals[nth] == null) return null;
		return this.values[nth];
	}

	final int getCount() {
		if (values == null) return -1;
		return values.length;
	}

	private void initFilled() {
		//Copy actual values.
		filled = new Double[originals.length];
		for (int i = 0; i < filled.length; i++) {
			filled[i] = originals[i];
		}

		//Fills inbetween empty values.
		extrapolateTrend();
	}

	/**
	 * Calculates and fills inbetween empty values with linear regression.
	 */
	private void extrapolateTrend() {
		double[][] knownValues, knownIndices, missingIndices;

		knownValues = knownValues();
		knownIndices = knownIndices();
		missingIndices = missingIndices();

		double[][] calculatedValues = null;
		Object result = null;
		try {
			// Regresses the known values on their indices and evaluates at the missing indices,
			// which are in ascending order. The loop below consumes the results in that same
			// order.
			result = LINEST.evaluate(new Object[] { knownValues, knownIndices, missingIndices });
			result = TREND.compute(result);
			result = TREND.toMatrix(result);
			calculatedValues = (double[][]) result;
		} catch (FunctionException e) {
			calculatedValues = null;
		}

		//If failed to calculate trend,
		if (calculatedValues == null) {
			this.filled = null;
			return;
		}

		int t = 0;
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] == null) {
				filled[i] = new Double(calculatedValues[t++][0]);
			}
		}
	}

	/**
	 * @return Array of values without intermediate nulls.
	 */
	private double[][] knownValues() {
		Vector vec = new Vector();
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] != null) {
				vec.addElement(filled[i]);
			}
		}
		double[][] knownValues = new double[vec.size()][1];
		for (int i = 0; i < vec.size(); i++) {
			knownValues[i][0] = ((Double) vec.elementAt(i)).doubleValue();
		}
		return knownValues;
	}

	/**
	 * @return Indices of array <code>filled</code> where it's value is
	 *         not null.
	 */
	private double[][] knownIndices() {
		Vector vec = new Vector();
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] != null) {
				vec.addElement(new Integer(i));
			}
		}
		double[][] knownIndices = new double[vec.size()][1];
		for (int i = 0; i < vec.size(); i++) {
			knownIndices[i][0] = ((Integer) vec.elementAt(i)).intValue();
		}
		return knownIndices;
	}

	/**
	 * @return Indices of array <code>filled</code> where it's value
	 *         are null.
	 */
	private double[][] missingIndices() {
		Vector vec = new Vector();
		for (int i = 0; i < filled.length; i++) {
			if (filled[i] == null) {
				vec.addElement(new Integer(i));
			}
		}
		double[][] missingIndices = new double[vec.size()][1];
		for (int i = 0; i < vec.size(); i++) {
			missingIndices[i][0] = ((Integer) vec.elementAt(i)).intValue();
		}
		return missingIndices;
	}

	/**
	 * Values come only from the constructor. Added values are ignored.
	 */
	final void addValue(Object obj) {

	}

	/**
	 * Adds step once per non-null slot, starting from the last value, or subtracts it when
	 * descending. Empty slots stay empty. Example: 2, 6 with step 4 gives 10, 14, or 2, -2.
	 */
	final void fillLinear() {
		Double[] newValues = new Double[values.length];
		
		double last = values[values.length - 1].doubleValue();
		for (int i = 0; i < newValues.length; i++) {
			if (values[i] != null) {
				last += descending ? -step : step;
				newValues[i] = new Double(roundDouble(last));
			}
		}
		
		values = newValues;
	}

	final void fillPattern() {
		// The buffer holds filled followed by passCount + 1 further runs. The generator extends
		// the series across it, and the last run becomes values. Example: 3 values on pass 1 use 9
		// slots, and values takes slots 6 to 8.
		Double[] newFilled = new Double[filled.length * (passCount + 2)];
		System.arraycopy(filled, 0, newFilled, 0, filled.length);
		generator.fillLinearBy(newFilled, descending);
		System.arraycopy(newFilled, filled.length * (passCount + 1), values, 0,
				filled.length);
	}

	public String toString() {
		String str = super.toString();
		for (int i = 0; i < values.length; i++) {
			str += values[i] + "\n";
		}
		return str;

	}
}
