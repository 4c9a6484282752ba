/*
 * Checks CellRangeSnapshot against a document rebuilt before each test, whose shape has a single
 * format run pointing at the bold font, index 1 of the book's two fonts. A snapshot must keep the
 * range's cells, styles, formats, notes, merges and regions as they were when it was taken.
 * pasteTo must carry anchored shapes into another document shifted by a row and column offset,
 * repointing text runs when the books differ. The last test checks that ClipboardEntry holds the
 * caller's own range object.
 */
package com.tf.calc.ctrl.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.base.text.FormatRun;
import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ColumnFormat;
import com.tf.cvcalc.doc.ShapeAnchor;
import com.tf.cvcalc.doc.TextContent;
import com.tf.drawing.DrawingShape;

import java.awt.Dimension;
import java.awt.Font;

import org.junit.Before;
import org.junit.Test;

/**
 * CellRangeSnapshot on a document with cells in A1:C3, a style on row 2 and column B, a note on
 * B2, a merge A3:B3, a data region and a shape anchored at B2.
 */
public class CellRangeSnapshotTest {
    private CalcDocument doc;
    private TextContent text;
    private final Font bold = new Font("Dialog", Font.BOLD, 12);

    @Before
    public void fill() {
        doc = new CalcDocument();
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Each cell holds r*10+c, so A2 holds 10 and B2 holds 11.
                doc.setNumber(r, c, r * 10 + c, (short) 0);
            }
        }
        // C1's value is removed and style 7 set on it.
        doc.setCell(0, 2, null);
        doc.setStyle(0, 2, (short) 7);
        doc.getRow(1).getFormat().setStyleId((short) 3);
        ColumnFormat column = new ColumnFormat();
        column.setStyleId((short) 4);
        doc.getColumnFormats().set(1, column);
        // The note's range is B2:D2, which reaches past the snapshot's last column.
        doc.getNoteTable().add(new CellNote(new CellRange(1, 1, 1, 3), "note", "me"));
        doc.getMergeTable().addMerge(new CellRange(2, 0, 2, 1));
        doc.getRegionTable().addDataRegion(new CellRange(1, 0, 2, 2));

        doc.getBook().getFonts().add(new Font("Serif", Font.PLAIN, 10));
        // Serif and bold become the book's two fonts, so run font 1 below is bold.
        doc.getBook().getFonts().add(bold);
        text = new TextContent("shape");
        text.setFormatRuns(new FormatRun[] { new FormatRun(0, 1) });
        DrawingShape shape = new DrawingShape(text);
        shape.setId(doc.nextShapeId());
        doc.getShapeList().add(shape);
        // The anchor sets the shape at row 1, column 2, which the paste tests shift by 10 and 5 to
        // 11,7.
        doc.getAnchorTable().add(new ShapeAnchor((short) (shape.getId() & 0x3ff), 1, 2, new Dimension(40, 20)));
    }

    @Test
    public void copiesTheRangeAsItWas() {
        CellRangeSnapshot snapshot = new CellRangeSnapshot(doc, new CellRange(0, 0, 2, 2));
        // Changing B2 after the snapshot is taken must leave the snapshot's 11 alone.
        doc.setNumber(1, 1, 99, (short) 0);

        assertEquals(11.0, snapshot.getCell(1, 1).getNumber(), 0);
        assertEquals(7, snapshot.getStyleIdAt(0, 2));
        assertEquals(3, snapshot.getRowFormat(1).getStyleId());
        assertEquals(4, snapshot.getColumnFormat(1).getStyleId());
        assertNull(snapshot.getColumnFormat(0));
        assertEquals("note", snapshot.getNote(1, 1).getText());
        // The stored note range is clipped to the snapshot's last column, 2.
        assertEquals(2, ((CellNote) snapshot.getNotes().get(0)).getRange().getLastColumn());
        assertFalse(snapshot.hasNote(0, 0));
        // Shifting A3:B3, row 2 and columns 0 to 1, by 10 rows and 5 columns gives 12,5:12,6.
        CellRange merge = snapshot.getShiftedMerges(10, 5)[0];
        assertEquals("12,5:12,6", merge.getFirstRow() + "," + merge.getFirstColumn() + ":" + merge.getLastRow() + ","
                + merge.getLastColumn());
        assertEquals(1, snapshot.getDataRanges().length);
        assertEquals(10.0, snapshot.getCellStyles()[0].getNumber(), 0);
        assertFalse(snapshot.isRowFree(1));
        assertEquals(2, snapshot.getSpan(1).getEnd());
    }

    @Test
    public void styleFallsBackToRowThenColumnFormat() {
        // With C2 gone its style falls back to row 2's format, 3; with B1 gone, to column B's
        // format, 4.
        doc.getRow(1).setCell(2, null);
        doc.getRow(0).setCell(1, null);
        CellRangeSnapshot snapshot = new CellRangeSnapshot(doc, new CellRange(0, 0, 2, 2));
        assertEquals(3, snapshot.getStyleIdAt(1, 2));
        assertEquals(4, snapshot.getStyleIdAt(0, 1));
        assertTrue(snapshot.matchesColumnFormat(0, (short) 9));

        // a row with its own format and no cell in the range's columns
        doc.setNumber(3, 9, 1, (short) 0);
        doc.getRow(3).getFormat().setStyleId((short) 5);
        snapshot = new CellRangeSnapshot(doc, new CellRange(0, 0, 4, 2));
        assertEquals(5, snapshot.getStyleIdAt(3, 0));
        assertEquals(5, snapshot.getRowFormat(3).getStyleId());
        assertEquals(3, snapshot.getStyleIdAt(1, 2));
    }

    @Test
    public void pastesShapesShiftedIntoAnotherBook() {
        CellRangeSnapshot snapshot = new CellRangeSnapshot(doc, new CellRange(0, 0, 2, 2));
        CalcDocument target = new CalcDocument();
        // Taking one id first means the pasted shape gets id 2 from the target.
        target.nextShapeId();
        // Offsets of 10 rows and 5 columns move the anchor from 1,2 to 11,7.
        snapshot.pasteTo(doc, target, 10, 5, false, null);

        // a picture has no text
        DrawingShape picture = new DrawingShape(null);
        picture.setId(doc.nextShapeId());
        doc.getShapeList().add(picture);
        doc.getAnchorTable().add(new ShapeAnchor((short) picture.getId(), 0, 0, new Dimension(10, 10)));
        CalcDocument pictures = new CalcDocument();
        new CellRangeSnapshot(doc, new CellRange(0, 0, 2, 2)).pasteTo(doc, pictures, 0, 0, false, null);
        assertEquals(2, pictures.getShapeList().size());

        DrawingShape pasted = target.getShapeList().get(0);
        assertEquals(2, pasted.getId());
        // The source run still points at font 1, while the pasted run's index resolves to bold in
        // the target book.
        assertEquals(1, text.getFormatRuns()[0].getFont());
        assertEquals(bold, target.getBook().getFonts().get(pasted.getTextData().getFormatRuns()[0].getFont()));
        ShapeAnchor anchor = (ShapeAnchor) target.getAnchorTable().getAnchors(new CellRange(0, 0, 99, 99)).next();
        assertEquals("11,7", anchor.getRow() + "," + anchor.getColumn());
        assertSame(pasted, anchor.getShape(target.getShapeList()));

        CalcDocument swapped = new CalcDocument();
        // With the fifth argument true, the anchor's offsets 1 and 2 trade places before the
        // shift, landing at 12,6.
        snapshot.pasteTo(doc, swapped, 10, 5, true, null);
        anchor = (ShapeAnchor) swapped.getAnchorTable().getAnchors(new CellRange(0, 0, 99, 99)).next();
        assertEquals("12,6", anchor.getRow() + "," + anchor.getColumn());

        CalcDocument skipped = new CalcDocument();
        // A last argument covering 11,7, where the shape would land, keeps it from being pasted.
        snapshot.pasteTo(doc, skipped, 10, 5, false, new CellRange(11, 7, 11, 7));
        assertEquals(0, skipped.getShapeList().size());
    }

    @Test
    public void pasteInTheSameBookKeepsTheRuns() {
        CellRangeSnapshot snapshot = new CellRangeSnapshot(doc, new CellRange(0, 0, 2, 2));
        // Sharing the book, the paste keeps font index 1 and adds no font, leaving two.
        CalcDocument sameBook = new CalcDocument(doc.getBook());
        snapshot.pasteTo(doc, sameBook, 0, 0, false, null);
        assertEquals(1, sameBook.getShapeList().get(0).getTextData().getFormatRuns()[0].getFont());
        assertEquals(2, doc.getBook().getFonts().size());
    }

    @Test
    public void emptySheetGivesAnEmptySnapshot() {
        // A snapshot of an empty document holds no cell, span, merge or shape, and its rows are
        // free.
        CellRangeSnapshot snapshot = new CellRangeSnapshot(new CalcDocument(), new CellRange(0, 0, 2, 2));
        assertNull(snapshot.getCell(0, 0));
        assertTrue(snapshot.isRowFree(0));
        assertNull(snapshot.getSpan(0));
        assertNull(snapshot.getShiftedMerges(1, 1));
        assertEquals(0, snapshot.getShapeCount());
    }

    @Test
    public void clipboardEntryKeepsTheRangeByReference() {
        CellRange range = new CellRange(0, 0, 1, 1);
        // Setting rows 0 to 5 on the caller's range afterwards shows up in the entry, so the entry
        // keeps that very object.
        ClipboardEntry entry = new ClipboardEntry(doc, range, true);
        range.setRows(0, 5);
        assertEquals(5, entry.getRange().getLastRow());
    }
}
