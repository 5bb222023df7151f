package com.dralalor.android.addProduct.products.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Products of a bridge grouped by type. The caller passes the full relative URL,
 * bridge/api/productmanagement/getproductbytype?bridgeid=<id>.
 */
public interface ProductByTypeApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getProductByTypeList(@Header("Authorization") String tokenHeader, @Url String url);
}
