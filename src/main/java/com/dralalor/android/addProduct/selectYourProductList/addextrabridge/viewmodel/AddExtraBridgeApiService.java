/*
 * Declares the Retrofit endpoint that POSTs the add-bridge request as JSON to a path relative to
 * the base URL. Each call carries the caller's Authorization header and a fixed subscription-key
 * header, and the reply stays a raw ResponseBody for the caller to read.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.viewmodel;

import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Adds another bridge to the signed-in account.
 */
public interface AddExtraBridgeApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/bridge/addextrabridge")
    Call<ResponseBody> addExtraBridge(@Header("Authorization") String tokenHeader, @Body AddExtraBridgeApiRequest request);
}
