/*
 * Holds the range list of the last edit: store replaces it with copies of the given ranges, and
 * getRangeList hands out the held list itself, not a copy.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * Keeps the ranges that the last edit changed.
 */
public class EditCache {
    private CellRangeList ranges = new CellRangeList();

    /**
     * Keeps copies of the ranges, so later changes to the list do not show here.
     */
    public void store(CellRangeList list) {
        ranges = new CellRangeList();
        for (int i = 0; i < list.size(); i++) {
            ranges.add((CellRange) list.getRange(i).clone());
        }
    }

    public CellRangeList getRangeList() {
        return ranges;
    }
}
