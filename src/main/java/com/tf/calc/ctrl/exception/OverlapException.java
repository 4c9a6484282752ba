/*
 * ControlException with a fixed text looked up by id in DocMessages; the message is null when the
 * properties lack that id.
 */
package com.tf.calc.ctrl.exception;

import com.tf.calc.doc.DocMessages;

/**
 * Thrown when an edit would change only part of an array formula.
 */
public class OverlapException extends ControlException {
    public OverlapException() {
        super(DocMessages.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY")); // NOI18N
    }
}
