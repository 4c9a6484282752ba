/*
 * Keeps cells in a TreeMap keyed by column, so the first and last keys give the used span
 * directly. A Row creates its own RowFormat and keeps it for life, and getCell gives null where no
 * cell is stored.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.MutableCell;
import com.tf.cvcalc.base.util.Span;

import java.util.TreeMap;

/**
 * A row of a sheet: its cells by column and its format.
 */
public class Row {
    private final TreeMap<Integer, MutableCell> cells = new TreeMap<Integer, MutableCell>();
    private final RowFormat format = new RowFormat();

    /**
     * @return the used columns, from 0 to -1 when the row has no cell.
     */
    public Span getColumnSpan() {
        if (cells.isEmpty()) {
            // 0..-1 is Span's empty form, so getLength is 0 and overlapsRange is false.
            return new Span(0, -1);
        }
        return new Span(cells.firstKey().intValue(), cells.lastKey().intValue());
    }

    public RowFormat getFormat() {
        return format;
    }

    public MutableCell getCell(int col) {
        return cells.get(Integer.valueOf(col));
    }

    /**
     * Puts the cell at the column; null removes the cell there.
     */
    public void setCell(int col, MutableCell cell) {
        // Null removes the entry rather than storing it, so getColumnSpan reflects only real
        // cells.
        if (cell == null) {
            cells.remove(Integer.valueOf(col));
        } else {
            cells.put(Integer.valueOf(col), cell);
        }
    }
}
