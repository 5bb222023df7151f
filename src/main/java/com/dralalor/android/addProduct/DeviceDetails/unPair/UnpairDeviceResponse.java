package com.dralalor.android.addProduct.DeviceDetails.unPair;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to unpairing a device from the bridge; the result itself arrives later by push.
 */
public class UnpairDeviceResponse {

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
