/*
 * Holds the bridge, trigger and scene ids that identify a notification trigger to delete; fields
 * are public, with setters but no getters.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete;

public class SceneNotificationTriggerDeleteRequest {

    public String bridgeid;
    public String triggerid;
    public String sceneid;

    public SceneNotificationTriggerDeleteRequest() {
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }
}
