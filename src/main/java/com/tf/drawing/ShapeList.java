/*
 * Backs the shapes with an ArrayList, so get takes a position in insertion order and throws
 * IndexOutOfBoundsException outside 0 to size minus one.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes of a sheet, in the order they were added.
 */
public class ShapeList implements IShapeList {
    private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();

    public void add(DrawingShape shape) {
        shapes.add(shape);
    }

    public int size() {
        return shapes.size();
    }

    public DrawingShape get(int i) {
        return shapes.get(i);
    }
}
