/*
 * Defines four integer edit state identifiers, with the values one through four.
 */
package com.tf.calc.ctrl.edit;

/**
 * Edit state identifiers.
 */
public interface EditStateConstants {
    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;
    
    public static final int STATE_THREE = 3;
    
    public static final int STATE_FOUR = 4;
    
}
