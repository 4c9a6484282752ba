/*
 * Keeps strings in the order added and returns them unchanged on every fill, so text is repeated
 * rather than extended.
 */
package com.tf.calc.ctrl.edit;

/**
 * this block fills the text array
 */
public final class TextBlock extends Block {
    private String[] values = null;

    TextBlock(FillSource source) {
        super(source);
    }

    final Block fill() {
        return this;
    }

    final Block unfilled() {
        return this;
    }

    /**
     * Appends by copying into an array one slot longer; a non-String argument throws
     * ClassCastException.
     */
    final void addValue(Object obj) {
        if (values == null) { // first input
            values = new String[1];
            values[0] = (String) obj;
        } else {
            String[] newValues = new String[values.length + 1];
            System.arraycopy(values, 0, newValues, 0, values.length);
            newValues[values.length] = (String) obj;
            values = newValues;
        }
    }

    /**
     * Returns null before any value is added; otherwise nth must lie in 0 to getCount()-1, or the
     * array access throws.
     */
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
    public String toString(){
        String str =  super.toString();
        for(int i=0;values != null && i<values.length;i++){
            str += values[i] + "\n";
        }
        return str;
    }
}
