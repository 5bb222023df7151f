/*
 * Holds the reply to updating a scene trigger. Gson fills message from the "message" key, and
 * statusCode starts at 0, which no HTTP status equals, so it cannot be mistaken for 200 or 401.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to updating a scene trigger. statusCode stays 0 on failure.
 */
public class SceneNotificationTriggerUpdateResponse {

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
