/*
 * Holds one device as Gson reads it from the product-list reply; every value, flags and numbers
 * included, arrives as a string. The home screen checks istampered first, uses devicetype to spot
 * shades and blinds, and reads actionvalue1 as a shade's position. It reads actiontype together
 * with actionvalue as an open/close or lock state.
 */
package com.dralalor.android.home.model.products.productListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One device of a product, with its last reported state (actiontype/actionvalue) as the server
 * sends it.
 */
public class Devices {

    @SerializedName("deviceid")
    @Expose
    public String deviceid;

    @SerializedName("devicename")
    @Expose
    public String devicename;

    /**
     * Compared exactly, case included, with "Shade" and "Blind" on the home screen; any other
     * spelling is not treated as a shade.
     */
    @SerializedName("devicetype")
    @Expose
    public String devicetype;

    @SerializedName("shadetype")
    @Expose
    public String shadetype;

    /**
     * Decides how actionvalue is read on home. For "2" (open/close), "1" means open. For "3"
     * (lock), "0" means unlocked. Any other type shows no state.
     */
    @SerializedName("actiontype")
    @Expose
    public String actiontype;

    @SerializedName("actionvalue")
    @Expose
    public String actionvalue;

    /**
     * For shades, parsed as the start of a 0 to 100 slider. Once the server accepts a new
     * position, the home screen writes that position back here.
     */
    @SerializedName("actionvalue1")
    @Expose
    public String actionvalue1;

    @SerializedName("actionvalue2")
    @Expose
    public String actionvalue2;

    /**
     * Counts as tampered when it equals "true" ignoring case; any other text, or null, counts as
     * not tampered.
     */
    @SerializedName("istampered")
    @Expose
    public String istampered;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getShadetype() {
        return shadetype;
    }

    public void setShadetype(String shadetype) {
        this.shadetype = shadetype;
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

    public String getActionvalue2() {
        return actionvalue2;
    }

    public void setActionvalue2(String actionvalue2) {
        this.actionvalue2 = actionvalue2;
    }

    public String getIstampered() {
        return istampered;
    }

    public void setIstampered(String istampered) {
        this.istampered = istampered;
    }
}
