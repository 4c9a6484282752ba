/*
 * Read-only view of a cell: type tests paired with getters, plus the style id and a flag telling
 * whether that style is the cell's own. MutableCell answers every type test false, which is a
 * blank cell.
 */
package com.tf.cvcalc.base.util;

/**
 * A cell of a sheet: its value and its style.
 */
public interface Cell {
    public boolean isBoolean();

    public boolean getBoolean();

    public boolean isString();

    public String getString();

    public boolean isFormula();

    /**
     * True for a number, and for a formula whose result is a number.
     */
    public boolean isNumber();

    public double getNumber();

    /**
     * True while the cell has no style of its own, so the row or column style applies.
     */
    public boolean isStyleInherited();

    public short getStyleId();
}
