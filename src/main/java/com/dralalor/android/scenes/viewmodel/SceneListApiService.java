package com.dralalor.android.scenes.viewmodel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * Scenes of a bridge. The caller passes the full relative URL,
 * bridge/api/SceneManagement/getlist?bridgeid=<id>.
 */
public interface SceneListApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getSceneList(@Header("Authorization") String tokenHeader, @Url String url);
}
