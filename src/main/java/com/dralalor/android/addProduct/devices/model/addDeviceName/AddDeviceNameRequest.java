/*
 * Holds the four string fields sent as the JSON body when a device is named. Gson writes each
 * field under the key in its @SerializedName, and @Expose keeps the field included even if the
 * Gson instance is set to serialize only exposed fields.
 */
package com.dralalor.android.addProduct.devices.model.addDeviceName;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddDeviceNameRequest {
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    @SerializedName("devicetype")
    @Expose
    public String devicetype;

    @SerializedName("devicecategory")
    @Expose
    public String devicecategory;

    @SerializedName("productid")
    @Expose
    public String productid;

    /**
     * The accessors only read and write the public fields, so assigning a field directly has the
     * same effect; a field never set stays null.
     */
    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getDevicecategory() {
        return devicecategory;
    }

    public void setDevicecategory(String devicecategory) {
        this.devicecategory = devicecategory;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
