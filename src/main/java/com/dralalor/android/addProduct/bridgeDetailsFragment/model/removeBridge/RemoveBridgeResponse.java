/*
 * Gson fills message from the JSON reply. statusCode has no serialized name and starts at 0, the
 * value RemoveBridgeRepository leaves in the empty response it posts on failure.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to removing a bridge from the account.
 */
public class RemoveBridgeResponse {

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
