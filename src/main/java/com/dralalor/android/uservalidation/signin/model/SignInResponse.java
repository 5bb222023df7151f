/*
 * Holds the parsed sign-in answer plus two fields that carry no SerializedName: statusCode, which
 * stays 0 until set, and sessionList, which starts empty. Setters exist only for status code, user
 * id, message and sessions, so the token, refresh token, bridge id and migration status can come
 * only from the JSON.
 */
package com.dralalor.android.uservalidation.signin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson reply to the sign-in call, with the keys of the sign-up reply. On HTTP 411 ApiCall fills
 * the message, the user id and the open sessions from the error body instead.
 */
public class SignInResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("refreshtoken")
    @Expose
    public String refreshtoken;
    @SerializedName("userid")
    @Expose
    public String userId;
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("migrationstatus")
    @Expose
    public String migrationstatus;
    @SerializedName("message")
    @Expose
    public String message;

    /**
     * The HTTP status, given through setStatusCode; 0 means it was never set.
     */
    public int statusCode = 0;

    /**
     * Starts as an empty list rather than null, so it can be iterated even when no sessions were
     * set. setSessionList can still replace it, including with null.
     */
    public List<Session> sessionList = new ArrayList<>();

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public String getMigrationstatus() {
        return migrationstatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the held list itself, so changes made by a caller show up here.
     */
    public List<Session> getSessionList() {
        return sessionList;
    }

    public void setSessionList(List<Session> sessionList) {
        this.sessionList = sessionList;
    }
}
