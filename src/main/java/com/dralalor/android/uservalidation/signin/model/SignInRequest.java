/*
 * Gson body of the sign-in POST. It holds the credentials, the device's id and name, and whether
 * the sign-in is part of a migration. All fields are public and set once by the constructor.
 */
package com.dralalor.android.uservalidation.signin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in body. The phone's id and name go under the keys the sign-up body uses for them.
 */
public class SignInRequest {

    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("phonemacid")
    @Expose
    public String phonemacid;
    @SerializedName("hostname")
    @Expose
    public String hostname;
    /**
     * SerializedName fixes the JSON key, so the Java field can be renamed without changing the
     * request.
     */
    @SerializedName("ismigration")
    @Expose
    public boolean isMigration;

    public SignInRequest(String username, String password, String phonemacid, String hostname, boolean isMigration) {
        this.username = username;
        this.password = password;
        this.phonemacid = phonemacid;
        this.hostname = hostname;
        this.isMigration = isMigration;
    }
}
