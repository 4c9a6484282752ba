/*
 * Loads the properties once, when the class is first used, and answers message lookups and the
 * numbered built-in lists from that one table.
 */
package com.tf.calc.doc;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The messages and built-in lists of the document, read from DocMessages.properties beside this
 * class.
 */
public class DocMessages {
    private static final Properties MESSAGES = load();

    private static Properties load() {
        Properties messages = new Properties();
        try (InputStream in = DocMessages.class.getResourceAsStream("DocMessages.properties")) {
            messages.load(in);
        } catch (IOException e) {
            // Thrown during static initialization, this leaves the class unusable for the rest of
            // the run.
            throw new IllegalStateException(e);
        }
        return messages;
    }

    /**
     * @return the built-in lists, each as its items parted by commas.
     */
    public static String[] getDefaultSeries() {
        List<String> series = new ArrayList<String>();
        // Numbering starts at 1 and stops at the first missing number; with none saved this
        // returns an empty array, whereas ListDefaults returns null.
        for (int i = 1; MESSAGES.getProperty("ID_DEFAULT_SERIES_" + i) != null; i++) {
            series.add(MESSAGES.getProperty("ID_DEFAULT_SERIES_" + i));
        }
        return series.toArray(new String[series.size()]);
    }

    /**
     * @return the message of the id, or null when there is none.
     */
    public static String getMessage(String id) {
        return MESSAGES.getProperty(id);
    }
}
