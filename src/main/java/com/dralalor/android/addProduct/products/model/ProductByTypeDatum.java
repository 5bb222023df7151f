/*
 * Holds one device entry of the product-by-type reply, filled by Gson from JSON, with every value
 * kept as a String. Each field's @SerializedName gives the exact, case-sensitive JSON key, so keys
 * such as openCloseValue and upDownValue must keep their camel case while the rest are lower case.
 * The getters and setters only read and write the public fields, so code may use either.
 */
package com.dralalor.android.addProduct.products.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductByTypeDatum {

    /**
     * actiontype and actionvalue stay raw strings; any numeric or boolean meaning is left to the
     * code that reads them.
     */
    @SerializedName("actiontype")
    public String actiontype;
    @SerializedName("actionvalue")
    public String actionvalue;
    @SerializedName("active")
    public String active;
    /**
     * Battery level, signal strength and similar values arrive as strings too, so callers must
     * parse them and cope with a missing key, which leaves the field null.
     */
    @SerializedName("batterylevel")
    public String batterylevel;
    @SerializedName("devicecategory")
    public String devicecategory;
    @SerializedName("deviceid")
    public String deviceid;
    @SerializedName("devicename")
    public String devicename;
    @SerializedName("devicetype")
    public String devicetype;
    @Expose
    @SerializedName("istampered")
    public String istampered = "";
    @SerializedName("lastactivity")
    public String lastactivity;
    @SerializedName("notification")
    public String notification;
    @Expose
    @SerializedName("openCloseValue")
    public String openCloseValue;
    @SerializedName("productid")
    public String productid;
    @SerializedName("productname")
    public String productname;
    @SerializedName("serialnumber")
    public String serialnumber;
    @Expose
    @SerializedName("shadetype")
    public String shadetype;
    @SerializedName("signalstrength")
    public String signalstrength;
    @SerializedName("usersession")
    public String usersession;
    @Expose
    @SerializedName("upDownValue")
    public String upDownValue;

    /**
     * Plain accessors: each getter returns its field unchanged, including null for keys the reply
     * lacked.
     */
    public String getActiontype() {
        return actiontype;
    }

    public String getActionvalue() {
        return actionvalue;
    }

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

    public String getIstampered() {
        return istampered;
    }

    public String getLastactivity() {
        return lastactivity;
    }

    public String getNotification() {
        return notification;
    }

    public String getOpenCloseValue() {
        return openCloseValue;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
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

    public String getUpDownValue() {
        return upDownValue;
    }

    public String getUsersession() {
        return usersession;
    }


    /**
     * Setters overwrite the field with no checks, so null or empty values are stored as given.
     */
    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setActionvalue(String actionvalue) {
        this.actionvalue = actionvalue;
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

    public void setIstampered(String istampered) {
        this.istampered = istampered;
    }

    public void setLastactivity(String lastactivity) {
        this.lastactivity = lastactivity;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setOpenCloseValue(String openCloseValue) {
        this.openCloseValue = openCloseValue;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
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

    public void setUpDownValue(String upDownValue) {
        this.upDownValue = upDownValue;
    }

    public void setUsersession(String usersession) {
        this.usersession = usersession;
    }

}
