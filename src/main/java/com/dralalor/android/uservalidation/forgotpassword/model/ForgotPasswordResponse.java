package com.dralalor.android.uservalidation.forgotpassword.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the forgot-password call: the server's message and the HTTP status ApiCall sets.
 */
public class ForgotPasswordResponse {

    public int statusCode = 0;

    @SerializedName("message")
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
