package com.dralalor.android.addProduct.DeviceDetails.viewModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Details of one device. The caller passes the full relative URL
 * (getdevicedetail?deviceid=&bridgeid=&productid=).
 */
public interface DeviceDetailsApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getDeviceDetails(@Header("Authorization") String tokenHeader, @Url String url);
}
