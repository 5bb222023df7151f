package com.dralalor.android.activitylog.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityLogRequest {

    /**
     * Sent under "date", separate from the startdate/enddate pair. Fields that are never set stay
     * null.
     */
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("devicetype")
    @Expose
    public String devicetype;
    @SerializedName("macaddress")
    @Expose
    public String macaddress;
    /**
     * The start and end dates are plain strings. No format is checked here, so callers must match
     * what the server expects.
     */
    @SerializedName("startdate")
    @Expose
    public String startdate;
    @SerializedName("enddate")
    @Expose
    public String enddate;
    @SerializedName("device")
    @Expose
    public String device;
    @SerializedName("eventtype")
    @Expose
    public String eventtype;
    /**
     * Limit and page are numbers sent as strings, so convert before setting. For example,
     * setLimit(String.valueOf(20)) sends "20".
     */
    @SerializedName("limit")
    @Expose
    public String limit;
    @SerializedName("page")
    @Expose
    public String page;
    /**
     * The timezone is passed through unchanged. Any value the caller sets is sent as is.
     */
    @SerializedName("timezone")
    @Expose
    public String timezone;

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
     *     The devicetype
     */
    public String getDevicetype() {
        return devicetype;
    }

    /**
     * 
     * @param devicetype
     *     The devicetype
     */
    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * 
     * @return
     *     The macaddress
     */
    public String getMacaddress() {
        return macaddress;
    }

    /**
     * 
     * @param macaddress
     *     The macaddress
     */
    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    /**
     * 
     * @return
     *     The startdate
     */
    public String getStartdate() {
        return startdate;
    }

    /**
     * 
     * @param startdate
     *     The startdate
     */
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    /**
     * 
     * @return
     *     The enddate
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * 
     * @param enddate
     *     The enddate
     */
    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * 
     * @return
     *     The device
     */
    public String getDevice() {
        return device;
    }

    /**
     * 
     * @param device
     *     The device
     */
    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * 
     * @return
     *     The eventtype
     */
    public String getEventtype() {
        return eventtype;
    }

    /**
     * 
     * @param eventtype
     *     The eventtype
     */
    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * 
     * @return
     *     The limit
     */
    public String getLimit() {
        return limit;
    }

    /**
     * 
     * @param limit
     *     The limit
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * 
     * @return
     *     The page
     */
    public String getPage() {
        return page;
    }

    /**
     * 
     * @param page
     *     The page
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * 
     * @return
     *     The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * 
     * @param timezone
     *     The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
