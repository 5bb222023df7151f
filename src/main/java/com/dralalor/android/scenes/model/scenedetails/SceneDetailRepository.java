package com.dralalor.android.scenes.model.scenedetails;

import androidx.lifecycle.LiveData;

import b.o.o;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.SceneDetailApiService;

import d.d0;

import retrofit2.Callback;

/**
 * Wraps the scene-detail endpoint. Both paths use the final tokenHeader field; no per-call token
 * is accepted.
 */
public class SceneDetailRepository extends BaseRepository<SceneDetailApiService> {
    public o<SceneDetailsResponse> mutableLiveData;
    public final String tokenHeader;

    public SceneDetailRepository(boolean isDeveloperMode, String tokenHeader) {
        super(SceneDetailApiService.class, isDeveloperMode);
        this.tokenHeader = tokenHeader;
    }

    public void getSceneDetail(String sceneid, Callback<d0> getSceneDetailCall) {
        getApiService().getSceneDetail(tokenHeader, sceneid).enqueue(getSceneDetailCall);
    }

    /**
     * Keyed by sceneid alone; no bridge id is sent.
     */
    public LiveData<SceneDetailsResponse> getSceneDetailApi(String sceneid, boolean isDisplayLoader) {

        mutableLiveData = new o<>();
        ApiCall.getSceneDetail(sceneid, new ApiCallBack<SceneDetailsResponse>() {
            @Override
            public void onResponse(SceneDetailsResponse sceneDetailsResponse) {
                mutableLiveData.k(sceneDetailsResponse);
            }

            @Override
            public void onFailure() {
                mutableLiveData.k(null);
            }
        }, isDisplayLoader, tokenHeader);
        return mutableLiveData;
    }
}
