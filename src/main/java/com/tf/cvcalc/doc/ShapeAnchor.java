/*
 * Records a shape's top-left cell and its extent, and finds the shape again in a shape list by its
 * id. Only the low 10 bits of an id are compared. Two shapes whose ids differ only above bit 9
 * therefore look alike, and the first in list order wins.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.Dimension;

/**
 * Ties a shape to the cell its top-left corner sits in, with the shape's extent.
 */
public class ShapeAnchor {
    /** The key of a shape's anchor among its properties. */
    public static final String PROPERTY_KEY = "anchor"; // NOI18N

    private final short shapeId;
    private final int row;
    private final int column;
    /**
     * Stored as given; Dimension is mutable, so changing the caller's object changes the extent.
     */
    private final Dimension extent;

    /**
     * @param shapeId the low 10 bits of the shape's id.
     */
    public ShapeAnchor(short shapeId, int row, int column, Dimension extent) {
        this.shapeId = shapeId;
        this.row = row;
        this.column = column;
        this.extent = extent;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Dimension getExtent() {
        return extent;
    }

    /**
     * @return the shape of the list whose id's low 10 bits are this anchor's shape id, or null.
     */
    public DrawingShape getShape(IShapeList shapes) {
        for (int i = 0; i < shapes.size(); i++) {
            // Example: id 0x405 masks to 5. A shapeId outside 0..1023 can never match, because
            // masked ids stay in that range.
            if ((shapes.get(i).getId() & 0x3ff) == shapeId) {
                return shapes.get(i);
            }
        }
        return null;
    }
}
