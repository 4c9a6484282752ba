/*
 * Captures a sheet region so it can be read back or pasted later: clones of its cells, row formats
 * and column formats, notes clipped to the range, merges, data regions with their first cell, and
 * the shapes anchored in it. Both constructors call loadFrom, which fills each part in turn. Every
 * lookup takes row and column relative to the range's first row and column and adds that origin to
 * reach sheet coordinates, which is how the stored blocks are indexed. pasteTo copies the stored
 * shapes into a target sheet, giving each one a new id and a shifted anchor.
 */
package com.tf.calc.ctrl.edit;

import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.RangeInfo;
import com.tf.cvcalc.base.text.FormatRun;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.CellBlock;
import com.tf.cvcalc.base.util.MutableCell;
import com.tf.cvcalc.base.util.Span;
import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ColumnFormat;
import com.tf.cvcalc.doc.ColumnFormatTable;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.RowFormat;
import com.tf.cvcalc.doc.ShapeAnchor;
import com.tf.cvcalc.doc.ShapeConstants;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.TextContent;
import com.tf.cvcalc.doc.TextRunConverter;
import com.tf.drawing.Drawing;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.util.ArrayList;
import java.util.Iterator;

public class CellRangeSnapshot implements RangeView{
    protected CellRange range;
    /**
     * Sheet rows actually copied: the range's rows clamped to the rows in use within its columns;
     * stays null when they don't overlap.
     */
    protected Span rowSpan;
    /**
     * Row formats, indexed by sheet row over their span; null entries mark rows with no row
     * object.
     */
    protected CellBlock leftBlocks;
    /**
     * Column formats, indexed by sheet column from the first to the last formatted column in the
     * range.
     */
    protected CellBlock topBlocks;
    /**
     * The sheet's default style id, the fallback in getStyleIdAt.
     */
    protected short styleId;
    /**
     * One block per row of rowSpan, at index sheet row minus rowSpan start; an entry stays null
     * for a missing row or one with no cells in the range's columns.
     */
    protected CellBlock[] rowCells;
    /**
     * Parallel to shapes by index; both stay null when no anchors fall in the range.
     */
    private ShapeAnchor[] shapeAnchors;
    private DrawingShape[] shapes;

    /**
     * Null when no merge overlaps the range, so getMergeCount reports 0.
     */
    private CellRange[] merges;
    private CellRange[] dataRanges;
    /**
     * Parallel to dataRanges: entry i is a clone of the top-left cell of data region i.
     */
    private Cell[] cellStyles;
    /**
     * Created only when the first note is found, so it stays null for a range without notes.
     */
    private RangeInfo notes;

    public CellRangeSnapshot(Sheet model, CellRange range){
        loadFrom(model, range);
    }

    public CellRangeSnapshot(Drawing drawing, Sheet model, CellRange range, boolean selectionBox){
        loadFrom(model, range);
    }

    private void loadFrom(Sheet model, CellRange range){
        // Read first so getStyleIdAt has a fallback whatever the other copies find.
        styleId = model.getDefaultStyleId();
        this.range = (CellRange)range.clone();
        copyRowCells(model, range);
        copyLeftBlocks(model, range);
        copyTopBlocks(model, range);
        copyNotes(model, range);
        copyMergeData(model, range);
        copyShapes(model, range);
    }

    private void copyNotes(Sheet model, CellRange range) {
        // The sheet must be a CalcDocument here, or the cast throws.
        RangeInfo infoRange = ((CalcDocument)model).getNoteTable().getNotes(range);
        for (int i = 0; i < infoRange.size(); i++) {
            if (notes == null) {
                notes = new RangeInfo();
            }
            CellNote note = (CellNote)infoRange.get(i);
            CellRange cellRange = new CellRange();
            // Each note's range is cut down to its overlap with the snapshot; a note on rows 3–8
            // in a snapshot of rows 5–10 is stored as rows 5–8.
            cellRange.setIntersection(range, note.getRange());
            notes.add(new CellNote(cellRange, note.getText(), note.getAuthor()));
        }
    }

    public CellNote getNote(int row, int column) {
        if (this.notes != null) {
            // Notes keep sheet coordinates, so the relative cell is converted before the lookup.
            return (CellNote)this.notes.find(this.toAbsoluteRow(row), this.toAbsoluteColumn(column));
        }
        return null;
    }

    public boolean hasNote(int row, int column) {
        return this.getNote(row, column) != null;
    }

