/*
 * Receives either a result object or an error message and code.
 */
package com.galvovik.advantage.callback;

public interface ResultCallback {

    void deliver(Object data);

    void deliverError(String message, int code);
}
