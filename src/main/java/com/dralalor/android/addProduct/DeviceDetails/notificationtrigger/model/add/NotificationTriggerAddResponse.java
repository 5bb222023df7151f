/*
 * Holds the result of adding a notification trigger: the stored trigger's id, state, type and time
 * window, plus a status, message and status code, with plain accessors over the public fields.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add;

public class NotificationTriggerAddResponse {

    /**
     * Stays 0 unless set, which is also its value in the empty object the add repository posts
     * when the call fails, so observers can use it to spot failure.
     */
    public int statusCode = 0;

    public String endtime;
    public String starttime;
    public String timeperiod;
    public String triggerid;
    public String triggerstate;
    public String triggertype;

    /**
     * Kept apart from statusCode; either may be filled or empty on its own, and nothing here keeps
     * them consistent.
     */
    public String status;
    public String message;

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endTime) {
        this.endtime = endTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String startTime) {
        this.starttime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timePeriod) {
        this.timeperiod = timePeriod;
    }

    public String getTriggerid() {
        return triggerid;
    }

    public void setTriggerid(String triggerId) {
        this.triggerid = triggerId;
    }

    public String getTriggerstate() {
        return triggerstate;
    }

    public void setTriggerstate(String triggerState) {
        this.triggerstate = triggerState;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public void setTriggertype(String triggerType) {
        this.triggertype = triggerType;
    }
}
