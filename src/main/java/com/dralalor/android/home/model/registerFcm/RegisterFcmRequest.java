package com.dralalor.android.home.model.registerFcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push token registration body: the device type ("1" for this app) and the push token.
 */
public class RegisterFcmRequest {

    @SerializedName("devicetype")
    @Expose
    public String devicetype;
    @SerializedName("registrationid")
    @Expose
    public String registrationid;

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }
}
