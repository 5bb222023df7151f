/*
 * Gson body for the update-bridge POST; it is filled through setters and passed to
 * BridgeDetailsViewModel.updateBridge.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate;

import com.google.gson.annotations.SerializedName;

/**
 * Body for updating a bridge. isprimary goes as a JSON boolean, isdaylightenabled as
 * "true"/"false".
 */
public class UpdateBridgeRequest {

    @SerializedName("bridgename")
    public String bridgename;

    @SerializedName("bridgeid")
    public String bridgeid;

    /**
     * Chime volume is held as text, so a numeric volume must be converted before it is set.
     */
    @SerializedName("chimvolume")
    public String chimvolume;

    /**
     * A primitive boolean, so an unset value is serialized as false rather than left out.
     */
    @SerializedName("isprimary")
    public boolean isprimary;

    /**
     * Held as a string, so callers pass the text form; for example, String.valueOf(true) gives
     * "true".
     */
    @SerializedName("isdaylightenabled")
    public String isdaylightenabled;

    @SerializedName("timezone")
    public String timezone;

    public String getBridgename() {
        return bridgename;
    }

    public void setBridgename(String bridgename) {
        this.bridgename = bridgename;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setChimvolume(String chimvolume) {
        this.chimvolume = chimvolume;
    }

    public void setIsprimary(boolean isprimary) {
        this.isprimary = isprimary;
    }

    public void setIsdaylightenabled(String isdaylightenabled) {
        this.isdaylightenabled = isdaylightenabled;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
