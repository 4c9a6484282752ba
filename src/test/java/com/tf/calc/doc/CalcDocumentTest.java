/*
 * Exercises the document model directly: style lookup order, cell kinds, sheet bounds, used-row
 * scans, the merge, array and note tables, formula shifting and built-in lists. JUnit creates a
 * fresh test instance per method, so each test starts from its own empty CalcDocument and no state
 * carries between them.
 */
package com.tf.calc.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.ColumnFormat;
import com.tf.cvcalc.doc.MergeTable;

import org.junit.Test;

/**
 * The rules of the document model that the fills and the snapshot rest on.
 */
public class CalcDocumentTest {
    private final CalcDocument doc = new CalcDocument();

    @Test
    public void styleComesFromCellThenRowThenColumn() {
        ColumnFormat column = new ColumnFormat();
        column.setStyleId((short) 4);
        doc.getColumnFormats().set(0, column);
        // Neither row nor cell sets a style, so getStyle falls back to column 0's style 4.
        assertEquals(4, doc.getStyle(0, 0));

        // The number at column 1 carries its own style 0, which must win over the row style 3 set
        // next.
        doc.setNumber(0, 1, 1, (short) 0);
        doc.getRow(0).getFormat().setStyleId((short) 3);
        // The blank cell at column 0 now takes the row's 3 over the column's 4, while the filled
        // cell keeps its own 0.
        assertEquals(3, doc.getStyle(0, 0));
        assertEquals(0, doc.getStyle(0, 1));

        // Setting only a style leaves the cell blank, yet its 5 still beats the row's 3.
        doc.setStyle(0, 0, (short) 5);
        assertTrue(doc.isBlank(0, 0));
        assertEquals(5, doc.getStyle(0, 0));

        // Two lookups of an equal format return the same index; that index is then used as the
        // style id, and getFormat resolves it back to the 0% format.
        short percent = (short) doc.getBook().getFormatList().getIndex(new CellFormat("0%"));
        assertEquals(percent, doc.getBook().getFormatList().getIndex(new CellFormat("0%")));
        doc.setStyle(0, 0, percent);
        assertEquals(new CellFormat("0%"), doc.getFormat(0, 0));
    }

    @Test
    public void cellKinds() {
        doc.setCell(0, 0, CellValue.createFormula("=A2", "text", 0, 0));
        doc.setCell(0, 1, CellValue.createFormula("=A2", Double.valueOf(4), 0, 1));
        doc.setBoolean(0, 2, true, (short) 0);
        doc.setError(0, 3, (byte) 36, (short) 0);
        assertTrue(doc.isFormula(0, 0));
        assertFalse(doc.isNumber(0, 0));
        // A formula with a text result is a formula but not a number, and its numeric result reads
        // as 0.
        assertEquals(0, doc.getFormulaResult(0, 0), 0);
        assertTrue(doc.isNumber(0, 1));
        assertEquals(4, doc.getFormulaResult(0, 1), 0);
        assertTrue(doc.getValue(0, 2).getBoolean());
        // An error cell is neither blank nor a number, while a cell never written, such as (5, 5),
        // reads as blank.
        assertFalse(doc.isBlank(0, 3) || doc.isNumber(0, 3));
        assertTrue(doc.isBlank(5, 5));
    }

    @Test(expected = DocumentException.class)
    public void prepareRangeRefusesCellsOutsideTheSheet() throws DocumentException {
        // The test expects a range reaching column 256 to fall outside the sheet, so prepareRange
        // throws DocumentException.
        doc.prepareRange(new CellRange(0, 250, 0, 256));
    }

    @Test
    public void usedRowsOverColumns() {
        // The arguments are the columns to scan, 0 to 3; an empty sheet gives first 0 and last -1,
        // so a first-to-last loop runs zero times.
        assertEquals(0, doc.getFirstUsedRow(0, 3));
        assertEquals(-1, doc.getLastUsedRow(0, 3));
        doc.setNumber(4, 2, 1, (short) 0);
        doc.setNumber(7, 1, 1, (short) 0);
        // Row 9 is used only at column 5, outside the scan, so the last used row stays 7.
        doc.setNumber(9, 5, 1, (short) 0);
        assertEquals(4, doc.getFirstUsedRow(0, 3));
        assertEquals(7, doc.getLastUsedRow(0, 3));
    }

    @Test
    public void mergesArraysAndNotesMeetingARange() {
        MergeTable merges = doc.getMergeTable();
        merges.addMerge(new CellRange(2, 2, 3, 3));
        // A range cutting through the merge at rows 2 to 3, columns 2 to 3, counts as overlapping;
        // one that wholly contains it does not.
        assertTrue(merges.overlapsMerge(new CellRange(0, 0, 2, 5)));
        assertFalse(merges.overlapsMerge(new CellRange(0, 0, 5, 5)));
        assertSame(merges.get(0), merges.getMerge(3, 2));
        // Rows 0 to 1 stop short of the merge, so none is reported.
        assertEquals(0, doc.getRegionTable().getMerges(new CellRange(0, 0, 1, 9)).size());

        doc.getArrayTable().add(new CellRange(0, 3, 1, 3));
        RangeInfo arrays = doc.getArrayTable().getArrays(new CellRange(0, 0, 0, 4));
        assertEquals(1, arrays.size());
        // The array also spans row 1, so it meets a row-0 query, but subset keeps only arrays
        // lying wholly inside the range.
        assertEquals(0, arrays.subset(new CellRange(0, 0, 0, 4)).size());

        CellNote note = new CellNote(new CellRange(1, 1, 1, 1), "n", "a");
        doc.getNoteTable().add(note);
        assertSame(note, doc.getNoteTable().getNotes(new CellRange(0, 0, 5, 5)).find(1, 1));
        assertNull(doc.getNoteTable().getNotes(new CellRange(0, 0, 5, 5)).find(1, 2));
    }

    @Test
    public void shiftFormulaMovesRelativeReferences() {
        CellValue formula = CellValue.createFormula("=SUM(A1:$B$2)+LOG10(C3)", Double.valueOf(1), 0, 0);
        // These arguments move relative references down two rows and right one column and set the
        // base cell to (2, 1); $B$2 stays fixed and LOG10 is left as a function name.
        doc.shiftFormula(formula, 2, 1, 2, 1, true);
        assertEquals("=SUM(B3:$B$2)+LOG10(D5)", formula.getFormula());
        assertEquals(2, formula.getBaseRow());
        assertEquals(1, formula.getBaseColumn());
    }

    @Test
    public void builtInListsAndMessages() {
        String[] series = DocMessages.getDefaultSeries();
        assertEquals(4, series.length);
        assertTrue(series[0].startsWith("Sun,Mon,"));
        // The fourth default series holds twelve comma-separated entries.
        assertEquals(12, series[3].split(",").length);
        assertTrue(DocMessages.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY").length() > 0);
    }
}
