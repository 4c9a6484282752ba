/*
 * Base for cells: every value test answers false and every getter gives a default, which
 * subclasses override, while the style part is kept here. A fresh cell inherits its style, with id
 * 0. setStyleId is the only way to change either field, and it always clears the inherited flag.
 */
package com.tf.cvcalc.base.util;

/**
 * A cell holding a style id and, in subclasses, a value. On its own it is a blank cell.
 */
public class MutableCell implements Cell, Cloneable {
    private short styleId = 0;
    private boolean styleInherited = true;

    public boolean isBoolean() {
        return false;
    }

    public boolean getBoolean() {
        return false;
    }

    public boolean isString() {
        return false;
    }

    public String getString() {
        return null;
    }

    public boolean isFormula() {
        return false;
    }

    public boolean isNumber() {
        return false;
    }

    public double getNumber() {
        return 0;
    }

    public boolean isStyleInherited() {
        return styleInherited;
    }

    public short getStyleId() {
        return styleId;
    }

    /**
     * Gives the cell a style of its own.
     */
    public void setStyleId(short styleId) {
        this.styleId = styleId;
        this.styleInherited = false;
    }

    public Object clone() {
        try {
            // Cannot fail because the class implements Cloneable; the copy is shallow and carries
            // both style fields.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
