/*
 * Keeps anchors in insertion order and finds those whose top-left cell lies in a range.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The anchors of a sheet's shapes.
 */
public class AnchorTable {
    private final List<ShapeAnchor> anchors = new ArrayList<ShapeAnchor>();

    /**
     * @return the anchors whose cell lies in the range.
     */
    public Iterator<ShapeAnchor> getAnchors(CellRange range) {
        // Results go into a fresh list, so later add calls do not affect the returned iterator. A
        // shape that reaches into the range from a cell outside it is not found.
        List<ShapeAnchor> found = new ArrayList<ShapeAnchor>();
        for (int i = 0; i < anchors.size(); i++) {
            ShapeAnchor anchor = anchors.get(i);
            if (range.contains(anchor.getRow(), anchor.getColumn())) {
                found.add(anchor);
            }
        }
        return found.iterator();
    }

    public void add(ShapeAnchor anchor) {
        anchors.add(anchor);
    }
}
