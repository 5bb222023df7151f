/*
 * Deletes a scene notification trigger on the backend, either by enqueuing a Retrofit call with
 * the token stored at construction (deleteSceneNotificationTrigger) or by routing the request
 * through ApiCall and surfacing the reply as LiveData (callDeleteNotificationTrigger). Both return
 * before the server answers.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel.SceneNotificationTriggerApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class SceneNotificationTriggerDeleteRepository extends BaseRepository<SceneNotificationTriggerApiService> {

    /**
     * A fresh instance is assigned per callDeleteNotificationTrigger call; pending callbacks post
     * to whatever instance the field holds when they fire.
     */
    public MutableLiveData<SceneNotificationTriggerDeleteResponse> mMutableLiveData;
    public String tokenHeader;


    public SceneNotificationTriggerDeleteRepository(boolean isLive, String tokenHeader) {
        super(SceneNotificationTriggerApiService.class, isLive);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Uses the passed token, not tokenHeader. A failure posts a new empty
     * SceneNotificationTriggerDeleteResponse so observers get an object instead of nothing.
     */
    public LiveData<SceneNotificationTriggerDeleteResponse> callDeleteNotificationTrigger(final SceneNotificationTriggerDeleteRequest deleteNotificationTriggerRequest, boolean b, String string) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.deleteSceneNotificationTrigger(deleteNotificationTriggerRequest, new ApiCallBack<SceneNotificationTriggerDeleteResponse>() {
            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new SceneNotificationTriggerDeleteResponse());
            }

            @Override
            public void onResponse(SceneNotificationTriggerDeleteResponse deleteNotificationTriggerResponse) {
                mMutableLiveData.setValue(deleteNotificationTriggerResponse);
            }
        }, b, string);
        return mMutableLiveData;
    }

    public void deleteSceneNotificationTrigger(SceneNotificationTriggerDeleteRequest sceneNotificationTriggerDeleteRequest, Callback<ResponseBody> callback) {
        // The result arrives only through the callback; this method returns immediately after
        // enqueueing.
        Call<ResponseBody> call = getApiService().deleteNotificationTrigger(tokenHeader, sceneNotificationTriggerDeleteRequest
        );

        call.enqueue(callback);
    }

}
