/*
 * Sheet subclass that stores every value as a CellValue in its rows and adds the per-document
 * tables: selection, edit cache, arrays, notes, change log and a list of registered formulas. Each
 * of these is created once and handed out live by its getter. Reads go through getValue, which
 * never returns null, so the is and get helpers work on empty cells. Writes go through put, which
 * sets the style on the new value before placing it, and shiftFormula rewrites formula text with a
 * regular expression when cells move.
 */
package com.tf.calc.doc;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.MutableCell;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.ChangeLog;
import com.tf.cvcalc.doc.ColumnFormat;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.Row;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.TextContent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A calc document: a sheet of {@link CellValue}s with its selection, arrays, notes and change log.
 */
public class CalcDocument extends Sheet {
    /** The last row and column that a document holds. */
    public static final int MAX_ROW = 65535, MAX_COLUMN = 255;

    /** A cell reference such as A1 or $B$2, not part of a longer name and not a function call. */
    private static final Pattern REFERENCE = Pattern.compile("(?<![A-Za-z0-9_$])(\\$?)([A-Z]{1,3})(\\$?)([0-9]+)(?![0-9(])");

    private final Selection selection = new Selection();
    private final EditCache editCache = new EditCache();
    private final ArrayTable arrayTable = new ArrayTable();
    private final NoteTable noteTable = new NoteTable();
    private final ChangeLog changeLog = new ChangeLog();
    private final List<CellValue> formulas = new ArrayList<CellValue>();

    /**
     * Creates a document in a new book.
     */
    public CalcDocument() {
        this(new Book());
    }

    public CalcDocument(Book book) {
        super(book);
    }

    public Selection getSelection() {
        return selection;
    }

    public CalcDocument getActiveSheet() {
        return this;
    }

    public EditCache getEditCache() {
        return editCache;
    }

    public Book getBook() {
        return getWorkbook();
    }

    public MergeTable getMergeTable() {
        return mergeTable;
    }

    public ArrayTable getArrayTable() {
        return arrayTable;
    }

    public NoteTable getNoteTable() {
        return noteTable;
    }

    public ChangeLog getChangeLog() {
        return changeLog;
    }

    /**
     * @return the cell's value; a blank value for an empty cell.
     */
    public CellValue getValue(int row, int col) {
        MutableCell cell = getCell(row, col);
        // Cells that are not CellValues, such as the style-only MutableCell made by setStyle, also
        // read as a new blank value.
        return cell instanceof CellValue ? (CellValue) cell : new CellValue(CellValue.BLANK, null);
    }

    public boolean isBlank(int row, int col) {
        return getValue(row, col).isBlank();
    }

    public boolean isBoolean(int row, int col) {
        return getValue(row, col).isBoolean();
    }

    public boolean isString(int row, int col) {
        return getValue(row, col).isString();
    }

    public boolean isNumber(int row, int col) {
        return getValue(row, col).isNumber();
    }

    public boolean isFormula(int row, int col) {
        return getValue(row, col).isFormula();
    }

    public String getString(int row, int col) {
        return getValue(row, col).getString();
    }

    /**
     * @return the numeric result of the formula in the cell, else 0.
     */
    public double getFormulaResult(int row, int col) {
        return getValue(row, col).getDoubleValue();
    }

    /**
     * @return the cell's own style, else the row format's when not 0, else the column format's,
     *         else 0.
     */
    public short getStyle(int row, int col) {
        MutableCell cell = getCell(row, col);
        // An inherited style falls through to the row; a row style of 0 counts as unset, so the
        // column format decides.
        if (cell != null && !cell.isStyleInherited()) {
            return cell.getStyleId();
        }
        Row r = getRow(row);
        if (r != null && r.getFormat().getStyleId() != 0) {
            return r.getFormat().getStyleId();
        }
        ColumnFormat format = getColumnFormats().get(col);
        return format != null ? format.getStyleId() : 0;
    }

    public CellFormat getFormat(int row, int col) {
        return getBook().getFormatList().get(getStyle(row, col));
    }

    /**
     * Puts the cell at row, col; null removes the cell there.
     */
    public void setCell(int row, int col, Cell cell) {
        // A non-null cell must be a MutableCell or the cast throws ClassCastException; removing a
        // cell from a row that does not exist does nothing and creates no row.
        if (cell != null) {
            obtainRow(row).setCell(col, (MutableCell) cell);
        } else if (getRow(row) != null) {
            getRow(row).setCell(col, null);
        }
    }

