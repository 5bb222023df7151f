/*
 * Gson model for one bridge's notification setting, used as an element of the bridges list in both
 * the fetched data and the save request.
 */
package com.dralalor.android.account.globalnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BridgeGlobalNotification {
    @SerializedName("bridgeid")
    @Expose
    public String bridgeId;
    @SerializedName("bridgename")
    @Expose
    public String bridgeName;
    /**
     * Holds the isglobalnotif value as the String sent, without parsing it to a boolean.
     */
    @SerializedName("isglobalnotif")
    @Expose
    public String pushNotification;

    @SerializedName("userid")
    @Expose
    public String userId;

    public String getBridgeId() {
        return bridgeId;
    }

    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public void setBridgeName(String bridgeName) {
        this.bridgeName = bridgeName;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
