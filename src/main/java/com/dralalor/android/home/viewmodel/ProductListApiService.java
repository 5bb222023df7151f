/*
 * Retrofit endpoint that GETs a product list from a full URL given on each call, with the caller's
 * Authorization header and a fixed subscription-key header.
 */
package com.dralalor.android.home.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ProductListApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getProductList(@Header("Authorization") String tokenHeader, @Url String url);
}
