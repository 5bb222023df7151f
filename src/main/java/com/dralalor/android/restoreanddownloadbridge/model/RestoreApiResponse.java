package com.dralalor.android.restoreanddownloadbridge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a restore request. The restore itself finishes later and is reported by push.
 */
public class RestoreApiResponse {

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
