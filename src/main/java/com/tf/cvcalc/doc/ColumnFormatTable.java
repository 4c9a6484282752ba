/*
 * Maps column numbers to formats in a HashMap. set replaces any earlier format for that column,
 * and a column never set gives null.
 */
package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * The column formats of a sheet, by column.
 */
public class ColumnFormatTable {
    private final Map<Integer, ColumnFormat> formats = new HashMap<Integer, ColumnFormat>();

    /**
     * @return the column's format, or null when it has none.
     */
    public ColumnFormat get(int col) {
        return formats.get(Integer.valueOf(col));
    }

    public void set(int col, ColumnFormat format) {
        formats.put(Integer.valueOf(col), format);
    }
}
