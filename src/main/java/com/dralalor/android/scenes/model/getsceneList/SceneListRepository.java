/*
 * Fetches the scene list of one bridge. callGetSceneList routes through ApiCall and publishes the
 * parsed SceneListResponse in a fresh LiveData. getSceneList enqueues the raw Retrofit call for
 * callers that parse the ResponseBody themselves. Both paths send the final tokenHeader fixed at
 * construction.
 */
package com.dralalor.android.scenes.model.getsceneList;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.SceneListApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class SceneListRepository extends BaseRepository<SceneListApiService> {

    /**
     * Reassigned per callGetSceneList call; callbacks write to whatever LiveData this field holds
     * when they fire.
     */
    public MutableLiveData<SceneListResponse> mutableLiveData;
    public final String tokenHeader;

    public SceneListRepository(boolean isDeveloperMode, String tokenHeader) {
        super(SceneListApiService.class, isDeveloperMode);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<SceneListResponse> callGetSceneList(String bridgeid, boolean isDisplayLoader) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.getSceneList(bridgeid, new ApiCallBack<SceneListResponse>() {
            @Override
            public void onResponse(SceneListResponse sceneListResponse) {
                mutableLiveData.setValue(sceneListResponse);
            }

            @Override
            public void onFailure() {
                // Unlike the add, delete and play repositories, failure posts null here, so
                // observers must null-check before reading the list.
                mutableLiveData.setValue(null);
            }
        }, isDisplayLoader, tokenHeader);
        return mutableLiveData;
    }

    public void getSceneList(String bridgeid, Callback<ResponseBody> getScenelistCall) {
        // The bridge id is passed as a plain argument to the service method, and enqueue reports
        // asynchronously to getScenelistCall.
        getApiService().getSceneList(tokenHeader, bridgeid).enqueue(getScenelistCall);
    }
}
