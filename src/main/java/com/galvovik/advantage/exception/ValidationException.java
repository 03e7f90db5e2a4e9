/*
 * Checked exception holding a message only; callers must catch or declare it.
 */
package com.galvovik.advantage.exception;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
