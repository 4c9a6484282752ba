/*
 * Checked exception carrying DateConverter's message; WORKDAY catches it and rethrows it as a
 * FunctionException.
 */
package com.tf.cvcalc.base.format;

/**
 * Thrown by {@link DateConverter} for a serial or date outside the date system's range.
 */
public class DateFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public DateFormatException(String message) {
		super(message);
	}
}
