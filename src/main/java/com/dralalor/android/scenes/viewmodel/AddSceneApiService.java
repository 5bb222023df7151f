/*
 * Retrofit declaration of the scene-create call. It posts an AddSceneRequest as JSON and returns
 * the unparsed body for the caller to read.
 */
package com.dralalor.android.scenes.viewmodel;

import com.dralalor.android.scenes.model.addscene.AddSceneRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Creates a scene.
 */
public interface AddSceneApiService {

    /**
     * Retrofit adds this fixed subscription-key header to every request, next to the Authorization
     * value passed per call.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/add")
    Call<ResponseBody> addScene(@Header("Authorization") String tokenHeader, @Body AddSceneRequest request);
}
