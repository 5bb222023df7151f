/*
 * Request body for a device sync: four strings that Gson writes under lowercase JSON keys, filled
 * through the setters before it is sent.
 */
package com.dralalor.android.addProduct.devices.model.deviceSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceSyncRequest {
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("productid")
    @Expose
    public String productid;
    /**
     * The Java name is camel-cased, but the JSON key stays "deviceid", matching the other request
     * classes.
     */
    @SerializedName("deviceid")
    @Expose
    public String deviceId;
    @SerializedName("devicename")
    @Expose
    public String devicename;

    public String getBridgeid() {
        return bridgeid;
    }

    public String getProductid() {
        return productid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }
}
