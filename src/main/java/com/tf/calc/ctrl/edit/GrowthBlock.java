/*
 * Collects numeric values, then on each fill replaces them with the next window of a series that
 * the AutoFill generator builds from the original values. The first fill snapshots the originals
 * into base, so every later fill starts from that same seed rather than from the previous output.
 * passCount selects which window is copied out, and values keeps its length.
 */
package com.tf.calc.ctrl.edit;

/*================
This class realizes the data-autofill operation of growth values.
 */

public class GrowthBlock extends Block {
	private Double[] values = null;
	private AutoFill generator = null;
	private Double[] base = null;
	private int passCount = 0;
	
	/**
	 * Creates growth series block.
	 * @param source
	 */
	GrowthBlock(FillSource source, AutoFill generator, boolean descending) {
		super(source, descending);
		this.generator = generator;
	}

	private GrowthBlock(FillSource source, AutoFill generator) {
		super(source);
		this.generator = generator;
	}

	final Block fill() {
		if (passCount == 0) {
			snapshotBase();
		}
		
		extend();
		
		passCount++;
		return this;
	}

	/**
	 * Copy original data before extending them.
	 */
	private void snapshotBase() {
		base = new Double[values.length];
		for (int i = 0; i < base.length; i++) {
			base[i] = values[i];
		}
	}

	/**
	 * With 3 base values, pass 0 builds a 6-slot buffer and copies slots 3 to 5 into values, while
	 * pass 1 builds a 9-slot buffer and copies slots 6 to 8.
	 */
	private void extend() {
		Double[] newBuffer = new Double[base.length * (passCount + 2)];
		System.arraycopy(base, 0, newBuffer, 0, base.length);
		generator.fillLinearBy(newBuffer, descending);
		System.arraycopy(newBuffer, base.length * (passCount + 1), values, 0, base.length);
	}

	final Block unfilled() {
		return this;
	}

	final void addValue(Object obj) {
		//Fill up passed value to its block.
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
