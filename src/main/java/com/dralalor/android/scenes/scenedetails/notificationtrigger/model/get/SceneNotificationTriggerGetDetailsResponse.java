/*
 * Holds the server's reply for a single scene notification trigger: a status, message and numeric
 * status code, plus the trigger's id, name, type, state, device, start, end and play times and
 * schedule. Every field is public and also has a getter and setter; the no-argument constructor
 * leaves strings and the schedule null.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get;

import java.util.ArrayList;

public class SceneNotificationTriggerGetDetailsResponse {
    public String status;
    public String message;
    /**
     * Starts at 0, so an instance built by the no-argument constructor, such as the one the
     * details repository posts on failure, reports 0 until it is set.
     */
    public int statusCode = 0;
    public String triggertype;
    public String triggerstate;
    public String triggerid;
    public String triggername;
    public String devicename;
    /**
     * Lowercase here, whereas the add request names the same value Endtime.
     */
    public String endtime;
    public String starttime;
    public String deviceid;
    public String playtime;
    /**
     * getSchedule returns this list itself and setSchedule stores the caller's reference, so edits
     * through either side are shared.
     */
    public ArrayList<String> schedule;

    public SceneNotificationTriggerGetDetailsResponse() {
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getMessage() {
        return message;
    }

    public String getPlaytime() {
        return playtime;
    }

    public ArrayList<String> getSchedule() {
        return schedule;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTriggerid() {
        return triggerid;
    }

    public String getTriggername() {
        return triggername;
    }

    public String getTriggerstate() {
        return triggerstate;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setSchedule(ArrayList<String> schedule) {
        this.schedule = schedule;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }

    public void setTriggername(String triggername) {
        this.triggername = triggername;
    }

    public void setTriggerstate(String triggerstate) {
        this.triggerstate = triggerstate;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }
}
