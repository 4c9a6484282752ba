/*
 * Subclass of ControlException, so a handler for ControlException also catches refused commands.
 */
package com.tf.calc.ctrl.exception;

/**
 * Thrown when a command is refused; the message tells the user why.
 */
public class CommandException extends ControlException {
    public CommandException(String message) {
        super(message);
    }
}
