/*
 * Holds the reply to a scene delete. Gson fills message from the "message" key, and statusCode
 * starts at 0, which is not an HTTP status, so it cannot be mistaken for 200 or 401.
 */
package com.dralalor.android.scenes.model.deletescene;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to deleting a scene. statusCode stays 0 on failure.
 */
public class DeleteSceneResponse {

    @SerializedName("message")
    public String message;

    /**
     * 0 until setStatusCode stores a real status such as 200 or 401.
     */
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