    public RangeInfo getNotes() {
        return notes;
    }
    
    private void copyShapes(Sheet model, CellRange range){
        // collects the shapes
        Iterator itr = model.getAnchorTable().getAnchors(range);
        ArrayList list = new ArrayList();
        // The anchors are drained into a list first so both arrays can be sized to their count.
        while(itr.hasNext()){ list.add(itr.next()); }
        if(list.size() > 0){
            // resolves the shapes of the anchors
            IShapeList shapeList = model.getShapeList();
            shapeAnchors = new ShapeAnchor[list.size()];
            shapes = new DrawingShape[list.size()];
            for(int i = 0 ; i < shapeAnchors.length; i++){
                ShapeAnchor anchor = (ShapeAnchor)list.get(i);
                // The shape taken from the sheet's list is stored as is; pasteTo makes the copy.
                DrawingShape original = anchor.getShape(shapeList);
                shapes[i] = original;
                shapeAnchors[i] = anchor;
            }
        }
    }
    
    private void copyMergeData(Sheet model, CellRange range){
        // Each merge overlapping the range is cloned, keeping sheet coordinates.
        MergeTable table = model.getRegionTable().getMerges(range);
        if(table.size() > 0){
            merges = new CellRange[table.size()];
            for(int i = 0 ; i < table.size(); i++){
                merges[i] = (CellRange)table.get(i).clone();
            }
        }
        
        dataRanges = CellRange.toArray(model.getRegionTable().getDataRegions(range));
        if(dataRanges != null){
            cellStyles = new Cell[dataRanges.length];
            for(int i = 0 ; i < dataRanges.length; i++){
                cellStyles[i] = (Cell)((MutableCell)model.getCell(dataRanges[i].getFirstRow(), dataRanges[i].getFirstColumn())).clone();
            }
        }
    }
    
    /**
     * Returns the merges moved so that the snapshot's first cell lands on the given cell, or null
     * when there are none.
     */
    public CellRange[] getShiftedMerges(int firstRow, int firstColumn){
        if(merges != null){
            CellRange[] shifted = new CellRange[merges.length];
            for(int i = 0 ; i < this.merges.length; i++){
                shifted[i] = (CellRange)merges[i].clone();
                // With the snapshot starting at row 2, column 1 and a target of row 10, column 4,
                // the delta is 8 rows and 3 columns, so a merge over rows 2–3 becomes rows 10–11.
                int deltaRow = firstRow - this.getFirstRow();
                int deltaCol = firstColumn - this.getFirstColumn();
                shifted[i].translate(deltaRow, deltaCol);
            }
            return shifted;
        }
        return null;
    }

    public int getMergeCount() {
        return (null == merges) ? 0 : merges.length;
    }

	/**
	 * Pastes the shapes of this range into the target sheet.
	 */
    public void pasteTo(Sheet source, Sheet target, int offsetRow, int offsetCol, boolean swap, CellRange clipboardRange){
        if(shapeAnchors != null){
            IShapeList shapeList = target.getShapeList();
            for(int i = 0 ; i < shapeAnchors.length; i++){
                // Delta from the snapshot origin to the paste origin, applied to each anchor's
                // cell.
                int deltaRow = offsetRow - this.getFirstRow();
                int deltaColumn = offsetCol - this.getFirstColumn();
                int row =  shapeAnchors[i].getRow() + deltaRow;
                int column = shapeAnchors[i].getColumn() + deltaColumn;
                // swap column and row when transposing
                if(swap){
                	// Transposing swaps the anchor's offsets from the paste origin: with snapshot
                	// origin (2,1), paste origin (10,4) and an anchor at (3,5), the plain result
                	// (11,8) is offset (1,4), so the swapped cell is (14,5).
                	row = offsetRow + (shapeAnchors[i].getColumn() + deltaColumn - offsetCol);
                	column = offsetCol + (shapeAnchors[i].getRow() + deltaRow - offsetRow);
                }

                // don't paste shapes that are located in the clipboard range
                boolean clip = true;
				// With no clipboard range every shape is pasted; otherwise a shape whose new
				// anchor cell falls inside that range is skipped.
				if (clipboardRange != null) {
					clip = !clipboardRange.contains(row, column);
				}
                if (clip) {
                	DrawingShape original = shapes[i];
                    // copy the shape
                    final DrawingShape clone = original.copy();
                    // assign a new id
                    target.ensureDrawing();
                    // ensureDrawing is called before the target hands out an id for the copy.
                    clone.setId(target.nextShapeId());
                    clone.setSheet(target);

                    // Only the low ten bits of the id go into the anchor, so an id of 1025 becomes
                    // 1.
                    short shapeId = (short)(clone.getId() & 0x3ffL);
    				shapeList.add(clone);
    	            // Format runs are converted only between different workbooks, and only for a shape
    	            // with text. A null result keeps the runs unchanged.
    	            if (source.getWorkbook() != target.getWorkbook() && clone.getTextData() != null) {
    	                TextContent textShape = clone.getTextData();
    	                FormatRun[] array = TextRunConverter.convert(source.getWorkbook(), target.getWorkbook(), textShape.getFormatRuns());
    	                if (array != null) {
    	                    textShape.setFormatRuns(array);
    	                }
    	            }

    				// The new anchor sits at the computed cell and keeps the stored anchor's
    				// extent.
    				ShapeAnchor newAnchor = new ShapeAnchor(shapeId, row, column, shapeAnchors[i].getExtent());
                    clone.setProperty(ShapeAnchor.PROPERTY_KEY, newAnchor);
                	clone.setAnchorMode(ShapeConstants.DEFAULT_ANCHOR_MODE);
                    
                    // Registering the anchor in the target's table is what lets a later anchor
                    // lookup on that sheet find the pasted shape.
                    target.getAnchorTable().add(newAnchor);
				}
			}
		}
    }

