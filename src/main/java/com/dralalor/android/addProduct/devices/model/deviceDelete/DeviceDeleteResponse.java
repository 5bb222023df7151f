package com.dralalor.android.addProduct.devices.model.deviceDelete;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleting a device that is being paired. statusCode is set by ApiCall and stays 0 on
 * failure.
 */
public class DeviceDeleteResponse {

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
