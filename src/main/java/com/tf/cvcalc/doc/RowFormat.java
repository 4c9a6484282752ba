package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.MutableCell;

/**
 * The format of a whole row: its style.
 */
public class RowFormat extends MutableCell {
}
