package com.dralalor.android.addProduct.DeviceDetails.edit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to editing a device. ApiCall sets status to "404" for codes it does not list.
 */
public class EditDeviceResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public String status;

    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
