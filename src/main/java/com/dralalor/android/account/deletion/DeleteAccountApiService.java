/*
 * Retrofit service for account deletion: one POST with no body, whose target address is given per
 * call through @Url, sent with the caller's Authorization header.
 */
package com.dralalor.android.account.deletion;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DeleteAccountApiService {
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST
    Call<ResponseBody> deleteaccount(@Header("Authorization") String tokenHeader, @Url String url);
}
