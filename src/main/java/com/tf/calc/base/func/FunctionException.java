/*
 * Checked exception that carries only a message, with a fixed serial version id for serialization.
 */
package com.tf.calc.base.func;

/**
 * Thrown when a spreadsheet function cannot give a result for its arguments.
 */
public class FunctionException extends Exception {
	private static final long serialVersionUID = 1L;

	public FunctionException(String message) {
		super(message);
	}
}
