/*
 * Checked exception that carries just a message string and no cause.
 */
package com.galvovik.advantage.exception;

public class PlacementException extends Exception {

    public PlacementException(String message) {
        super(message);
    }
}
