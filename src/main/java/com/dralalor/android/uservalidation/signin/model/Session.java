package com.dralalor.android.uservalidation.signin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One open session of the user: the host it runs on and its id. Only the id is sent when sessions
 * are removed.
 */
public class Session {

    @SerializedName("hostname")
    @Expose
    public String hostname;
    @SerializedName("sessionid")
    @Expose
    public String sessionid;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
