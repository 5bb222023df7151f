/*
 * Body of a shade open/close request: Gson serializes the bridge, device and product ids plus
 * openCloseValue under the keys given in @SerializedName.
 */
package com.dralalor.android.addProduct.devices.model.shadeopenclose;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShadeOpenCloseRequest {


    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("deviceid")
    @Expose
    public String deviceid;
    @SerializedName("productid")
    @Expose
    public String productid;
    /**
     * Unlike the other keys, this one is camel-cased, and the value is sent as a string rather
     * than a number, so callers must format it before setting it.
     */
    @SerializedName("openCloseValue")
    @Expose
    public String openCloseValue;

    public String getBridgeid() {
        return bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getProductid() {
        return productid;
    }

    public String getOpenCloseValue() {
        return openCloseValue;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setOpenCloseValue(String openCloseValue) {
        this.openCloseValue = openCloseValue;
    }
}
