/*
 * Lets a sheet add shapes, count them and fetch one by its position.
 */
package com.tf.drawing;

/**
 * The shapes of a sheet.
 */
public interface IShapeList {
    public void add(DrawingShape shape);

    public int size();

    public DrawingShape get(int i);
}
