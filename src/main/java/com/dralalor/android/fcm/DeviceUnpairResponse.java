/*
 * Holds the fields of a device-unpair push. The handler passes it to Utils.unpairDeviceFromBridge
 * when the action value is "1", and to ContentManager.saveUnPairFcmResponse in every case.
 */
package com.dralalor.android.fcm;

public class DeviceUnpairResponse {

    /**
     * These fields have no initializer, so each one is null until a setter runs, and also when the
     * payload lacks its key.
     */
    public String bridgeid;
    public String deviceid;
    public String actiontype;
    public String actionvalue;
    public String productid;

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

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActionvalue() {
        return actionvalue;
    }

    public void setActionvalue(String actionvalue) {
        this.actionvalue = actionvalue;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
