package com.dralalor.android.uservalidation.forgotpassword.viewmodel;

import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Sent by a signed-out user, so it carries no Authorization header.
 */
public interface ForgotPasswordApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/forgotpassword")
    Call<ResponseBody> forgotPassword(@Body ForgotPasswordRequest request);
}
