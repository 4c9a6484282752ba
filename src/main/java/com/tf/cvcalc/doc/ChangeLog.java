/*
 * Records change objects of any type in the order added; nothing removes an entry, so an index
 * keeps naming the same change.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes made to a document, in the order they were made.
 */
public class ChangeLog {
    private final List<Object> changes = new ArrayList<Object>();

    public void add(Object change) {
        changes.add(change);
    }

    public int size() {
        return changes.size();
    }

    public Object get(int i) {
        return changes.get(i);
    }
}
