/*
 * Carries the new email and user ID that Gson writes as the JSON keys "email" and "userid" in the
 * change-email request body.
 */
package com.dralalor.android.account.changeemailandpassword.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * POJO class for the Request data model
 */

public class ChangeEmailRequest {

    /**
     * The Java field name is only used in code; the key in the JSON body comes from
     * SerializedName.
     */
    @SerializedName("email")
    @Expose
    public String eamil;
    @SerializedName("userid")
    @Expose
    public String userId;

    public String getEamil() {
        return eamil;
    }

    public void setEamil(String email) {
        this.eamil = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
