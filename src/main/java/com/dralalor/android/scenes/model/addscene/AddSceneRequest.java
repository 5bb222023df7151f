/*
 * Gson body of the add-scene request: the target bridge id, the new scene's name and the list of
 * shades that make up the scene.
 */
package com.dralalor.android.scenes.model.addscene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalor.android.scenes.model.Shade;

import java.util.List;

public class AddSceneRequest {
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    @SerializedName("sceneName")
    @Expose
    public String sceneName;
    /**
     * Sent under the JSON key shadeArray, although the field and its accessors use the name
     * shadeList; changing the key changes the wire format.
     */
    @SerializedName("shadeArray")
    @Expose
    public List<Shade> shadeList;

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public List<Shade> getShadeList() {
        return shadeList;
    }

    public void setShadeList(List<Shade> shadeList) {
        this.shadeList = shadeList;
    }
}
