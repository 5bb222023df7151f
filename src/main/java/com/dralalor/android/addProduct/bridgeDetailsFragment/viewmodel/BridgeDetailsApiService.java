/*
 * Three Retrofit calls against the bridge API. Each sends the caller's token as Authorization with
 * a fixed subscription-key header, and each returns the raw body.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel;

import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Bridge details, update and removal. getBridgeDetails takes the full relative URL
 * (getbridgedetail?bridgeid=).
 */
public interface BridgeDetailsApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getBridgeDetails(@Header("Authorization") String tokenHeader, @Url String url);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/bridge/updatebridge")
    Call<ResponseBody> updateBridge(@Header("Authorization") String tokenHeader, @Body UpdateBridgeRequest request);

    /**
     * Posts RemoveBridgeRequest as JSON; RemoveBridgeRepository.removeBridge enqueues it.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/bridge/removebridge")
    Call<ResponseBody> removeBridge(@Header("Authorization") String tokenHeader, @Body RemoveBridgeRequest request);
}
