package com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge;

import com.google.gson.annotations.SerializedName;

/**
 * Body for removing a bridge from the account.
 */
public class RemoveBridgeRequest {

    @SerializedName("bridgeid")
    public String bridgeid;

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }
}
