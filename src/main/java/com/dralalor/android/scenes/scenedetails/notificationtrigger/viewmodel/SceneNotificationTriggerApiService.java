/*
 * Declares the four Retrofit calls for scene triggers. Add, update and delete POST a JSON body to
 * fixed paths under bridge/api/SceneManagement, and the details read is a GET whose path and query
 * come whole from the caller. Each returns the raw ResponseBody and carries the caller's
 * Authorization value plus a fixed subscription-key header.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel;

import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Scene triggers. getNotificationTriggerDetails takes the full relative URL.
 */
public interface SceneNotificationTriggerApiService {

    /**
     * tokenHeader is sent as given, so callers add the "Bearer " prefix themselves.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/addtrigger")
    Call<ResponseBody> addNotificationTrigger(@Header("Authorization") String tokenHeader, @Body SceneNotificationTriggerAddRequest request);

    /**
     * The body is the add body plus triggerid, so both calls send the same field keys.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/updatetrigger")
    Call<ResponseBody> updateNotificationTrigger(@Header("Authorization") String tokenHeader, @Body SceneNotificationTriggerUpdateRequest request);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getNotificationTriggerDetails(@Header("Authorization") String tokenHeader, @Url String url);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/SceneManagement/deletetrigger")
    Call<ResponseBody> deleteNotificationTrigger(@Header("Authorization") String tokenHeader, @Body SceneNotificationTriggerDeleteRequest request);
}
