/*
 * Gson model of the add-scene reply, holding the new scene's id and the server message, plus a
 * statusCode with no Gson annotations.
 */
package com.dralalor.android.scenes.model.addscene;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSceneResponse {

    @SerializedName("sceneid")
    @Expose
    public String sceneid;
    @SerializedName("message")
    @Expose
    public String message;

    public int statusCode=0;

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
