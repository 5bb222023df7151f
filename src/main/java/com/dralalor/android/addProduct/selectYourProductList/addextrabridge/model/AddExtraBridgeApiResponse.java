/*
 * Carries the reply to adding a bridge. Gson fills message from the JSON. statusCode has no
 * annotation and stays 0 until setStatusCode sets it, so 0 means no status was recorded.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding another bridge to the account.
 */
public class AddExtraBridgeApiResponse {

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
