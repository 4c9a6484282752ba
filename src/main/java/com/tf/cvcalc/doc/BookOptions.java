/*
 * Holds the flag choosing between DateConverter's 1900 and 1904 serial systems; it starts false,
 * which selects the 1900 system.
 */
package com.tf.cvcalc.doc;

/**
 * The options of a book.
 */
public class BookOptions {
    private boolean date1904 = false;

    /**
     * True when the book counts its dates from 1904-01-01 instead of 1900-01-01.
     */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }
}
