/*
 * Reads the user's custom lists from Java Preferences, one string for each consecutive key
 * starting at series0.
 */
package com.tf.calc.ctrl.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The user's custom lists, kept in the user's preferences node of this package under the keys
 * series0, series1 and so on, each list's items parted by commas.
 */
public class ListDefaults {
    private static final String KEY = "series"; // NOI18N

    /**
     * @return the user's custom lists, or null when none are saved.
     */
    public static String[] getCustomSeries() {
        Preferences node = Preferences.userNodeForPackage(ListDefaults.class);
        List<String> series = new ArrayList<String>();
        // Reading stops at the first missing key: with series0 and series2 saved but no series1,
        // only series0 is returned.
        for (int i = 0; node.get(KEY + i, null) != null; i++) {
            series.add(node.get(KEY + i, null));
        }
        return series.isEmpty() ? null : series.toArray(new String[series.size()]);
    }
}
