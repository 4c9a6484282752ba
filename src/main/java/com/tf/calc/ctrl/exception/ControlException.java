/*
 * Checked base exception for the controller's edit failures, carrying only a message.
 */
package com.tf.calc.ctrl.exception;

/**
 * Thrown when the controller cannot carry out an edit.
 */
public class ControlException extends Exception {
    public ControlException(String message) {
        super(message);
    }
}
