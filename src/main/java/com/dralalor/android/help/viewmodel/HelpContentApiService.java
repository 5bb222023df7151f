/*
 * Declares a Retrofit GET whose whole target comes from the @Url argument, relative or absolute,
 * sent with the caller's Authorization and subscription-key headers.
 */
package com.dralalor.android.help.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface HelpContentApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getHelpDetails(@Header("Authorization") String tokenHeader, @Url String url);
}
