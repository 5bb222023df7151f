package com.dralalor.android.addProduct.DeviceDetails.remove;

import com.google.gson.annotations.SerializedName;

/**
 * Body for removing a device from its product; the device stays paired as unassigned.
 */
public class RemoveDeviceRequest {

    @SerializedName("bridgeid")
    public String bridgeid;

    @SerializedName("deviceid")
    public String deviceid;

    @SerializedName("productid")
    public String productid;

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
