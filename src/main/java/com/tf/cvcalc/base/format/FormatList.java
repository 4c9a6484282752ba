/*
 * Keeps formats in insertion order and never removes one, so an index once handed out stays valid.
 * The constructor puts "General" at index 0.
 */
package com.tf.cvcalc.base.format;

import java.util.ArrayList;
import java.util.List;

/**
 * The number formats of a book. A style id is an index into this list; index 0 is "General".
 */
public class FormatList {
    private final List<CellFormat> formats = new ArrayList<CellFormat>();

    public FormatList() {
        formats.add(new CellFormat("General"));
    }

    /**
     * @return the index of an equal format, which is appended when absent.
     */
    public int getIndex(CellFormat format) {
        // Linear search using CellFormat.equals, so equal patterns share one index.
        int index = formats.indexOf(format);
        if (index == -1) {
            formats.add(format);
            index = formats.size() - 1;
        }
        return index;
    }

    public CellFormat get(int index) {
        return formats.get(index);
    }
}
