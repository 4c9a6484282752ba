/*
 * Hands out shape ids by pre-incrementing a counter that starts at 0, so the first id is 1.
 */
package com.tf.drawing;

/**
 * The drawing of a sheet, which hands out the ids of its shapes.
 */
public class Drawing {
    private int lastShapeId = 0;

    /**
     * @return an id no shape of this drawing has had.
     */
    public int nextShapeId() {
        return ++lastShapeId;
    }
}
