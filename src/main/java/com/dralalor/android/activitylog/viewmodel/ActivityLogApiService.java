/*
 * Retrofit endpoint that posts an ActivityLogRequest with the caller's Authorization header and a
 * fixed subscription-key header, and returns the raw body for the caller to parse.
 */
package com.dralalor.android.activitylog.viewmodel;

import com.dralalor.android.activitylog.model.ActivityLogRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ActivityLogApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/ActivityLog/getlogs")
    Call<ResponseBody> getActivityLogs(@Header("Authorization") String tokenHeader, @Body ActivityLogRequest request);
}
