/*
 * Keeps a sheet's rows in a TreeMap keyed by row number, so every scan runs in row order,
 * alongside its column formats, its merge, region and anchor tables, and its shape list. Only
 * obtainRow creates rows; getRow and getCell never create one and answer null instead. The first-
 * and last-used-row scans walk the keys upward or downward and stop at the first row that has a
 * style of its own or holds a cell in the given columns. The drawing, and with it the run of shape
 * ids, is created only on the first ensureDrawing or nextShapeId call.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.MutableCell;
import com.tf.drawing.Drawing;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeList;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * A sheet of a book: its rows of cells, column formats, regions and shapes.
 */
public class Sheet {
    private final Book book;
    private final TreeMap<Integer, Row> rows = new TreeMap<Integer, Row>();
    private final ColumnFormatTable columnFormats = new ColumnFormatTable();
    protected final MergeTable mergeTable = new MergeTable();
    /**
     * The region table is built over this sheet's own merge table, so both work on the same
     * merges.
     */
    private final RegionTable regionTable = new RegionTable(mergeTable);
    private final AnchorTable anchorTable = new AnchorTable();
    private final IShapeList shapeList = new ShapeList();
    private Drawing drawing;
    /**
     * Nothing here changes it, so it stays 0.
     */
    private short defaultStyleId = 0;

    public Sheet(Book book) {
        this.book = book;
    }

    public Book getWorkbook() {
        return book;
    }

    /**
     * @return the cell, or null when there is none.
     */
    public MutableCell getCell(int row, int col) {
        Row r = getRow(row);
        return r != null ? r.getCell(col) : null;
    }

    /**
     * @return the row, or null when it was never created.
     */
    public Row getRow(int row) {
        return rows.get(Integer.valueOf(row));
    }

    /**
     * @return the row, created when missing.
     */
    protected Row obtainRow(int row) {
        Row r = getRow(row);
        if (r == null) {
            r = new Row();
            rows.put(Integer.valueOf(row), r);
        }
        return r;
    }

    /**
     * @return the first row holding a cell in the columns or a style of its own, or 0 when there
     *         is none.
     */
    public int getFirstUsedRow(int firstCol, int lastCol) {
        Iterator<Integer> it = rows.keySet().iterator();
        while (it.hasNext()) {
            Integer row = it.next();
            // The key comes from the map itself, so rows.get always finds a row here.
            if (hasCell(rows.get(row), firstCol, lastCol)) {
                return row.intValue();
            }
        }
        return 0;
    }

    /**
     * @return the last row holding a cell in the columns or a style of its own, or -1 when there
     *         is none.
     */
    public int getLastUsedRow(int firstCol, int lastCol) {
        Iterator<Integer> it = rows.descendingKeySet().iterator();
        while (it.hasNext()) {
            Integer row = it.next();
            if (hasCell(rows.get(row), firstCol, lastCol)) {
                return row.intValue();
            }
        }
        return -1;
    }

    private boolean hasCell(Row row, int firstCol, int lastCol) {
        // A row with a style of its own counts as used whatever columns are asked for, so a
        // formatted row whose cells all lie outside the columns is still found.
        if (!row.getFormat().isStyleInherited()) {
            return true;
        }
        // Both bounds are inclusive: columns 2 to 4 probe 2, 3 and 4, and a firstCol above lastCol
        // probes nothing and returns false.
        for (int c = firstCol; c <= lastCol; c++) {
            if (row.getCell(c) != null) {
                return true;
            }
        }
        return false;
    }

    public ColumnFormatTable getColumnFormats() {
        return columnFormats;
    }

    public short getDefaultStyleId() {
        return defaultStyleId;
    }

    public RegionTable getRegionTable() {
        return regionTable;
    }

    public AnchorTable getAnchorTable() {
        return anchorTable;
    }

    /**
     * @return the shapes of the sheet; the list exists before the drawing does.
     */
    public IShapeList getShapeList() {
        return shapeList;
    }

    /**
     * Creates the sheet's drawing when it has none.
     */
    public void ensureDrawing() {
        if (drawing == null) {
            drawing = new Drawing();
        }
    }

    /**
     * @return a new shape id from the sheet's drawing.
     */
    public int nextShapeId() {
        // Creating the drawing here means a sheet that had none hands out 1 as its first id.
        ensureDrawing();
        return drawing.nextShapeId();
    }
}
