/*
 * Sends a scene update to the backend in two ways: updateScene enqueues a Retrofit call on the
 * service built by BaseRepository with the stored token, while callUpdateScene delegates to
 * ApiCall and exposes the outcome as LiveData. Both run asynchronously and return before the
 * server answers.
 */
package com.dralalor.android.scenes.model.updatescene;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.UpdateSceneApiService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class UpdateSceneRepository extends BaseRepository<UpdateSceneApiService> {


    /**
     * Replaced on every callUpdateScene call; the callbacks read this field when they fire, so
     * they write into whichever LiveData the latest call created.
     */
    public MutableLiveData<UpdateSceneResponse> mMutableLiveData;
    public String tokenHeader;

    public UpdateSceneRepository(boolean isLive, String tokenHeader) {
        super(UpdateSceneApiService.class, isLive);
        this.tokenHeader = tokenHeader;
    }

    public void updateScene(UpdateSceneRequest sceneAddRequest, Callback<ResponseBody> callback) {

        // Goes through the service's addScene endpoint, passing the token given to the
        // constructor.
        Call<ResponseBody> call = getApiService().addScene(tokenHeader,sceneAddRequest
        );

        call.enqueue(callback);

    }

    /**
     * Uses the tok argument, not tokenHeader; a failure posts an empty UpdateSceneResponse rather
     * than null.
     */
    public LiveData<UpdateSceneResponse> callUpdateScene(final UpdateSceneRequest addSceneRequest, boolean isLive, String tok) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.callUpdateSceneApi(addSceneRequest, new ApiCallBack<UpdateSceneResponse>() {
            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new UpdateSceneResponse());
            }

            @Override
            public void onResponse(UpdateSceneResponse addSceneResponse) {
                mMutableLiveData.setValue(addSceneResponse);
            }
        }, isLive, tok);
        return mMutableLiveData;
    }


}
