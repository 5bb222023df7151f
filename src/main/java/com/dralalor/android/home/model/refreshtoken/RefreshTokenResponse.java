/*
 * Gson fills message, token and refreshtoken from the reply. statusCode has no annotation and
 * keeps 0 until the setter records the status. The home screen stores each token only when it is
 * non-null.
 */
package com.dralalor.android.home.model.refreshtoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the token refresh: the new access and refresh tokens, or the server's message.
 */
public class RefreshTokenResponse {

    public int statusCode = 0;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Saved as the new access token; when null, the stored token is kept.
     */
    @SerializedName("token")
    @Expose
    public String token;

    @SerializedName("refreshtoken")
    @Expose
    public String refreshtoken;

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

    public String getToken() {
        return token;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }
}
