/*
 * Retrofit service with two POST endpoints, one to change the password and one to change the
 * email; each returns an unexecuted Call that carries the raw response body.
 */
package com.dralalor.android.account.changeemailandpassword.viewmodel;

import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ChangeEmailPasswordApiService {

    /**
     * The subscription header is fixed on each method. The Authorization value comes with every
     * call, and the request object is serialized as the body.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/changepassword")
    Call<ResponseBody> changePassword(@Header("Authorization") String tokenHeader, @Body ChangePasswordRequest request);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("auth/api/changeemail")
    Call<ResponseBody> changeEmail(@Header("Authorization") String tokenHeader, @Body ChangeEmailRequest request);

}
