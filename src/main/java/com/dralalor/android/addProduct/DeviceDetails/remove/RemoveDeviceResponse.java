package com.dralalor.android.addProduct.DeviceDetails.remove;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to removing a device from its product. statusCode is set by ApiCall.
 */
public class RemoveDeviceResponse {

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
