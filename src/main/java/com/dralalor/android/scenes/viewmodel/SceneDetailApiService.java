package com.dralalor.android.scenes.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * One scene with its shades and triggers. The caller passes the full relative URL,
 * bridge/api/SceneManagement/getdetail?sceneid=<s>&bridgeid=<b>.
 */
public interface SceneDetailApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getSceneDetail(@Header("Authorization") String tokenHeader, @Url String url);
}
