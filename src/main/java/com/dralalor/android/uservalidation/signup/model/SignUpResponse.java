/*
 * Receives the sign-up reply that Gson fills from JSON, matching each field to the key in its
 * @SerializedName annotation. The values can be read either through the public fields or through
 * the paired getters and setters, and both reach the same storage. The @Expose marks only take
 * effect when Gson is built to exclude fields without @Expose. With such a Gson instance,
 * migrationstatus and statusCode are never filled.
 */
package com.dralalor.android.uservalidation.signup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpResponse {

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("token")
    @Expose
    public String token;

    /**
     * The expiry arrives as a String under "expires_in". Callers that need a number must parse it
     * themselves.
     */
    @SerializedName("expires_in")
    @Expose
    public String expiresIn;

    @SerializedName("refreshtoken")
    @Expose
    public String refreshtoken;

    @SerializedName("userid")
    @Expose
    public String userId;

    @SerializedName("phonemacid")
    @Expose
    public String phoneMacId;

    @SerializedName("migrationstatus")
    public String migrationstatus;

    /**
     * A method may read a field declared further down the class body, so this getter compiles even
     * though statusCode is declared below it.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int statusCode = 0;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneMacId() {
        return phoneMacId;
    }

    public void setPhoneMacId(String phoneMacId) {
        this.phoneMacId = phoneMacId;
    }

    public String getMigrationstatus() {
        return migrationstatus;
    }

    public void setMigrationstatus(String migrationstatus) {
        this.migrationstatus = migrationstatus;
    }

}
