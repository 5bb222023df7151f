/*
 * Retrofit declaration of the play call. It posts a PlaySceneRequest with the caller's
 * Authorization value and hands back the unparsed response body.
 */
package com.dralalor.android.scenes.viewmodel;

import com.dralalor.android.scenes.model.playscene.PlaySceneRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Plays a scene on its bridge.
 */
public interface PlaySceneApiService {

    /**
     * Fixed subscription-key header; the token comes per call through the Authorization parameter.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/play")
    Call<ResponseBody> playScene(@Header("Authorization") String tokenHeader, @Body PlaySceneRequest request);
}
