/*
 * Fetches one scene notification trigger's details from the backend, either through a Retrofit
 * call enqueued with the stored token or through ApiCall, which delivers a
 * SceneNotificationTriggerGetDetailsResponse into a LiveData created for that call.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel.SceneNotificationTriggerApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class SceneNotificationTriggerGetDetailsRepository extends BaseRepository<SceneNotificationTriggerApiService> {

    /**
     * Replaced per callNotificationTriggerRepository call; callbacks read the field at delivery
     * time.
     */
    public MutableLiveData<SceneNotificationTriggerGetDetailsResponse> mMutableLiveData;
    public String tokenHeader;

    public SceneNotificationTriggerGetDetailsRepository(boolean isLive, String tokenHeader) {
        super(SceneNotificationTriggerApiService.class, isLive);
        this.tokenHeader = tokenHeader;
    }

    public void getNotificationTriggerDetails(String triggerId, Callback<ResponseBody> callback) {
        // Only the trigger id is sent, with the token given to the constructor; the raw
        // ResponseBody is left for the callback to handle.
        Call<ResponseBody> call = getApiService().getNotificationTriggerDetails(tokenHeader, triggerId
        );

        call.enqueue(callback);
    }

    /**
     * string is handed to ApiCall as its first argument and string2 as the token; on failure
     * observers get an empty response whose statusCode is 0 and text fields null.
     */
    public LiveData<SceneNotificationTriggerGetDetailsResponse> callNotificationTriggerRepository(final String string, boolean b, String string2) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.getSceneNotificationTriggerDetails(string, new ApiCallBack<SceneNotificationTriggerGetDetailsResponse>() {
            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new SceneNotificationTriggerGetDetailsResponse());
            }

            @Override
            public void onResponse(SceneNotificationTriggerGetDetailsResponse getAllSceneResponse) {
                mMutableLiveData.setValue(getAllSceneResponse);
            }
        }, b, string2);
        return mMutableLiveData;
    }
}
