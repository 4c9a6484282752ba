package com.tf.cvcalc.doc;

/**
 * Constants of the shapes on a sheet.
 */
public interface ShapeConstants {
    /** The shape moves with its anchor cell but keeps its size. */
    public static final int DEFAULT_ANCHOR_MODE = 1;
}
