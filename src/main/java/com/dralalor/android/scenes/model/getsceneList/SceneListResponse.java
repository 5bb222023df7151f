/*
 * Gson model of the scene-list reply: the scenes come from the JSON data array, while statusCode
 * and message have no Gson annotations.
 */
package com.dralalor.android.scenes.model.getsceneList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalor.android.scenes.model.Scene;

import java.util.List;

public class SceneListResponse {

    @SerializedName("data")
    @Expose
    public List<Scene> sceneList = null;

    public int statusCode = 0;
    public String message;

    public List<Scene> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<Scene> sceneList) {
        this.sceneList = sceneList;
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
