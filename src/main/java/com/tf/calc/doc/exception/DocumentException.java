/*
 * Checked exception with only a message, thrown for ranges outside the sheet.
 */
package com.tf.calc.doc.exception;

/**
 * Thrown when a document cannot be changed as asked.
 */
public class DocumentException extends Exception {
    public DocumentException(String message) {
        super(message);
    }
}
