/*
 * Gson model for the activity log reply: a list of Log groups by date and a total count read from
 * JSON, plus statusCode and message fields that carry no annotations. The repository publishes a
 * bare instance of it when a request fails.
 */
package com.dralalor.android.activitylog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityLogResponse {
    public int statusCode = 0;
    public String message;
    @SerializedName("logs")
    @Expose
    public List<Log> logs = null;
    @SerializedName("totalcount")
    @Expose
    public String totalcount;

    /**
     * 
     * @return
     *     The logs
     */
    public List<Log> getLogs() {
        return logs;
    }

    /**
     * 
     * @param logs
     *     The logs
     */
    public void setLogs(List<Log> logs) {
        this.logs = logs;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @return
     *     The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 
     * @param statusCode
     *     The statusCode
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 
     * @return
     *     The totalcount
     */
    public String getTotalcount() {
        return totalcount;
    }

    /**
     * 
     * @param totalcount
     *     The totalcount
     */
    public void setTotalcount(String totalcount) {
        this.totalcount = totalcount;
    }

}
