package com.dralalor.android.scenes.model;

import java.util.ArrayList;

/**
 * Holds one trigger linked to a scene by sceneId: the trigger's id, name, message and a schedule
 * kept as a list of strings, each reachable through a public field or a getter and setter pair. No
 * value is checked or converted, and it has the same fields and accessors as SceneTrigger.
 */
public class SceneNotificationTrigger {
    public String sceneId;
    public String triggerid;
    public String triggername;
    public ArrayList<String> schedule;
    public String triggermsg;

    public SceneNotificationTrigger() {
    }

    public String getSceneId() {
        return sceneId;
    }

    public ArrayList<String> getSchedule() {
        return schedule;
    }

    public String getTriggerid() {
        return triggerid;
    }

    public String getTriggermsg() {
        return triggermsg;
    }

    public String getTriggername() {
        return triggername;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getSchedule.
     */
    public void setSchedule(ArrayList<String> schedule) {
        this.schedule = schedule;
    }

    public void setTriggerid(String triggerid) {
        this.triggerid = triggerid;
    }

    public void setTriggermsg(String triggermsg) {
        this.triggermsg = triggermsg;
    }

    public void setTriggername(String triggername) {
        this.triggername = triggername;
    }
}
