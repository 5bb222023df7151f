/*
 * Retrofit posts the request object as the JSON body, with the token in Authorization and a fixed
 * subscription-key header, and hands the unparsed body back to the caller.
 */
package com.dralalor.android.addProduct.DeviceDetails.viewModel;

import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Saves a device's name, notification flag and shade type.
 */
public interface EditDeviceApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/editdevice")
    Call<ResponseBody> editDevice(@Header("Authorization") String tokenHeader, @Body EditDeviceRequest request);
}
