/*
 * Keeps items in insertion order and answers three queries by each item's range: the first item
 * holding a cell, the items wholly inside a range, and the items overlapping a range. Each query
 * returns an item or builds a new RangeInfo, leaving this one unchanged.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Items that each cover a range of cells: notes ({@link CellNote}) or ranges ({@link CellRange}).
 */
public class RangeInfo {
    private final List<Object> items = new ArrayList<Object>();

    public void add(Object item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public Object get(int i) {
        return items.get(i);
    }

    /**
     * @return the item whose range holds the cell, or null.
     */
    public Object find(int row, int col) {
        for (int i = 0; i < items.size(); i++) {
            // When several items hold the cell, the one added first wins.
            if (rangeOf(items.get(i)).contains(row, col)) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * @return the items lying wholly inside the range.
     */
    public RangeInfo subset(CellRange range) {
        RangeInfo subset = new RangeInfo();
        for (int i = 0; i < items.size(); i++) {
            if (rangeOf(items.get(i)).isInside(range)) {
                subset.add(items.get(i));
            }
        }
        return subset;
    }

    /**
     * @return the items sharing a cell with the range.
     */
    RangeInfo meeting(CellRange range) {
        RangeInfo found = new RangeInfo();
        for (int i = 0; i < items.size(); i++) {
            if (rangeOf(items.get(i)).intersects(range)) {
                found.add(items.get(i));
            }
        }
        return found;
    }

    private static CellRange rangeOf(Object item) {
        // Anything that is not a CellNote is cast to CellRange, so an item of another kind throws
        // ClassCastException when a query reaches it.
        return item instanceof CellNote ? ((CellNote) item).getRange() : (CellRange) item;
    }
}
