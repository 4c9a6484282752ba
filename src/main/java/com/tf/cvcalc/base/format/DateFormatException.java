package com.tf.cvcalc.base.format;

/**
 * Thrown when a serial number or a date cannot be converted, because it lies outside the range
 * of the workbook's date system (before its first day or after 9999-12-31) or is not a number.
 * 
 * @see DateConverter
 */
public class DateFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an exception without a message.
	 */
	public DateFormatException() {
		super();
	}

	/**
	 * Creates an exception with the given message.
	 * 
	 * @param message
	 *            what went wrong
	 */
	public DateFormatException(String message) {
		super(message);
	}
}
