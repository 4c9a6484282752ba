/*
 * Immutable references to a range, a text and an author. The CellRange is mutable and is stored as
 * given, so moving that range moves the note.
 */
package com.tf.cvcalc.doc;

/**
 * A note on a range of cells, with its text and author.
 */
public class CellNote {
    private final CellRange range;
    private final String text;
    private final String author;

    public CellNote(CellRange range, String text, String author) {
        this.range = range;
        this.text = text;
        this.author = author;
    }

    public CellRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }
}
