package com.dralalor.android.uservalidation.signin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body for closing sessions: the user and the sessions to close, under the key the sign-in
 * error body uses for them.
 */
public class RemoveSessionRequest {

    @SerializedName("userid")
    @Expose
    public String userid;
    @SerializedName("sessionarray")
    @Expose
    public ArrayList<Session> sessionList;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSessionList(ArrayList<Session> sessionList) {
        this.sessionList = sessionList;
    }
}
