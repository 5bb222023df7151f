/*
 * Gson body that names the trigger to delete and the device and bridge it belongs to, each sent
 * under the key in its annotation.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete;

import com.google.gson.annotations.SerializedName;

/**
 * Body for deleting a device notification trigger.
 */
public class NotificationTriggerDeleteRequest {

    @SerializedName("triggerid")
    public String triggerid;

    @SerializedName("deviceid")
    public String deviceid;

    @SerializedName("bridgeid")
    public String bridgeid;

    /**
     * NotificationTriggerViewModel.deleteNotificationtrigger sets all three fields before sending.
     */
    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }
}
