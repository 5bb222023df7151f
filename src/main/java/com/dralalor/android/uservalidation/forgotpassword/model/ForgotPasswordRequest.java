package com.dralalor.android.uservalidation.forgotpassword.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forgot-password body: the account's username or its email address.
 */
public class ForgotPasswordRequest {

    @SerializedName("username")
    @Expose
    public String username;

    public ForgotPasswordRequest(String username) {
        this.username = username;
    }
}
