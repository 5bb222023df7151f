/*
 * Holds the server's "message" and a status code set through its setter. A status of 0 marks a
 * reply whose status was never set, such as the failure reply.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to editing a device notification trigger.
 */
public class NotificationTriggerEditResponse {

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
