/*
 * Holds one trigger as the server returns it, with every value kept as a string, plus a status
 * code set through its setter. getStatusCode returns 0 until that setter is called.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get;

import com.google.gson.annotations.SerializedName;

/**
 * One device notification trigger: type "0" (more than a period) or "1" (between two times).
 */
public class NotificationTriggerGetDetailsResponse {

    @SerializedName("message")
    public String message;

    /**
     * The type decides which time fields apply: timeperiod for "0", and starttime with endtime for
     * "1".
     */
    @SerializedName("triggertype")
    public String triggertype;

    @SerializedName("triggerstate")
    public String triggerstate;

    @SerializedName("starttime")
    public String starttime;

    @SerializedName("endtime")
    public String endtime;

    @SerializedName("timeperiod")
    public String timeperiod;

    /**
     * This value does not come from a body key; it defaults to 0 until set.
     */
    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public String getTriggerstate() {
        return triggerstate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
