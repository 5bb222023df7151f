package com.dralalor.android.account.globalnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to loading the notification settings. ApiCall wraps the 200 body, an object with the
 * bridges and the global switches, under "data".
 */
public class GlobalNotificationResponse {

    public int statusCode = 0;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public GlobalNaotificationData data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GlobalNaotificationData getData() {
        return data;
    }
}
