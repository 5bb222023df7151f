/*
 * Holds what is sent to create a notification trigger: which bridge, device and product it belongs
 * to, its state and type, and a time window given by start, end, time zone and period, all as
 * strings.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add;

public class NotificationTriggerAddRequest {

    /**
     * Unlike the other fields this name begins with a capital letter; a serializer that names keys
     * after fields would send it as written, so renaming it may change the request body.
     */
    public String Bridgeid;
    public String deviceid;
    public String productid;
    public String triggerstate;
    public String triggertype;
    /**
     * Start and end are neither parsed nor compared, so an end before the start passes through
     * unchanged.
     */
    public String starttime;
    public String endtime;
    public String timezone;
    public String timeperiod;

    public String getBridgeid() {
        return Bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        Bridgeid = bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getTriggerstate() {
        return triggerstate;
    }

    public void setTriggerstate(String triggerstate) {
        this.triggerstate = triggerstate;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimeperiod() {
        return timeperiod;
    }

    public void setTimeperiod(String timeperiod) {
        this.timeperiod = timeperiod;
    }
}
