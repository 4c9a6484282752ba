/*
 * MutableCell subclass that stores a kind code and one value object, so a cell read from the sheet
 * tells what it holds. Only this package can make non-formula values, through the package-private
 * constructor. Formulas come from createFormula, and rebase rewrites their text and base when
 * cells shift.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.base.util.MutableCell;

/**
 * A cell of a calc document holding a number, a text, a logical value, an error or a formula. A
 * formula keeps its text, its last result and the cell it was written for (its base).
 */
public class CellValue extends MutableCell {
    static final int BLANK = 0, NUMBER = 1, STRING = 2, BOOLEAN = 3, ERROR = 4, FORMULA = 5;

    private int kind;
    /** Double, String, Boolean or Byte; for a formula, its result. */
    private Object value;
    private String formula;
    private int baseRow;
    private int baseColumn;

    CellValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Creates a formula cell.
     * 
     * @param result the formula's last result: a Double, String or Boolean.
     */
    public static CellValue createFormula(String formula, Object result, int baseRow, int baseColumn) {
        CellValue cell = new CellValue(FORMULA, result);
        cell.formula = formula;
        cell.baseRow = baseRow;
        cell.baseColumn = baseColumn;
        return cell;
    }

    boolean isBlank() {
        return kind == BLANK;
    }

    public boolean isBoolean() {
        return kind == BOOLEAN;
    }

    public boolean getBoolean() {
        // Reads the value object directly, so a formula with a Boolean result gives that result,
        // and any value that is not a Boolean gives false.
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    public boolean isString() {
        return kind == STRING;
    }

    public String getString() {
        // Only a STRING cell returns its text; a formula with a text result gives null.
        return kind == STRING ? (String) value : null;
    }

    public boolean isFormula() {
        return kind == FORMULA;
    }

    public boolean isNumber() {
        // A formula with a Double result counts as a number, so getDoubleValue returns that
        // result; other results give 0.
        return kind == NUMBER || (kind == FORMULA && value instanceof Double);
    }

    public double getNumber() {
        return getDoubleValue();
    }

    /**
     * @return the number or the numeric result of a formula, else 0.
     */
    public double getDoubleValue() {
        return isNumber() ? ((Double) value).doubleValue() : 0;
    }

    String getFormula() {
        return formula;
    }

    public int getBaseRow() {
        return baseRow;
    }

    public int getBaseColumn() {
        return baseColumn;
    }

    /**
     * Writes the formula for another base cell.
     */
    void rebase(String formula, int baseRow, int baseColumn) {
        this.formula = formula;
        this.baseRow = baseRow;
        this.baseColumn = baseColumn;
    }

    public Object clone() {
        // Exposes MutableCell's clone with a public signature.
        return super.clone();
    }
}
