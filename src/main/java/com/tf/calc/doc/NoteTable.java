/*
 * Stores CellNotes in a RangeInfo, which matches each note by its getRange(); getNotes returns a
 * new RangeInfo of the overlapping notes, not a view.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CellNote;
import com.tf.cvcalc.doc.CellRange;

/**
 * The notes of a document.
 */
public class NoteTable {
    private final RangeInfo notes = new RangeInfo();

    /**
     * @return the notes sharing a cell with the range.
     */
    public RangeInfo getNotes(CellRange range) {
        return notes.meeting(range);
    }

    public void add(CellNote note) {
        notes.add(note);
    }
}
