/*
 * Gson model passed to saveGlobalNotification as the settings to store; its JSON shape matches
 * GlobalNaotificationData.
 */
package com.dralalor.android.account.globalnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class SaveGlobalNotificationRequest {

    /**
     * By Gson's default, fields left null are omitted from the serialized JSON instead of being
     * sent as null.
     */
    @SerializedName("bridges")
    @Expose
    public List<BridgeGlobalNotification> bridgeList = null;
    @SerializedName("notifications")
    @Expose
    public GlobalNotification globalNotification = null;

    public List<BridgeGlobalNotification> getBridgeList() {
        return bridgeList;
    }

    public void setBridgeList(List<BridgeGlobalNotification> bridgeList) {
        this.bridgeList = bridgeList;
    }

    public GlobalNotification getGlobalNotification() {
        return globalNotification;
    }

    public void setGlobalNotification(GlobalNotification globalNotification) {
        this.globalNotification = globalNotification;
    }
}
