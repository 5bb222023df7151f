/*
 * Gson model for one date group of activity log entries, pairing a date string with the
 * ActivityLog items under the activity_logs key.
 */
package com.dralalor.android.activitylog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Log {

    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("activity_logs")
    @Expose
    public List<ActivityLog> activityLogs = null;

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @return
     *     The activityLogs
     */
    public List<ActivityLog> getActivityLogs() {
        return activityLogs;
    }

    /**
     * 
     * @param activityLogs
     *     The activity_logs
     */
    public void setActivityLogs(List<ActivityLog> activityLogs) {
        this.activityLogs = activityLogs;
    }

}
