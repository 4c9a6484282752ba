/*
 * Maps a sheet index to an array position by subtracting the span's start.
 */
package com.tf.cvcalc.base.util;

/**
 * Cells of one row or column, indexed by their sheet index over a span.
 */
public class CellBlock {
    private Span span;
    private MutableCell[] cells;

    /**
     * @param cells one entry per index of the span, the first for its start.
     */
    public CellBlock(Span span, MutableCell[] cells) {
        this.span = span;
        this.cells = cells;
    }

    /**
     * @return the entry for sheet index i, or null outside the span.
     */
    public MutableCell get(int i) {
        // Example: with span 5..8, get(7) reads cells[2], and get(4) or get(9) gives null.
        if (i < span.getStart() || i > span.getEnd()) {
            return null;
        }
        return cells[i - span.getStart()];
    }

    public Span getSpan() {
        return span;
    }
}
