/*
 * Sends a scene-trigger update in one of two ways. upddateSceneNotificationTrigger enqueues the
 * Retrofit call from the base repository's service and hands the raw body to the caller's
 * callback. callUpdateSceneNotificationTrigger goes through ApiCall and delivers a parsed reply in
 * LiveData. SceneNotificationTriggerViewModel uses only the second, on a new repository for each
 * update.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel.SceneNotificationTriggerApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Updates a scene trigger through ApiCall.updateSceneNotificationTrigger.
 */
public class SceneNotificationTriggerUpdateRepository extends BaseRepository<SceneNotificationTriggerApiService> {

    /**
     * Used only by upddateSceneNotificationTrigger; the LiveData path takes its own token
     * argument.
     */
    public String tokenHeader;
    public MutableLiveData<SceneNotificationTriggerUpdateResponse> mMutableLiveData;

    public SceneNotificationTriggerUpdateRepository(boolean isEnvTest, String tokenHeader) {
        super(SceneNotificationTriggerApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void upddateSceneNotificationTrigger(SceneNotificationTriggerUpdateRequest request, Callback<ResponseBody> callback) {
        // Retrofit's enqueue runs the request in the background. Any status check and body parsing
        // are left to the callback.
        getApiService().updateNotificationTrigger(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0).
     */
    public LiveData<SceneNotificationTriggerUpdateResponse> callUpdateSceneNotificationTrigger(SceneNotificationTriggerUpdateRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.updateSceneNotificationTrigger(request, new ApiCallBack<SceneNotificationTriggerUpdateResponse>() {
            @Override
            public void onResponse(SceneNotificationTriggerUpdateResponse response) {
                // setValue works only on the main thread, so this path depends on ApiCall calling
                // back there.
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // A failure still emits a value, so an observer always wakes. Its statusCode of 0
                // and null message match no success case.
                mMutableLiveData.setValue(new SceneNotificationTriggerUpdateResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
