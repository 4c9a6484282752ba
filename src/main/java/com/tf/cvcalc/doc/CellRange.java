/*
 * A mutable rectangle of inclusive row and column bounds, with tests against cells and other
 * ranges, plus in-place moves and intersection. The empty range has first 0 and last -1, which
 * gives counts of 0 and contains no cell; setIntersection produces that same form. clone and
 * getBounds give an independent copy, since all fields are ints.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.Span;

/**
 * A rectangle of cells, from its first to its last row and column, both inclusive.
 */
public class CellRange implements Cloneable {
    private int firstRow;
    private int firstColumn;
    /**
     * With firstRow 0, lastRow -1 makes getRowCount 0 and contains false for every row.
     */
    private int lastRow = -1;
    private int lastColumn = -1;

    /**
     * Creates an empty range.
     */
    public CellRange() {
    }

    public CellRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    public void setRows(int first, int last) {
        firstRow = first;
        lastRow = last;
    }

    public void setColumns(int first, int last) {
        firstColumn = first;
        lastColumn = last;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Moves the range, keeping its size, so that its first cell is at row, col.
     */
    public void moveTo(int row, int col) {
        // Example: rows 2..4 moved to row 10 are translated by 8, giving 10..12.
        translate(row - firstRow, col - firstColumn);
    }

    public void translate(int dRow, int dCol) {
        firstRow += dRow;
        lastRow += dRow;
        firstColumn += dCol;
        lastColumn += dCol;
    }

    public boolean contains(int row, int col) {
        return row >= firstRow && row <= lastRow && col >= firstColumn && col <= lastColumn;
    }

    /**
     * Sets this range to the cells that a and b share; it is empty when they share none.
     */
    public void setIntersection(CellRange a, CellRange b) {
        // All arguments are evaluated before assigning, and setColumns reads only column fields,
        // so a or b may be this range itself.
        setRows(Math.max(a.firstRow, b.firstRow), Math.min(a.lastRow, b.lastRow));
        setColumns(Math.max(a.firstColumn, b.firstColumn), Math.min(a.lastColumn, b.lastColumn));
        // Example: rows 0..3 and 5..8 give 5..3, which is reset to 0..-1 along with the columns.
        if (lastRow < firstRow || lastColumn < firstColumn) {
            setRows(0, -1);
            setColumns(0, -1);
        }
    }

    /**
     * True when the two ranges share a cell.
     */
    public boolean intersects(CellRange range) {
        // On both axes neither range's first may pass the other's last; rows 2..4 and 4..6 share
        // row 4.
        return range.firstRow <= lastRow && firstRow <= range.lastRow && range.firstColumn <= lastColumn
                && firstColumn <= range.lastColumn;
    }

    public Span getRowSpan() {
        return new Span(firstRow, lastRow);
    }

    public Span getColumnSpan() {
        return new Span(firstColumn, lastColumn);
    }

    /**
     * @return a copy of the rectangle that the range covers.
     */
    public CellRange getBounds() {
        return (CellRange) clone();
    }

    /**
     * True when this range lies wholly within bounds.
     */
    public boolean isInside(CellRange bounds) {
        return firstRow >= bounds.firstRow && lastRow <= bounds.lastRow && firstColumn >= bounds.firstColumn
                && lastColumn <= bounds.lastColumn;
    }

    /**
     * @return the list's ranges, or null when the list is empty.
     */
    public static CellRange[] toArray(CellRangeList list) {
        // Returns null rather than an empty array, so callers must test for null; the ranges
        // themselves are not copied.
        if (list.size() == 0) {
            return null;
        }
        CellRange[] ranges = new CellRange[list.size()];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = list.getRange(i);
        }
        return ranges;
    }
}
