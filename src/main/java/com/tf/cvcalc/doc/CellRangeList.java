/*
 * Holds ranges by reference in insertion order, with duplicates allowed, and records a Sheet
 * through setSheet. RegionTable returns one of these for found data regions.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges of one sheet, in the order they were added.
 */
public class CellRangeList {
    private final List<CellRange> ranges = new ArrayList<CellRange>();
    private Sheet sheet;

    public int size() {
        return ranges.size();
    }

    public CellRange getRange(int i) {
        return ranges.get(i);
    }

    public void add(CellRange range) {
        ranges.add(range);
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }
}
