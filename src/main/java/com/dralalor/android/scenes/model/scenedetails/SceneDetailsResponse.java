/*
 * Gson model of one scene's details: its id, its name, the shades it sets and its triggers, plus a
 * status code and message that carry no Gson annotations. Fields absent from the JSON stay null,
 * or 0 for statusCode, because Gson leaves unmatched fields at their defaults.
 * SceneDetailRepository posts this object, or null on failure, to its LiveData.
 */
package com.dralalor.android.scenes.model.scenedetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalor.android.scenes.model.SceneTrigger;
import com.dralalor.android.scenes.model.Shade;

import java.util.List;

public class SceneDetailsResponse {
    @SerializedName("sceneid")
    @Expose
    public String sceneid;
    /**
     * The key here is lowercase scenename, unlike sceneName in AddSceneRequest, so the two models
     * are not interchangeable in JSON.
     */
    @SerializedName("scenename")
    @Expose
    public String scenename;
    @SerializedName("shades")
    @Expose
    public List<Shade> shades;
    @SerializedName("triggers")
    @Expose
    public List<SceneTrigger> triggers;

    public int statusCode = 0;
    public String message;

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public List<Shade> getShades() {
        return shades;
    }

    public void setShades(List<Shade> shades) {
        this.shades = shades;
    }

    public List<SceneTrigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<SceneTrigger> triggers) {
        this.triggers = triggers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
