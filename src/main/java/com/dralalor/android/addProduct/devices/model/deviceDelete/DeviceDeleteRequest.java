/*
 * Holds the JSON body for deleting a device: the bridge, product and device ids, each written by
 * Gson under its @SerializedName key.
 */
package com.dralalor.android.addProduct.devices.model.deviceDelete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceDeleteRequest {
    @Expose
    @SerializedName("bridgeid")
    public String bridgeid;

    /**
     * The Java field is deviceId, but the annotation sets the wire key to lowercase deviceid.
     * Renaming the field leaves the JSON unchanged.
     */
    @Expose
    @SerializedName("deviceid")
    public String deviceId;

    @Expose
    @SerializedName("productid")
    public String productid;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
