package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRequest;

/**
 * Body for editing a device notification trigger: the add body, under the same keys, plus the
 * trigger's id.
 */
public class NotificationTriggerEditRequest extends NotificationTriggerAddRequest {

    public String triggerid;

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }
}