    /**
     * Gives the cell the style; an empty cell keeps it as a blank cell.
     */
    public void setStyle(int row, int col, short style) {
        MutableCell cell = getCell(row, col);
        // The new empty MutableCell only holds the style; getValue reads it as blank because it is
        // not a CellValue.
        if (cell == null) {
            cell = new MutableCell();
            obtainRow(row).setCell(col, cell);
        }
        cell.setStyleId(style);
    }

    public void setNumber(int row, int col, double value, short style) {
        put(row, col, new CellValue(CellValue.NUMBER, Double.valueOf(value)), style);
    }

    public void setBoolean(int row, int col, boolean value, short style) {
        put(row, col, new CellValue(CellValue.BOOLEAN, Boolean.valueOf(value)), style);
    }

    public void setText(int row, int col, TextContent text, short style) {
        put(row, col, new CellValue(CellValue.STRING, text.getString()), style);
    }

    public void setError(int row, int col, byte error, short style) {
        put(row, col, new CellValue(CellValue.ERROR, Byte.valueOf(error)), style);
    }

    private void put(int row, int col, CellValue value, short style) {
        // The style goes on the new value, so the earlier cell at that place and its style are
        // replaced.
        value.setStyleId(style);
        obtainRow(row).setCell(col, value);
    }

    /**
     * Creates the rows of the range.
     * 
     * @throws DocumentException when the range lies outside rows 0-65535 or columns 0-255.
     */
    public void prepareRange(com.tf.cvcalc.doc.CellRange range) throws DocumentException {
        // Only the rows are created, so cells in the range stay empty; the limits are inclusive.
        if (range.getFirstRow() < 0 || range.getLastRow() > MAX_ROW || range.getFirstColumn() < 0
                || range.getLastColumn() > MAX_COLUMN) {
            throw new DocumentException("range outside the sheet"); // NOI18N
        }
        for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
            obtainRow(r);
        }
    }

    /**
     * Keeps the formula cell among the document's formulas.
     */
    public void registerFormula(CellValue formula) {
        // The list only grows; nothing here removes a formula.
        formulas.add(formula);
    }

    /**
     * Re-bases the formula at row, col: its relative references (those without $) move by dRow
     * rows and dCol columns. down tells the way the cells moved, which the offsets already carry.
     */
    public void shiftFormula(CellValue formula, int row, int col, int dRow, int dCol, boolean down) {
        // For example, A1+$B$2 moved by one row and one column becomes B2+$B$2, and $A1 becomes
        // $A2; LOG10(x) is left alone because the lookahead refuses a digit or parenthesis after a
        // match, and only upper-case column letters match.
        Matcher m = REFERENCE.matcher(formula.getFormula());
        StringBuffer shifted = new StringBuffer();
        while (m.find()) {
            String column = m.group(2);
            int number = Integer.parseInt(m.group(4));
            // An empty group 1 or 3 means no $ before the column or the row, so only that part
            // moves.
            if (m.group(1).length() == 0) {
                column = toColumnName(toColumnIndex(column) + dCol);
            }
            if (m.group(3).length() == 0) {
                number += dRow;
            }
            // quoteReplacement keeps the $ of absolute parts from being read by appendReplacement
            // as a group reference.
            m.appendReplacement(shifted, Matcher.quoteReplacement(m.group(1) + column + m.group(3) + number));
        }
        m.appendTail(shifted);
        // The cell takes the new text and its new base row and column together.
        formula.rebase(shifted.toString(), row, col);
    }

    private static int toColumnIndex(String name) {
        int index = 0;
        for (int i = 0; i < name.length(); i++) {
            // Column names count in base 26 with A as 1 and no zero digit: AB gives 1 * 26 + 2 =
            // 28, less 1 for the 0-based index 27.
            index = index * 26 + (name.charAt(i) - 'A' + 1);
        }
        return index - 1;
    }

    private static String toColumnName(int index) {
        String name = "";
        for (index++; index > 0; index = (index - 1) / 26) {
            // Reverses toColumnIndex: index 27 becomes 28, (28 - 1) % 26 = 1 gives B, then (28 -
            // 1) / 26 = 1 gives A, so the name is AB.
            name = (char) ('A' + (index - 1) % 26) + name;
        }
        return name;
    }
}
