/*
 * Holds numbers and, on each fill, overwrites them with the continuation of their arithmetic
 * series while keeping the same count. The step is computed once from the original values and
 * cached, so later fills keep extending from the newest values by that same amount.
 */
package com.tf.calc.ctrl.edit;

/**
 * this block fills the numerical array values.
 */
public class NumberBlock extends Block {
    private Double[] values = null;
    private Double step;

    NumberBlock(FillSource source, boolean descending) {
        super(source, descending);
    }

    private NumberBlock(FillSource source) {
        super(source);
    }

    final Block fill() {
        if (source.isCopyOnly()) return unfilled();

        // A lone value gets step 1; values 1, 3, 5 give step 2, so fill yields 7, 9, 11 and then
        // 13, 15, 17, or 3, 1, -1 when descending.
        if (step == null) step = computeStep(values); // first-trail

        if (step == null) {//if failed in first-trail
            return unfilled();
        }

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

        if (values.length == 1) return new Double(1);

        // Differences are compared exactly as doubles, so rounding in inputs such as 0.1, 0.2, 0.3
        // can make them unequal and return null.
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

    /**
     * Returns -1 before any value is added.
     */
    final int getCount() {
        if (values == null) return -1;
        return values.length;
    }

    public String toString() {
        String str = super.toString();
        for(int i=0;values != null && i<values.length;i++){
            str += values[i] + "\n";
        }
        return str;

    }
}
