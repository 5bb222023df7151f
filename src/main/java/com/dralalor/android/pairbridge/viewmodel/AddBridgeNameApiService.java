/*
 * Retrofit endpoint that POSTs an AddBridgeNameApiRequest to bridge/api/bridge/addbridgename with
 * the caller's Authorization header and a fixed subscription-key header, and returns the raw
 * response body.
 */
package com.dralalor.android.pairbridge.viewmodel;

import com.dralalor.android.pairbridge.model.AddBridgeNameApiRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AddBridgeNameApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/bridge/addbridgename")
    Call<ResponseBody> addBridgeName(@Header("Authorization") String tokenHeader, @Body AddBridgeNameApiRequest request);
}