    public CellRange[] getDataRanges(){
        return dataRanges;
    }

    public Cell[] getCellStyles() {
        return cellStyles;
    }

    public ShapeAnchor[] getShapeAnchors() {
        return shapeAnchors;
    }

    public DrawingShape[] getShapes() {
        return shapes;
    }

    public int getShapeCount(){
        return (shapeAnchors != null) ? shapeAnchors.length : 0;
    }

    private void copyRowCells(Sheet model, CellRange range){
        int firstUsedRow = model.getFirstUsedRow(range.getFirstColumn(), range.getLastColumn());
        int lastUsedRow = model.getLastUsedRow(range.getFirstColumn(), range.getLastColumn());
        // Copies nothing, leaving rowSpan and rowCells null, unless the range's rows meet the used
        // rows.
        if(range.getRowSpan().overlapsRange(firstUsedRow, lastUsedRow)){
            // limit range
            int firstRow = Math.max(range.getFirstRow(), firstUsedRow);
            int lastRow = Math.min(range.getLastRow(), lastUsedRow);

            rowSpan = new Span(firstRow, lastRow);
            int lengthOfRowCell = rowSpan.getLength();
            // A span whose state is -1 is treated as empty and gets no entries.
            if(rowSpan.getState() == -1){ lengthOfRowCell = 0; }
            rowCells = new CellBlock[lengthOfRowCell];
            int end = 0;
            int start = -1;
            for(int i = 0 ; i < lengthOfRowCell; i++){
                // copy row all cells
                Row rowModel = model.getRow(firstRow + i);
                // skip rows that are missing or lie outside the column range
                if(rowModel == null || !rowModel.getColumnSpan().overlaps(range.getColumnSpan())){
                    continue;
                }

                // The row's own column span is clamped to the range; a range of columns 2–10 and a
                // row spanning 5–30 copy columns 5–10, six cells.
                start = Math.max(range.getFirstColumn(), rowModel.getColumnSpan().getStart());
                end = Math.min(range.getLastColumn(),rowModel.getColumnSpan().getEnd());

                // The pair 0 and -1 is treated as an empty span, and the row is skipped.
                if(start == 0 && end == -1){
                    continue;
                }
                int cellLength = end - start + 1;
                MutableCell[] cells = new MutableCell[cellLength];
                for(int j = 0 ; j < cells.length; j++){
                    // Entries for absent cells stay null, since cloneCell returns null for them.
                    cells[j] = (MutableCell)cloneCell(model, firstRow + i, start + j);
                }
                rowCells[i] = new CellBlock(new Span(start, end), cells);
            }
        }
    }

    /**
     * Protected, so a subclass can change how each cell is copied; returns null when the sheet has
     * no cell there.
     */
    protected Cell cloneCell(Sheet model, int i, int j) {
        MutableCell cell = model.getCell(i, j);
        return cell != null ? (Cell)cell.clone() : null;
    }

