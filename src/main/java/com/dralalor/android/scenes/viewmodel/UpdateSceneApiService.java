package com.dralalor.android.scenes.viewmodel;

import com.dralalor.android.scenes.model.updatescene.UpdateSceneRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Updates a scene (its one method keeps the name addScene that UpdateSceneRepository calls).
 */
public interface UpdateSceneApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/update")
    Call<ResponseBody> addScene(@Header("Authorization") String tokenHeader, @Body UpdateSceneRequest request);
}
