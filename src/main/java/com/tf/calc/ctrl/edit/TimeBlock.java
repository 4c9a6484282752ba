/*
 * Holds time values as numbers and, on fill, overwrites them with the next terms of their
 * arithmetic series. The step is derived once from the originals and cached, so repeated fills
 * keep advancing. A copy-only source or uneven spacing leaves the values unchanged.
 */
package com.tf.calc.ctrl.edit;

/**
 * This block treats Time data.
 * A single value is stepped by one hour (1/24 of a day).
 */
public class TimeBlock extends Block {
	private Double[] values = null;
	private Double step;

	TimeBlock(FillSource source, boolean descending) {
		super(source, descending);
	}

	private TimeBlock(FillSource source) {
		super(source);
	}

	final Block fill() {
		if (source.isCopyOnly()) return unfilled();

		if (step == null) step = computeStep(values); // first-trail

		if (step == null) {//if failed in first-trail
			return unfilled();
		}

		// Each slot is written from the running last value, so 0.25, 0.5 with step 0.25 gives
		// 0.75, 1.0; results of 1 or more are kept as they are.
		double last = values[values.length - 1].doubleValue();
		for (int i = 0; i < values.length; i++) {
			if (descending) {
				last -= step.doubleValue();
				this.values[i] = new Double(last);
			} else {
				last += step.doubleValue();
				this.values[i] = new Double(last);
			}
		}

		return this;
	}

	/**
	 * @return null if err.
	 */
	private Double computeStep(Double[] number) {
		double lastDiff = -1, diff = -1;

		// 0.041666666667 is 1/24, so a lone 0.25 becomes about 0.291667, or about 0.208333 when
		// descending.
		if (values.length == 1) return new Double(0.041666666667);

		for (int i = 0; i + 1 < values.length; i++) {
			diff = number[i + 1].doubleValue() - number[i].doubleValue();
			if (i == 0) lastDiff = diff; // first-trail
			else if (i != 0 && diff != lastDiff) return null; // err.
		}

		return new Double(diff);
	}

	final Block unfilled() {
		return this;
	}

	final void addValue(Object obj) {
		if (values == null) {
			values = new Double[1];
			values[0] = (Double) obj;
		} else {
			Double[] newValues = new Double[values.length + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newValues[values.length] = (Double) obj;
			values = newValues;
		}
	}

	final Object getValue(int nth) {
		if (values == null) {
			return null;
		}

		return values[nth];
	}

	final int getCount() {
		if (values == null) return -1;
		return values.length;
	}

	public String toString() {
		String str = super.toString();
		for (int i = 0; values != null && i < values.length; i++) {
			str += values[i] + "\n";
		}
		return str;

	}
}
