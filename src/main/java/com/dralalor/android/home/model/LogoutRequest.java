/*
 * Request body for the logout call; Gson writes phoneMacId under the JSON key "phonemacid".
 */
package com.dralalor.android.home.model;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest {

    @SerializedName("phonemacid")
    public String phoneMacId;

    public LogoutRequest(String phoneMacId) {
        this.phoneMacId = phoneMacId;
    }

    public String getPhoneMacId() {
        return phoneMacId;
    }

    public void setPhoneMacId(String phoneMacId) {
        this.phoneMacId = phoneMacId;
    }
}
