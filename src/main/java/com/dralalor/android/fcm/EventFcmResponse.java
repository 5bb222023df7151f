/*
 * Holds an events push. The handler fills five of these fields, reads actiontype "16" as a
 * signal-strength event, and stores the object through ContentManager.saveEventFcmResponse.
 */
package com.dralalor.android.fcm;

public class EventFcmResponse {

    /**
     * The defaults are "" but become null when the handler copies in a payload key that is
     * missing.
     */
    public String bridgeid="";
    public String deviceid="";
    public String productid="";
    public String actiontype="";
    public String actionvalue="";
    public String actionvalue1="";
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

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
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

    public String getActionvalue1() {
        return actionvalue1;
    }

    public void setActionvalue1(String actionvalue1) {
        this.actionvalue1 = actionvalue1;
    }
}
