/*
 * Immutable pair of a starting character position and a font index into Book.getFonts(); nothing
 * here checks either value.
 */
package com.tf.cvcalc.base.text;

/**
 * A run of text, from a character position on, in one font of the book.
 */
public class FormatRun {
    private final int start;
    private final int font;

    /**
     * @param font the index of the font in the book's fonts.
     */
    public FormatRun(int start, int font) {
        this.start = start;
        this.font = font;
    }

    public int getStart() {
        return start;
    }

    public int getFont() {
        return font;
    }
}
