/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/shadeopenclose. The ShadeOpenCloseRequest
 * is the body, and the raw ResponseBody is returned for the caller to parse.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sets a shade to a position.
 */
public interface ShadeOpenCloseApiService {

    /**
     * The static key header and the caller's tokenHeader are both attached, and the token is sent
     * verbatim.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/shadeopenclose")
    Call<ResponseBody> shadeOpenClose(@Header("Authorization") String tokenHeader, @Body ShadeOpenCloseRequest request);
}
