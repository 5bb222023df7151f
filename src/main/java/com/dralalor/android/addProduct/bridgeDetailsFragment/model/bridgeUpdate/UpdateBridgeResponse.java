/*
 * Gson fills message and status from the JSON reply. statusCode has no serialized name of its own,
 * though Gson would still map a "statusCode" key to it by field name.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to updating a bridge. ApiCall sets status to 200 on success.
 */
public class UpdateBridgeResponse {

    @SerializedName("message")
    public String message;

    /**
     * Only a setter exists for status; read it through the public field.
     */
    @SerializedName("status")
    public int status;

    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
