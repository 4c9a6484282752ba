package com.tf.cvcalc.doc;

/**
 * The ranges that an operation would cover, such as a fill preview.
 */
public class RangeCollection extends CellRangeList {
}
