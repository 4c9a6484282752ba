/*
 * Holds a single CellRangeList for its whole life; getRange reads from that same list by index, so
 * ranges added through getRangeList are seen there.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;

/**
 * The selected ranges of a document. The list is live: callers add ranges to it and change them.
 */
public class Selection {
    private final CellRangeList ranges = new CellRangeList();

    public CellRangeList getRangeList() {
        return ranges;
    }

    public CellRange getRange(int i) {
        return ranges.getRange(i);
    }
}
