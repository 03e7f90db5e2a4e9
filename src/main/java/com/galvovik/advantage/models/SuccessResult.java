/*
 * Success reply with a fixed "success" status, a callback name and any result object; a null name
 * becomes an empty string, while the result is kept as given, null included.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class SuccessResult {
    @Label(value = "status")
    public String status = "success";
    @Label(value = "nativeCallbackName")
    public String nativeCallbackName = "";
    @Label(value = "result")
    public Object result;

    public SuccessResult(String nativeCallbackName, Object result) {
        if (nativeCallbackName != null) {
            this.nativeCallbackName = nativeCallbackName;
        }
        this.result = result;
    }

}
