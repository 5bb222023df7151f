/*
 * Retrofit declaration of the scene-delete call. It posts a DeleteSceneRequest and returns the raw
 * body; the method is named deletScene as it stands.
 */
package com.dralalor.android.scenes.viewmodel;

import com.dralalor.android.scenes.model.deletescene.DeleteSceneRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Deletes a scene.
 */
public interface DeleteSceneApiService {

    /**
     * A fixed subscription-key header, sent with the caller's Authorization value on each request.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/delete")
    Call<ResponseBody> deletScene(@Header("Authorization") String tokenHeader, @Body DeleteSceneRequest request);
}
