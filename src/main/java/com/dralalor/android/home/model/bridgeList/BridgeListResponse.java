/*
 * Holds the bridge-list reply once ApiCall has wrapped the server's array. Gson fills message and
 * bridgeList, while statusCode has no annotation and holds the status set through setStatusCode, 0
 * until then.
 */
package com.dralalor.android.home.model.bridgeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account's bridges. The server answers with a bare array, which ApiCall wraps under
 * "bridgeList".
 */
public class BridgeListResponse {

    public int statusCode = 0;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Null when the wrapped JSON lacks the key; the home screen then treats the account as having
     * no bridges.
     */
    @SerializedName("bridgeList")
    @Expose
    public List<BridgeList> bridgeList = null;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BridgeList> getBridgeList() {
        return bridgeList;
    }
}
