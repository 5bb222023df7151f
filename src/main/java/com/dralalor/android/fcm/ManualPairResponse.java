/*
 * Holds one manual-pairing push. The handler adds it to the unassigned devices of the stored
 * bridge and then saves it through ContentManager.
 */
package com.dralalor.android.fcm;

/**
 * Manual-pairing payload, built only when deviceid and productid are present. Other fields may be
 * null when their keys are missing.
 */
public class ManualPairResponse {

    public String bridgeid="";
    public String deviceid="";
    public String devicename="";
    public String actionvalue="";
    public String actiontype="";
    public String devicetype="";
    public String productid = "";
    /**
     * The tamper flag is kept as the raw string from the payload, with no parsing.
     */
    public String istampered = "";


    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    /**
     * Whatever its parameter is called, the value goes into devicename; the handler passes the
     * payload's device name here.
     */
    public void setDevicename(String deviceType) {
        this.devicename = deviceType;
    }

    public String getActionvalue() {
        return actionvalue;
    }

    /**
     * The argument is stored as actionvalue; the handler passes the payload's action value.
     */
    public void setActionvalue(String actionType) {
        this.actionvalue = actionType;
    }

    public String getActiontype() {
        return actiontype;
    }

    /**
     * The argument is stored as actiontype; the handler passes the payload's actiontype entry.
     */
    public void setActiontype(String productID) {
        this.actiontype = productID;
    }

    public String getIstampered() {
        return istampered;
    }

    public void setIstampered(String istampered) {
        this.istampered = istampered;
    }

    public String getDevicetype() {
        return devicetype;
    }

    /**
     * The argument is stored as devicetype; the handler passes the payload's device type.
     */
    public void setDevicetype(String deviceName) {
        this.devicetype = deviceName;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
