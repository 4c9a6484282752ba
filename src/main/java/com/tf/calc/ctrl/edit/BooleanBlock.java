/*
 * Holds booleans in the order added and hands them back unchanged; fill and unfilled both return
 * the same block, so repeated filling yields the same values.
 */
package com.tf.calc.ctrl.edit;

/**
 * this block holds the boolean array
 * 
 */
public class BooleanBlock extends Block {
	private Boolean[] values = null;

	BooleanBlock(FillSource source) {
		super(source);
	}

	final Block fill() {
		return this;
	}

	final Block unfilled() {
		return this;
	}

	/**
	 * Grows the array by one slot per call by copying the old contents, so n additions copy O(n^2)
	 * elements; a non-Boolean argument throws ClassCastException.
	 */
	final void addValue(Object obj) {
		if (values == null) { // first input
			values = new Boolean[1];
			values[0] = (Boolean) obj;
		} else {
			Boolean[] newValues = new Boolean[values.length + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newValues[values.length] = (Boolean) obj;
			values = newValues;
		}
	}

	final Object getValue(int nth) {
		if (values == null)
			return null;
		return values[nth];
	}

	final int getCount() {
		if (values == null)
			return -1;
		return values.length;
	}

	public String toString(){
        String str =  super.toString();
        for(int i=0;values != null && i<values.length;i++){
            str += values[i] + "\n";
        }
        return str;
    }
}
