/*
 * Declares the Retrofit POST to bridge/api/DeviceManager/addunassigneddevice. Its
 * UnAssignedAddDeviceNameRequest body carries a device name and device id as well as the product,
 * and the raw ResponseBody is returned.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceNameRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Moves an unassigned device into a product under a name.
 */
public interface AddUnAssignedDeviceNameApiService {

    /**
     * The Authorization value comes only from tokenHeader, and nothing here adds a scheme prefix.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/addunassigneddevice")
    Call<ResponseBody> addUnAssignedDeviceName(@Header("Authorization") String tokenHeader, @Body UnAssignedAddDeviceNameRequest request);
}
