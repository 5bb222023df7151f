/*
 * Holds the JSON body for adding another bridge. The view model fills the four strings through the
 * setters, and each is written under its annotated key. With Gson's default settings, which the
 * repository's converter uses, a field left null is left out of the body instead of being sent as
 * null.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body for adding another bridge, under the keys sign-up uses for a bridge (setupcode,
 * bridgemacid).
 */
public class AddExtraBridgeApiRequest {

    @SerializedName("setupcode")
    public String setupcode;

    @SerializedName("bridgemacid")
    public String bridgemacid;

    @SerializedName("bridgename")
    public String bridgename;

    @SerializedName("timezone")
    public String timezone;

    public void setSetupcode(String setupcode) {
        this.setupcode = setupcode;
    }

    public void setBridgemacid(String bridgemacid) {
        this.bridgemacid = bridgemacid;
    }

    public void setBridgename(String bridgename) {
        this.bridgename = bridgename;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