    private void copyLeftBlocks(Sheet model, CellRange range){
        int firstUsedRow = model.getFirstUsedRow(range.getFirstColumn(), range.getLastColumn());
        int lastUsedRow = model.getLastUsedRow(range.getFirstColumn(), range.getLastColumn());
        // The pair 0 and -1 means no row in use within these columns, so no row formats are
        // copied.
        if(firstUsedRow == 0 && lastUsedRow == -1){
            // there is no need to copy left blocks
            return;
        }

        // When only the last used row is unknown, the last existing row is found by scanning back
        // from the range's last row to the first used row.
        if(lastUsedRow == -1){
            for(int i = range.getLastRow(); i >= firstUsedRow; i--){
                if(model.getRow(i) != null){
                    lastUsedRow = i;
                    break;
                }
            }
        }

        // calculate actual range
        // limit range
        if(range.getRowSpan().overlapsRange(firstUsedRow, lastUsedRow)){
        int firstRow = Math.max(range.getFirstRow(), firstUsedRow);
        int lastRow = Math.min(range.getLastRow(), lastUsedRow);
        Span rowSpan = new Span(firstRow, lastRow);
        int length = rowSpan.getLength();
        if(rowSpan.getState() == -1){ length = 0; }
        // Entries stay null for rows with no row object; the others hold a clone of the row's
        // format.
        MutableCell[] rows = new MutableCell[length];
        for(int i = 0 ; i < rows.length; i++){
            Row r = model.getRow(firstRow + i);
            if(r != null){
                rows[i] = (MutableCell)r.getFormat().clone();
            }
        }

        leftBlocks = new CellBlock(rowSpan, rows);
        }
    }

    private void copyTopBlocks(Sheet model, CellRange range){
        ColumnFormatTable columnFormats = model.getColumnFormats();
        MutableCell[] columns = null;
        boolean first = true;
        int start = 0;
        int end = -1;
        // Finds the first and last column in the range that has a format; when none does, start
        // and end stay 0 and -1.
        for(int i = range.getFirstColumn(); i <= range.getLastColumn(); i++){
            if(columnFormats.get(i) != null){
                if(first){
                    start = i;
                    first = false;
                }
                end = i;
            }
        }
        // With formats on columns 3 and 7 of a range 1–10, the span is 3–7 with five entries,
        // columns 4–6 left null.
        Span span = new Span(start, end);
        if(span.getState() != -1 && span.getLength() > 0){
            columns = new MutableCell[span.getLength()];
            for(int i = 0 ; i < span.getLength(); i++){
                MutableCell columnFormat = columnFormats.get(start + i);
                if(columnFormat != null){
                    columns[i] = (MutableCell)columnFormat.clone();
                }
            }

            this.topBlocks = new CellBlock(span, columns);
        }
    }

    public RowFormat getRowFormat(int row){
        if(leftBlocks != null){
            // The relative row plus the range's first row gives the sheet row that leftBlocks is
            // indexed by.
            return (RowFormat)leftBlocks.get(this.range.getFirstRow() + row);
        }
        return null;
    }

    public ColumnFormat getColumnFormat(int column){
        if(topBlocks != null){
            return (ColumnFormat)topBlocks.get(this.range.getFirstColumn() + column);
        }
        return null;
    }
    
    public Cell getCell(int row, int column){
        if(rowSpan == null){
            return null;
        }
        int firstRow = getFirstRow() + row;
        // Rows outside the copied span have no cells, so null is returned.
        if(firstRow < rowSpan.getStart() || firstRow > rowSpan.getEnd()){
            return null;
        }

        Cell cell = null;
        int firstColumn = getFirstColumn() + column;
        // With the range starting at row 1 and rowSpan 5–20, relative row 6 is sheet row 7 and
        // lands at rowCells[2].
        CellBlock rows = rowCells[firstRow - rowSpan.getStart()];
        if(rows != null){
            cell = rows.get(firstColumn);
        }
        return cell;
    }

    /**
     * Returns the worksheet column of a column relative to this view.
     * @param column The column in relation to the corresponding RangeView object.
     */
    public int toAbsoluteColumn(int column) {
        return this.getFirstColumn() + column;
    }

    /**
     * Returns the worksheet row of a row relative to this view.
     * @param row The row in relation to the corresponding RangeView object.
     */
    public int toAbsoluteRow(int row) {
        return this.getFirstRow() + row;
    }
    
