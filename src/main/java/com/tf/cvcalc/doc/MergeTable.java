/*
 * Holds merged ranges in insertion order, by reference and without checks on add. Lookups scan the
 * list, and getMerge returns the first merge that contains the cell.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged cell ranges of a sheet.
 */
public class MergeTable {
    private final List<CellRange> merges = new ArrayList<CellRange>();

    /**
     * @return the merge holding the cell, or null.
     */
    public CellRange getMerge(int row, int col) {
        for (int i = 0; i < merges.size(); i++) {
            if (merges.get(i).contains(row, col)) {
                return merges.get(i);
            }
        }
        return null;
    }

    /**
     * True when a merge crosses the border of the range: it shares cells with it but does not lie
     * inside it.
     */
    public boolean overlapsMerge(CellRange range) {
        for (int i = 0; i < merges.size(); i++) {
            CellRange merge = merges.get(i);
            // Example: with shared columns, a merge over rows 2..3 meets range rows 3..5 at row 3
            // but sticks out above it, so this gives true.
            if (merge.intersects(range) && !merge.isInside(range)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the change: the merge added.
     */
    public Object addMerge(CellRange range) {
        // The range object itself is both stored and returned as the change, so later changes to
        // it alter the merge.
        merges.add(range);
        return range;
    }

    public int size() {
        return merges.size();
    }

    public CellRange get(int i) {
        return merges.get(i);
    }
}
