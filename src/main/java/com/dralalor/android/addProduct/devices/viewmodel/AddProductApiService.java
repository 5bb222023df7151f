/*
 * Declares the Retrofit POST to bridge/api/productmanagement/addproduct. The AddProductRequest is
 * the body, and the unparsed ResponseBody comes back for the caller to decode.
 */
package com.dralalor.android.addProduct.devices.viewmodel;

import com.dralalor.android.addProduct.devices.model.addProductName.AddProductRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Adds a product to a bridge.
 */
public interface AddProductApiService {

    /**
     * The fixed subscription key and the per-call Authorization value are both sent, and Retrofit
     * fills the latter from tokenHeader unchanged.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/productmanagement/addproduct")
    Call<ResponseBody> addProduct(@Header("Authorization") String tokenHeader, @Body AddProductRequest request);
}
