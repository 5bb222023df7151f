/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/blindupdown. The BlindUpdownRequest holds
 * the signed step string filled in by DevicesViewModel, and the raw ResponseBody is returned
 * unparsed.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpdownRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Tilts a blind up or down by a step.
 */
public interface BlindUpDownApiService {

    /**
     * Uses the same header pair as the other bridge endpoints: the static key plus the caller's
     * tokenHeader.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/blindupdown")
    Call<ResponseBody> blindUpDown(@Header("Authorization") String tokenHeader, @Body BlindUpdownRequest request);
}
