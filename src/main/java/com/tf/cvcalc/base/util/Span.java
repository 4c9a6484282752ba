/*
 * Holds two inclusive bounds. getState and overlapsRange treat an end before the start as empty,
 * while getLength then gives zero or less; 5..3 gives -1.
 */
package com.tf.cvcalc.base.util;

/**
 * An inclusive run of row or column indices. A span whose end lies before its start is empty.
 */
public class Span {
    private int start;
    private int end;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return end - start + 1;
    }

    /**
     * @return -1 when the span is empty, otherwise 0.
     */
    public int getState() {
        return end < start ? -1 : 0;
    }

    public boolean overlaps(Span span) {
        return overlapsRange(span.getStart(), span.getEnd());
    }

    /**
     * True when both this span and start..end are not empty and share an index.
     */
    public boolean overlapsRange(int start, int end) {
        // Example: 2..5 and 5..9 share 5 and overlap; 2..5 and 6..9 do not.
        return getState() != -1 && start <= end && start <= this.end && this.start <= end;
    }
}
