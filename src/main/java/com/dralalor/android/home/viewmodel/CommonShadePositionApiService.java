/*
 * Retrofit call that posts a CommonShadePositionRequest (bridge, product and position) and returns
 * the reply as an unparsed ResponseBody.
 */
package com.dralalor.android.home.viewmodel;

import com.dralalor.android.home.model.products.CommonShadePositionRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CommonShadePositionApiService {

    /**
     * The subscription-key header is set on the method for every call, while each caller supplies
     * the Authorization value.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/commonshadeposition")
    Call<ResponseBody> commonShadePosition(@Header("Authorization") String tokenHeader, @Body CommonShadePositionRequest request);
}
