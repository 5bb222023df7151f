package com.dralalor.android.account.changeemailandpassword.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the change-email call. The 200 body is the server's message text, which ApiCall wraps
 * under "data"; the error codes set the message directly.
 */
public class ChangeEmailResponse {

    public int statusCode = 0;

    @SerializedName("data")
    @Expose
    public String message;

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
}
