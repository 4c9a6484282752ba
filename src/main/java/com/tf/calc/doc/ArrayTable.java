/*
 * Collects array-formula ranges in a RangeInfo and answers which of them overlap a range, as a new
 * RangeInfo holding the same range objects.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;

/**
 * The ranges of a document's array formulas.
 */
public class ArrayTable {
    private final RangeInfo arrays = new RangeInfo();

    /**
     * @return the array ranges sharing a cell with the range.
     */
    public RangeInfo getArrays(CellRange range) {
        return arrays.meeting(range);
    }

    public void add(CellRange range) {
        arrays.add(range);
    }
}
