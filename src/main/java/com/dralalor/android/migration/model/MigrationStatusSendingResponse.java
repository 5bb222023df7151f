package com.dralalor.android.migration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to reporting the migration status. ApiCall ignores the 200 body and sets only the status,
 * or the message on an error.
 */
public class MigrationStatusSendingResponse {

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
