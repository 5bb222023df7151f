package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update;

import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRequest;

/**
 * Body for updating a scene trigger: the add body, under the same keys, plus the trigger's id.
 */
public class SceneNotificationTriggerUpdateRequest extends SceneNotificationTriggerAddRequest {

    public String triggerid;

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }
}