    /**
     * Returns the columns the row occupies, joining its copied cells' span with the column-format
     * span; null when it has neither.
     */
    public Span getSpan(int row){
        Span span = null;
        if(rowCells != null){
            int newRow = (getFirstRow() + row) - rowSpan.getStart();
            if(newRow >= 0 && newRow < rowCells.length){
                if(rowCells[newRow] != null){
                    span = rowCells[newRow].getSpan();
                }
            }
        }
        
        Span colSpan = null;
        if(topBlocks != null){
            colSpan = topBlocks.getSpan();
        }
        
        if(span == null){
            return colSpan;
        }
        if(colSpan == null){
            return span;
        }
        
        // Cells on columns 5–10 and column formats on 3–7 give the span 3–10.
        return new Span(Math.min(span.getStart(), colSpan.getStart()),
                Math.max(span.getEnd(), colSpan.getEnd()));
    }

    public short getStyleId(){
        return styleId;
    }

    public short getStyleIdAt(int row, int column){
        Cell cell = getCell(row, column);
        // A cell with its own style wins over row and column formats.
        if (cell != null && !cell.isStyleInherited()) {
            return cell.getStyleId();
        }

        // Style 0 is passed to test whether the row has a row format with a non-zero style; if it
        // has none, the column format decides, else the default.
        if(this.matchesRowFormat(row, (short)0)){
            if(this.matchesColumnFormat(column, (short)0)){
                return styleId;
            }
            MutableCell destColumnFormat = topBlocks.get(getFirstColumn() + column);
            if (destColumnFormat != null) {
                return destColumnFormat.getStyleId();
            } else {
                return styleId;
            }
        }else{
            // A row format with a style takes precedence over any column format: row style 5 and
            // column style 7 give 5.
            MutableCell destRowFormat = leftBlocks.get(getFirstRow() + row);
            if (destRowFormat != null) {
                return destRowFormat.getStyleId();
            } else {
                return styleId;
            }
        }
    }

    /**
     * True when there are no row formats, the row has none, or its style equals the given one.
     */
    public boolean matchesRowFormat(int row, short styleId){
        if(leftBlocks == null){
            return true;
        }
        int firstRow = getFirstRow() + row;
        RowFormat rowFormat = (RowFormat)leftBlocks.get(firstRow);
        if(rowFormat == null){
            return true;
        }
        if(rowFormat != null && rowFormat.getStyleId() != styleId){
            return false;
        }
        return true;
    }

    public boolean matchesColumnFormat(int column, short styleId){
        if(topBlocks == null){
            return true;
        }
        int firstColumn = getFirstColumn() + column;
        ColumnFormat columnFormat =(ColumnFormat)topBlocks.get(firstColumn);
        // Unlike matchesRowFormat, this asks the format whether it has the style instead of
        // comparing ids.
        if(columnFormat != null && !columnFormat.hasStyle(styleId)){
            return false;
        }
        return true;
    }

    public CellRange getRange(){
        return range;
    }

    public int getFirstRow(){
        return range.getFirstRow();
    }

    public int getFirstColumn(){
        return range.getFirstColumn();
    }

    public int getLastRow(){
        return range.getLastRow();
    }

    public int getLastColumn(){
        return range.getLastColumn();
    }

    public int getRowCount(){
        return range.getRowCount();
    }

    public int getColumnCount(){
        return range.getColumnCount();
    }

    public Span getLeftSpan(){
        if(leftBlocks == null){
            return null;
        }
        return leftBlocks.getSpan();
    }

    public Span getTopSpan(){
        if(topBlocks == null){
            return null;
        }
        return topBlocks.getSpan();
    }

    public boolean isRowFree(int row){
        if(leftBlocks == null){
            return true;
        }
        Span leftSpan = leftBlocks.getSpan();
        if(leftSpan == null){
            return true;
        }
        int firstRow = getFirstRow() + row;
        if(firstRow < leftSpan.getStart() || firstRow > leftSpan.getEnd()){
            return true;
        }
        CellBlock rows = rowCells[firstRow - leftSpan.getStart()];
        if(rows != null){
            // A row block whose span has a length below 1 counts as free.
            return rows.getSpan().getLength() < 1;
        }
        return true;
    }

    public CellRange getRangeCopy(){
        // Unlike getRange, which returns the held instance, this returns a clone.
        return (CellRange)range.clone();
    }
    
    public Span getRowSpan(){
        return rowSpan;
    }
    
}
