/*
 * Gson body for playing a scene: the scene id and the bridge it runs on, sent as sceneid and
 * bridgeid.
 */
package com.dralalor.android.scenes.model.playscene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaySceneRequest {
    @SerializedName("sceneid")
    @Expose
    public String sceneid;
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }
}
