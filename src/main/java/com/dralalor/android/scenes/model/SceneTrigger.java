package com.dralalor.android.scenes.model;

import java.util.ArrayList;

/**
 * Holds one trigger tied to a scene by sceneId, with its id, name, message and a schedule kept as
 * a list of strings. Every field is public and also has a getter and a setter; nothing is checked
 * or converted. It has the same fields and accessors as SceneNotificationTrigger.
 */
public class SceneTrigger {
    public String sceneId;
    public String triggerid;
    public String triggername;
    public ArrayList<String> schedule;
    public String triggermsg;

    public SceneTrigger() {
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
