/*
 * A column's style cell; hasStyle compares its id, which is 0 until setStyleId runs.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.MutableCell;

/**
 * The format of a whole column: its style.
 */
public class ColumnFormat extends MutableCell {
    public boolean hasStyle(short styleId) {
        return getStyleId() == styleId;
    }
}
