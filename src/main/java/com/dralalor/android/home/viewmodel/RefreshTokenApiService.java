/*
 * Retrofit endpoint that POSTs a RefreshTokenRequest to auth/api/refreshtoken, with the caller's
 * Authorization header and a fixed subscription-key header, and returns the raw response body.
 */
package com.dralalor.android.home.viewmodel;

import com.dralalor.android.home.model.refreshtoken.RefreshTokenRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RefreshTokenApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/refreshtoken")
    Call<ResponseBody> refreshToken(@Header("Authorization") String tokenHeader, @Body RefreshTokenRequest request);
}
