/*
 * Gson model for the account-wide notification flags, carried under the notifications key of both
 * the fetched data and the save request. Every flag is kept as the server's String value rather
 * than parsed to a boolean.
 */
package com.dralalor.android.account.globalnotification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalNotification {
    @SerializedName("istampernotif")
    @Expose
    public String isTamperNotification;
    @SerializedName("islowbatterynotif")
    @Expose
    public String lowBatteryNotification;
    @SerializedName("isemailnotif")
    @Expose
    public String mailNotification;
    /**
     * Maps ispushnotif, unlike the field of the same name in BridgeGlobalNotification, which maps
     * isglobalnotif.
     */
    @SerializedName("ispushnotif")
    @Expose
    public String pushNotification;
    @SerializedName("isstatusnotif")
    @Expose
    public String statusNotification;

    /**
     * This getter and its setter keep the is prefix of their field. The other accessors follow
     * their own field names, which have no such prefix.
     */
    public String getIsTamperNotification() {
        return isTamperNotification;
    }

    public void setIsTamperNotification(String isTamperNotification) {
        this.isTamperNotification = isTamperNotification;
    }

    public String getLowBatteryNotification() {
        return lowBatteryNotification;
    }

    public void setLowBatteryNotification(String lowBatteryNotification) {
        this.lowBatteryNotification = lowBatteryNotification;
    }

    public String getMailNotification() {
        return mailNotification;
    }

    public void setMailNotification(String mailNotification) {
        this.mailNotification = mailNotification;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public void setPushNotification(String pushNotification) {
        this.pushNotification = pushNotification;
    }

    public String getStatusNotification() {
        return statusNotification;
    }

    public void setStatusNotification(String statusNotification) {
        this.statusNotification = statusNotification;
    }
}
