package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.RangeInfo;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.Span;
import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ColumnFormat;
import com.tf.cvcalc.doc.RowFormat;
import com.tf.cvcalc.doc.Sheet;

/**
 * A view of the cells, formats, merges, notes and shapes of a cell range.
 */
public interface RangeView {
    /**
     * Unless stated, row and column arguments are offsets from getFirstRow and getFirstColumn.
     * toAbsoluteRow and toAbsoluteColumn turn them into sheet coordinates.
     */
    public short getStyleId();

    public short getStyleIdAt(int row, int column);

    public Cell getCell(int row, int column);

    public Span getSpan(int row);

    /**
     * Takes the row and gives row format
     */
    public RowFormat getRowFormat(int row);

    /**
     * Takes the column and gives column format.
     */
    public ColumnFormat getColumnFormat(int column);

    public boolean matchesRowFormat(int row, short style);

    public boolean matchesColumnFormat(int column, short style);

    public boolean isRowFree(int row);
    
    /**
     * firstRow and firstColumn are the sheet cell that the range's top-left corner moves to.
     */
    public CellRange[] getShiftedMerges(int firstRow, int firstColumn);
    
    public int getMergeCount();
    
    public CellRange[] getDataRanges();
    
    /**
     * Entries match getDataRanges by index.
     */
    public Cell[] getCellStyles();
    
    /**
     * Shapes whose new anchor cell lies inside pasteRange are not pasted. A null pasteRange pastes
     * all of them.
     */
    public void pasteTo(Sheet source, Sheet target, int offsetRow, int offsetCol, boolean swap, CellRange pasteRange);
    
    public int toAbsoluteColumn(int column);
    
    public int toAbsoluteRow(int row);

    /**
     * Returns the whole span of row(not cell).
     */
    public Span getRowSpan();

    /**
     * Returns the whole span of row.
     */
    public Span getLeftSpan();

    /**
     * Returns the whole span of column.
     */
    public Span getTopSpan();

    public CellRange getRange();

    public int getFirstRow();

    public int getFirstColumn();

    public int getLastRow();

    public int getLastColumn();

    public int getRowCount();

    public int getColumnCount();

    public CellRange getRangeCopy();

    /**
     * Returns the notes of this range.
     */
    public RangeInfo getNotes();
    
    /**
     * Returns the note at the given cell of this range.
     */
    public CellNote getNote(int row, int column);
    
    /**
     * Returns whether there is a note at the given cell of this range.
     * @return - true if there has, otherwise false.
     */
    public boolean hasNote(int row, int column);
}
