/*
 * Creates and owns one BookOptions, one FormatList and one font list for its lifetime. Every call
 * hands out the same objects, so changes made through them are shared by all users.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.FormatList;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * A workbook: the options, number formats and fonts that its sheets share.
 */
public class Book {
    private final BookOptions options = new BookOptions();
    private final FormatList formatList = new FormatList();
    private final List<Font> fonts = new ArrayList<Font>();

    public BookOptions getOptions() {
        return options;
    }

    public FormatList getFormatList() {
        return formatList;
    }

    /**
     * @return the book's fonts, which format runs point at by index; the list may be added to.
     */
    public List<Font> getFonts() {
        return fonts;
    }

    /**
     * Each call makes a new TextContent, and the book keeps no reference to it.
     */
    public TextContent createText(String text) {
        return new TextContent(text);
    }
}
