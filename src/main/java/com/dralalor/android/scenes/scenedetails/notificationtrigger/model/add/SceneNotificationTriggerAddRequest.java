/*
 * Carries the fields for creating a scene notification trigger: bridge, scene and device ids,
 * names, start, end and play times, state, type, a schedule list and a timezone. Fields are public
 * and also reachable through getters and setters, so either route changes the same state.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add;

import java.util.ArrayList;

public class SceneNotificationTriggerAddRequest {
    public String bridgeid;
    public String sceneid;
    public String deviceid;
    public String triggername;
    /**
     * Capitalised unlike the other fields and unlike endtime in the details response; getEndtime
     * and setEndtime still read and write it.
     */
    public String Endtime;
    public String starttime;
    public String devicename;
    public String playtime;
    public String triggerstate;
    public String triggertype;
    /**
     * Holds the caller's list itself; setSchedule and getSchedule pass the same reference through
     * without copying, so later edits to the list change this request.
     */
    public ArrayList<String> schedule;
    public String timezone;

    /**
     * Leaves every field null until set.
     */
    public SceneNotificationTriggerAddRequest() {
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getEndtime() {
        return Endtime;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getSceneid() {
        return sceneid;
    }

    public ArrayList<String> getSchedule() {
        return schedule;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTimezone() {
        return timezone;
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

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    /**
     * The parameter is lowercase endtime, so the unqualified Endtime here refers to the field and
     * no this is needed.
     */
    public void setEndtime(String endtime) {
        Endtime = endtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setSchedule(ArrayList<String> schedule) {
        this.schedule = schedule;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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
