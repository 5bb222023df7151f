/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/devicesync. The caller-built
 * DeviceSyncRequest is the body, and the raw ResponseBody is returned.
 */
package com.dralalor.android.addProduct.devices.viewmodel.deviceSync;

import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Names a freshly paired device.
 */
public interface DeviceSyncApiService {

    /**
     * The header value is sent verbatim, which is why SelectYourProductListFragment prefixes the
     * token with "Bearer ".
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/devicesync")
    Call<ResponseBody> deviceSync(@Header("Authorization") String tokenHeader, @Body DeviceSyncRequest request);
}
