/*
 * Gson maps the details reply onto these fields. Every bridge attribute arrives as a string, and
 * statusCode, which has no serialized name, stays 0 until it is set.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one bridge, under the same keys as the bridge list. isprimary is "true" or "false".
 */
public class BridgeDetailsResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("bridgeid")
    public String bridgeid;

    @SerializedName("bridgename")
    public String bridgename;

    @SerializedName("macaddress")
    public String macaddress;

    @SerializedName("setupcode")
    public String setupcode;

    @SerializedName("fwversion")
    public String fwversion;

    @SerializedName("hwversion")
    public String hwversion;

    /**
     * Text here, as in UpdateBridgeRequest.chimvolume, so a value read here can be sent back
     * unchanged in an update.
     */
    @SerializedName("chimvolume")
    public String chimvolume;

    /**
     * A string here but a boolean in UpdateBridgeRequest, so it must be converted:
     * "true".equals(getIsprimary()) gives true, and any other text, including null, gives false.
     */
    @SerializedName("isprimary")
    public String isprimary;

    public int statusCode = 0;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public String getBridgename() {
        return bridgename;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public String getSetupcode() {
        return setupcode;
    }

    public String getFwversion() {
        return fwversion;
    }

    public String getHwversion() {
        return hwversion;
    }

    public String getChimvolume() {
        return chimvolume;
    }

    public String getIsprimary() {
        return isprimary;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
