package com.tf.cvcalc.base.util;

/**
 * Gives the lists (week days, months, custom lists) that a fill looks its text up in.
 */
public interface ListSource {
    /**
     * @return the index of the list holding the text, or -1.
     */
    public int indexOfSeries(String s);

    /**
     * @return the lists, each split into its items.
     */
    public String[][] getSeriesCache();
}
