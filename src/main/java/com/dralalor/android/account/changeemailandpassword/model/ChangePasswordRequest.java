/*
 * Carries the user ID with the old and new passwords, which Gson writes as the JSON keys "userid",
 * "oldpassword" and "newpassword" in the change-password request body. The accessors only read or
 * replace these public fields and do no checks.
 */
package com.dralalor.android.account.changeemailandpassword.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO class for the Request data model
 */

public class ChangePasswordRequest {

    @SerializedName("userid")
    @Expose
    public String userId;
    @SerializedName("oldpassword")
    @Expose
    public String oldpassword;
    @SerializedName("newpassword")
    @Expose
    public String newpassword;

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
