/*
 * Holds the device details the server returns, read by Gson through the @SerializedName keys, plus
 * a status code and message that carry no JSON annotation. Every device attribute, including
 * battery level, signal strength and the active flag, is kept as a raw string, so callers parse or
 * compare them themselves; triggers nest NotificationTrigger entries.
 */
package com.dralalor.android.addProduct.DeviceDetails.deviceDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceDetailsResponse {

    public int statusCode = 0;
    public String message = "";

    /**
     * Each key below must match the server's JSON name exactly; a field whose key is absent from
     * the body stays null.
     */
    @Expose
    @SerializedName("deviceid")
    public String deviceid;
    @Expose
    @SerializedName("shadetype")
    public String shadetype;
    @Expose
    @SerializedName("devicetype")
    public String devicetype;
    @Expose
    @SerializedName("notification")
    public String notification;
    @Expose
    @SerializedName("devicecategory")
    public String devicecategory;
    @Expose
    @SerializedName("batterylevel")
    public String batterylevel;
    @Expose
    @SerializedName("serialnumber")
    public String serialnumber;
    @Expose
    @SerializedName("signalstrength")
    public String signalstrength;
    @Expose
    @SerializedName("lastactivity")
    public String lastactivity;
    /**
     * Null when the body has no triggers key, so check before iterating; an empty JSON array gives
     * an empty list.
     */
    @Expose
    @SerializedName("triggers")
    public List<NotificationTrigger> triggers;
    @Expose
    @SerializedName("devicename")
    public String devicename;
    /**
     * Kept as text, not a boolean, and the values the server sends are not checked here.
     */
    @Expose
    @SerializedName("active")
    public String active;

    /**
     * Getters and setters read and write the public fields directly with no checks; getTriggers
     * hands out the stored list itself.
     */
    public String getActive() {
        return active;
    }

    public String getBatterylevel() {
        return batterylevel;
    }

    public String getDevicecategory() {
        return devicecategory;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getLastactivity() {
        return lastactivity;
    }

    public String getMessage() {
        return message;
    }

    public String getNotification() {
        return notification;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public String getShadetype() {
        return shadetype;
    }

    public String getSignalstrength() {
        return signalstrength;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<NotificationTrigger> getTriggers() {
        return triggers;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setBatterylevel(String batterylevel) {
        this.batterylevel = batterylevel;
    }

    public void setDevicecategory(String devicecategory) {
        this.devicecategory = devicecategory;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setLastactivity(String lastactivity) {
        this.lastactivity = lastactivity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public void setShadetype(String shadetype) {
        this.shadetype = shadetype;
    }

    public void setSignalstrength(String signalstrength) {
        this.signalstrength = signalstrength;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTriggers(List<NotificationTrigger> triggers) {
        this.triggers = triggers;
    }
}
