/*
 * Stands for blank cells: it counts additions and ignores the argument, and every getValue returns
 * null, so filling reproduces the same number of blanks.
 */
package com.tf.calc.ctrl.edit;

/**
 * this block handles the space.
 */
public final class SpaceBlock extends Block {
	private int count = 0;

	SpaceBlock(FillSource source) {
		super(source);
	}

	final Block fill() {
		return this;
	}

	final Block unfilled() {
		return this;
	}

	final void addValue(Object obj) {
		count++;
	}

	final Object getValue(int nth) {
		return null;
	}

	final int getCount() {
		return count;
	}

	public String toString() {
		String str = super.toString();
		for (int i = 0; i < count; i++) {
			str += "SPACE\n";
		}
		return str;
	}
}
