/*
 * Checked exception carrying only a message; no cause is attached.
 */
package com.galvovik.advantage.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
