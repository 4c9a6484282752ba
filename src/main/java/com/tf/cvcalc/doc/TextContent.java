/*
 * Holds a fixed string and a replaceable array of format runs; setFormatRuns stores the given
 * array itself, so it stays shared with whoever passed it in.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.text.FormatRun;

/**
 * A text with the runs of fonts it is written in.
 */
public class TextContent {
    private final String text;
    private FormatRun[] formatRuns;

    public TextContent(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    /**
     * @return the runs, or null when the text has none.
     */
    public FormatRun[] getFormatRuns() {
        return formatRuns;
    }

    public void setFormatRuns(FormatRun[] formatRuns) {
        this.formatRuns = formatRuns;
    }
}
