/*
 * Error reply holding a fixed "error" status, a callback name, a message, a code and its creation
 * time. A null name or message becomes an empty string; the code is kept as given.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class ErrorResult {
    @Label(value = "status")
    public String status = "error";
    @Label(value = "nativeCallbackName")
    public String nativeCallbackName = "";
    @Label(value = "errormsg")
    public String errorMessage = "";
    @Label(value = "errorcode")
    public int errorCode;
    @Label(value = "timestamp")
    public Long timeStamp;

    public ErrorResult(String nativeCallbackName, int errorCode, String errorMessage) {
        if (nativeCallbackName != null) {
            this.nativeCallbackName = nativeCallbackName;
        }
        this.errorCode = errorCode;
        if (errorMessage != null) {
            this.errorMessage = errorMessage;
        }
        // Wall-clock milliseconds at construction, boxed into a Long.
        this.timeStamp = System.currentTimeMillis();
    }

}
