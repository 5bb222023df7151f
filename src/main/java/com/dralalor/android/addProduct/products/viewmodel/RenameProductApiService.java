/*
 * Declares the Retrofit POST to bridge/api/productmanagement/renameproduct. The
 * RenameProductRequest is the body, and the raw ResponseBody is returned.
 */
package com.dralalor.android.addProduct.products.viewmodel;

import com.dralalor.android.addProduct.products.model.RenameProductRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Renames a product.
 */
public interface RenameProductApiService {

    /**
     * The caller's tokenHeader goes out verbatim beside the fixed key header.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/productmanagement/renameproduct")
    Call<ResponseBody> renameProduct(@Header("Authorization") String tokenHeader, @Body RenameProductRequest request);
}
