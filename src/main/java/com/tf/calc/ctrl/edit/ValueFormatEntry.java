/*
 * Pairs an index with a nullable Double value and a cell format; only the value can change after
 * construction, and the constructor and accessors are reachable only from this package.
 */
package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.base.format.CellFormat;

public class ValueFormatEntry {
    private Double value;
    private int index;
    private CellFormat format;

    ValueFormatEntry(int n, Double value, CellFormat format) {
        index = n;
        this.value = value;
        this.format = format;
    }

    final void setValue(Double value){
        this.value = value;
    }
    
    final Double getValue() {
        return value;
    }

    final CellFormat getFormat() {
        return format;
    }

    final int getIndex() {
        return index;
    }
}
