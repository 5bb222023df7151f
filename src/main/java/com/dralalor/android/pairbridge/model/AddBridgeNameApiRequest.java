/*
 * Gson body for naming a bridge, serialized as bridgeid and bridgename. AutoDetectBridgeFragment
 * fills it with the bridge id from the sign-up reply and the trimmed name.
 */
package com.dralalor.android.pairbridge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body naming a bridge the user has just paired.
 */
public class AddBridgeNameApiRequest {

    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("bridgename")
    @Expose
    public String bridgename;

    public AddBridgeNameApiRequest(String bridgeid, String bridgename) {
        this.bridgeid = bridgeid;
        this.bridgename = bridgename;
    }
}
