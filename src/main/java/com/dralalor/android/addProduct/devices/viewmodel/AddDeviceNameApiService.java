/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/adddevice. It sends the
 * AddDeviceNameRequest as the body with the caller's Authorization header and returns the raw
 * ResponseBody for the caller to parse.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceNameRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Starts pairing a new device; the bridge reports the result by push.
 */
public interface AddDeviceNameApiService {

    /**
     * Both headers go out on every call. tokenHeader is sent exactly as passed, so the caller must
     * include any "Bearer " prefix.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/adddevice")
    Call<ResponseBody> addDeviceName(@Header("Authorization") String tokenHeader, @Body AddDeviceNameRequest request);
}
