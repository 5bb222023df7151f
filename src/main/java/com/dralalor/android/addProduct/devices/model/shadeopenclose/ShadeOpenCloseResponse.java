package com.dralalor.android.addProduct.devices.model.shadeopenclose;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to setting a shade position. statusCode is set by ApiCall and stays 0 on failure.
 */
public class ShadeOpenCloseResponse {

    @SerializedName("message")
    public String message;

    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
