/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/devicedelete, carrying a
 * DeviceDeleteRequest and returning the unparsed ResponseBody to the caller.
 */
package com.dralalor.android.addProduct.devices.viewmodel.deviceDelete;

import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Deletes a device whose pairing was cancelled or failed.
 */
public interface DeviceDeleteApiService {

    /**
     * tokenHeader becomes the Authorization header as given, next to the fixed subscription key.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/devicedelete")
    Call<ResponseBody> deviceDelete(@Header("Authorization") String tokenHeader, @Body DeviceDeleteRequest request);
}
