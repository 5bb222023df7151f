/*
 * Holds the body of a scene update request: the bridge, the scene id and name, and the shade list,
 * each with a public field and a getter/setter pair.
 */
package com.dralalor.android.scenes.model.updatescene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalor.android.scenes.model.Shade;

import java.util.List;

public class UpdateSceneRequest {


    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    @SerializedName("sceneName")
    @Expose
    public String sceneName;

    @SerializedName("sceneid")
    @Expose
    public String sceneid;

    @SerializedName("shadeArray")
    @Expose
    public List<Shade> shadeList;

    public String getBridgeid() {
        return bridgeid;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSceneid() {
        return sceneid;
    }

    public List<Shade> getShadeList() {
        return shadeList;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setShadeList(List<Shade> shadeList) {
        this.shadeList = shadeList;
    }
}
