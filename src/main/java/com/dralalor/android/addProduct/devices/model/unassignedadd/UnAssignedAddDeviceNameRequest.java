/*
 * Request body for naming an unassigned device: six string fields that Gson serializes under
 * lowercase keys, filled through setters before the repository sends it. No field is checked here,
 * so a value left unset is either omitted or sent as null, depending on whether Gson is set to
 * serialize nulls.
 */
package com.dralalor.android.addProduct.devices.model.unassignedadd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnAssignedAddDeviceNameRequest {

    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
    @SerializedName("devicename")
    @Expose
    public String devicename;
    /**
     * Type and category are free-form strings; this class enforces no allowed set of values.
     */
    @SerializedName("devicetype")
    @Expose
    public String devicetype;
    @SerializedName("devicecategory")
    @Expose
    public String devicecategory;
    @SerializedName("productid")
    @Expose
    public String productid;

    public String getBridgeid() {
        return bridgeid;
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

    public String getDevicecategory() {
        return devicecategory;
    }

    public String getProductid() {
        return productid;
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

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setDevicecategory(String devicecategory) {
        this.devicecategory = devicecategory;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
