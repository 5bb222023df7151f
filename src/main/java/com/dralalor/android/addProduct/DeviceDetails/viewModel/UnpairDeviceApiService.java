/*
 * A single POST: Retrofit serializes UnPairDeviceRequest to JSON, adds the token as Authorization
 * plus the fixed subscription-key header, and returns the raw body.
 * UnpairDeviceRepository.unpairDevice enqueues it.
 */
package com.dralalor.android.addProduct.DeviceDetails.viewModel;

import com.dralalor.android.addProduct.DeviceDetails.unPair.UnPairDeviceRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Unpairs a device from the bridge.
 */
public interface UnpairDeviceApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/unpairdevice")
    Call<ResponseBody> unpairDevice(@Header("Authorization") String tokenHeader, @Body UnPairDeviceRequest request);
}
