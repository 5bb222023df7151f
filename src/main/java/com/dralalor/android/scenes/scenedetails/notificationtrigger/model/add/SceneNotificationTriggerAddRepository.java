/*
 * Creates a scene notification trigger on the backend in two asynchronous ways:
 * addNotificationTrigger enqueues a Retrofit call with the token stored at construction, and
 * callAddSceneNotificationTrigger passes the request to ApiCall and reports its outcome through a
 * per-call LiveData.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add;

import android.util.Log;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel.SceneNotificationTriggerApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class SceneNotificationTriggerAddRepository extends BaseRepository<SceneNotificationTriggerApiService> {
    /**
     * 23 characters, within the log tag length limit of older Android releases.
     */
    public static final String TAG = "SceneNotificationTrigge";
    /**
     * Reassigned per call to callAddSceneNotificationTrigger; callbacks post to whatever instance
     * it holds when they fire.
     */
    public MutableLiveData<SceneNotificationTriggerAddResponse> mMutableLiveData;
    public String tokenHeader;


    public SceneNotificationTriggerAddRepository(boolean isLive, String tokenHeader) {
        super(SceneNotificationTriggerApiService.class, isLive);
        this.tokenHeader = tokenHeader;
    }

    public void addNotificationTrigger(SceneNotificationTriggerAddRequest scheduleUpdateRequest, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = getApiService().addNotificationTrigger(tokenHeader, scheduleUpdateRequest
        );

        // Throws NullPointerException on a null request; the request class defines no toString, so
        // this logs the class name and hash code rather than field values.
        Log.d(TAG, "addNotificationTrigger: " + scheduleUpdateRequest.toString());
        call.enqueue(callback);
    }

    /**
     * Forwards b and string to ApiCall unchanged and ignores tokenHeader; a failure posts an empty
     * response object.
     */
    public LiveData<SceneNotificationTriggerAddResponse> callAddSceneNotificationTrigger(final SceneNotificationTriggerAddRequest scheduleUpdateRequest, boolean b, String string) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.addSceneNotificationTrigger(scheduleUpdateRequest, new ApiCallBack<SceneNotificationTriggerAddResponse>() {

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new SceneNotificationTriggerAddResponse());
            }

            @Override
            public void onResponse(SceneNotificationTriggerAddResponse scheduleUpdateResponse) {
                mMutableLiveData.setValue(scheduleUpdateResponse);
            }
        }, b, string);
        return mMutableLiveData;
    }
}
