/*
 * Repoints each run's font index from the source book's font list to the equal Font in the
 * target's list, appending any font the target lacks and using its new last index.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.text.FormatRun;

import java.awt.Font;
import java.util.List;

/**
 * Moves format runs from one book to another, whose fonts are numbered otherwise.
 */
public class TextRunConverter {
    /**
     * @return the runs pointed at the same fonts in the target book, which gets the fonts it
     *         lacks; null when there are no runs.
     */
    public static FormatRun[] convert(Book from, Book to, FormatRun[] runs) {
        if (runs == null || runs.length == 0) {
            return null;
        }
        List<Font> fonts = to.getFonts();
        FormatRun[] converted = new FormatRun[runs.length];
        for (int i = 0; i < runs.length; i++) {
            Font font = from.getFonts().get(runs[i].getFont());
            // Example: a run on source font 1, whose font a three-font target lacks, appends that
            // font and gets index 3; when both books are the same, indexOf finds the same index
            // and nothing is added.
            int index = fonts.indexOf(font);
            if (index == -1) {
                fonts.add(font);
                index = fonts.size() - 1;
            }
            converted[i] = new FormatRun(runs[i].getStart(), index);
        }
        return converted;
    }
}
