package com.tf.calc.base.func;

/**
 * Thrown when a spreadsheet function cannot produce a result from its arguments, for example
 * when they have the wrong sizes or hold a value of the wrong kind, or when the result is
 * undefined (a division by zero in a regression, a date out of range).
 */
public class FunctionException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception without a message.
	 */
	public FunctionException() {
		super();
	}

	/**
	 * Creates an exception with the given message.
	 * 
	 * @param message
	 *            what went wrong
	 */
	public FunctionException(String message) {
		super(message);
	}
}
