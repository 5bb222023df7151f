package com.dralalor.android.home.viewmodel;

import com.dralalor.android.home.model.LogoutRequest;
import com.dralalor.android.home.model.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The one call Retrofit converts itself: the reply comes back as a LogoutResponse.
 */
public interface LogoutApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/logout")
    Call<LogoutResponse> logout(@Header("Authorization") String tokenHeader, @Body LogoutRequest request);
}
