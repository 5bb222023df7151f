/*
 * One notification trigger inside a device details response, with its id and message text mapped
 * by Gson from the triggerid and triggermsg keys; accessors read and write the public fields
 * directly.
 */
package com.dralalor.android.addProduct.DeviceDetails.deviceDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationTrigger {

    @Expose
    @SerializedName("triggerid")
    public String triggerid;
    @Expose
    @SerializedName("triggermsg")
    public String triggermsg;

    public String getTriggerid() {
        return triggerid;
    }

    public String getTriggermsg() {
        return triggermsg;
    }

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }

    public void setTriggermsg(String triggermsg) {
        this.triggermsg = triggermsg;
    }
}
