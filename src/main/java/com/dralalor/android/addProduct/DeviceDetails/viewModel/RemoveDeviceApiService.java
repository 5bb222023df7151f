/*
 * Retrofit interface whose single POST sends RemoveDeviceRequest as JSON to a path relative to the
 * Retrofit base URL, with the caller's token and the fixed subscription-key header.
 */
package com.dralalor.android.addProduct.DeviceDetails.viewModel;

import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Removes a device from its product.
 */
public interface RemoveDeviceApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/removedevice")
    Call<ResponseBody> removeDevice(@Header("Authorization") String tokenHeader, @Body RemoveDeviceRequest request);
}
