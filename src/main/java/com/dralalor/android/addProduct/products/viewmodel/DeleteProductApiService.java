/*
 * Declares the Retrofit POST to bridge/api/productmanagement/deleteproduct. The
 * DeleteProductRequest is the body, and the raw ResponseBody is returned.
 */
package com.dralalor.android.addProduct.products.viewmodel;

import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Deletes a product.
 */
public interface DeleteProductApiService {

    /**
     * DeleteProductRepository.deleteProduct supplies tokenHeader from its constructor, and the key
     * header is fixed.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/productmanagement/deleteproduct")
    Call<ResponseBody> deleteProduct(@Header("Authorization") String tokenHeader, @Body DeleteProductRequest request);
}
