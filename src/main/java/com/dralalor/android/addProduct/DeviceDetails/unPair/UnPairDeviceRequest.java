/*
 * Gson serializes both ids into the JSON body of the unpair POST; DeviceDetailsViewmodel fills
 * both, and a field that is never set stays null.
 */
package com.dralalor.android.addProduct.DeviceDetails.unPair;

import com.google.gson.annotations.SerializedName;

/**
 * Body for unpairing a device from the bridge.
 */
public class UnPairDeviceRequest {

    @SerializedName("bridgeid")
    public String bridgeid;

    @SerializedName("deviceid")
    public String deviceid;

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
