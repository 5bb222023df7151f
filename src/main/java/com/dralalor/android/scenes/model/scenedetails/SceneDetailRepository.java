/*
 * Loads the details of one scene by id. getSceneDetail enqueues the Retrofit call from
 * getApiService() and passes the raw ResponseBody to the caller. getSceneDetailApi goes through
 * ApiCall and publishes the parsed SceneDetailsResponse in a new LiveData. Both use the final
 * tokenHeader given to the constructor.
 */
package com.dralalor.android.scenes.model.scenedetails;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.SceneDetailApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class SceneDetailRepository extends BaseRepository<SceneDetailApiService> {
    /**
     * Each getSceneDetailApi call swaps in a new instance, and the callbacks post to the one held
     * when they fire.
     */
    public MutableLiveData<SceneDetailsResponse> mutableLiveData;
    public final String tokenHeader;

    public SceneDetailRepository(boolean isDeveloperMode, String tokenHeader) {
        super(SceneDetailApiService.class, isDeveloperMode);
        this.tokenHeader = tokenHeader;
    }

    public void getSceneDetail(String sceneid, Callback<ResponseBody> getSceneDetailCall) {
        // Asynchronous; nothing is written to mutableLiveData, only getSceneDetailCall hears the
        // result.
        getApiService().getSceneDetail(tokenHeader, sceneid).enqueue(getSceneDetailCall);
    }

    public LiveData<SceneDetailsResponse> getSceneDetailApi(String sceneid, boolean isDisplayLoader) {

        mutableLiveData = new MutableLiveData<>();
        ApiCall.getSceneDetail(sceneid, new ApiCallBack<SceneDetailsResponse>() {
            @Override
            public void onResponse(SceneDetailsResponse sceneDetailsResponse) {
                mutableLiveData.setValue(sceneDetailsResponse);
            }

            @Override
            public void onFailure() {
                // Failure posts null, not an empty response, so observers must null-check before
                // reading shades or triggers.
                mutableLiveData.setValue(null);
            }
        }, isDisplayLoader, tokenHeader);
        return mutableLiveData;
    }
}
