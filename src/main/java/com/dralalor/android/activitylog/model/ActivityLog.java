/*
 * Gson model for one activity log entry, holding the log text and its timestamp as strings read
 * from the JSON keys activitylog and timestamp.
 */
package com.dralalor.android.activitylog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The timestamp is kept as received, without parsing, so the list adapter shows it word for word.
 */
public class ActivityLog {

    @SerializedName("activitylog")
    @Expose
    public String activitylog;
    @SerializedName("timestamp")
    @Expose
    public String timestamp;

    /**
     * 
     * @return
     *     The activitylog
     */
    public String getActivitylog() {
        return activitylog;
    }

    /**
     * 
     * @param activitylog
     *     The activitylog
     */
    public void setActivitylog(String activitylog) {
        this.activitylog = activitylog;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
