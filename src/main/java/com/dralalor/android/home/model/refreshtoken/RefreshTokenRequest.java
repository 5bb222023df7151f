package com.dralalor.android.home.model.refreshtoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token refresh body: the current access token and the refresh token stored at sign-in.
 */
public class RefreshTokenRequest {

    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("refreshtoken")
    @Expose
    public String refreshtoken;

    public RefreshTokenRequest(String token, String refreshtoken) {
        this.token = token;
        this.refreshtoken = refreshtoken;
    }
}
