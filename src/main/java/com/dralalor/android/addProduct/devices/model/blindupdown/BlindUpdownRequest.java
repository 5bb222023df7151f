/*
 * Models the JSON body of a blind up/down command: which bridge, product and device it targets and
 * the movement value. Gson serializes all four as strings under their @SerializedName keys.
 */
package com.dralalor.android.addProduct.devices.model.blindupdown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlindUpdownRequest {
    @Expose
    @SerializedName("bridgeid")
    public String bridgeid;

    @Expose
    @SerializedName("productid")
    public String productid;

    @Expose
    @SerializedName("deviceid")
    public String deviceid;

    /**
     * Sent as a string under the camel-case key upDownValue, unlike the other all-lowercase keys.
     * Renaming the field must keep this annotation, or the key changes.
     */
    @Expose
    @SerializedName("upDownValue")
    public String upDownValue;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getUpDownValue() {
        return upDownValue;
    }

    public void setUpDownValue(String upDownValue) {
        this.upDownValue = upDownValue;
    }

}
