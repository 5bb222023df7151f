/*
 * Asks the server to play a scene on a bridge in one of two ways. callPlayScene goes through
 * ApiCall and returns LiveData filled by the callback. playScene enqueues the Retrofit call
 * directly with the token stored at construction and leaves the ResponseBody to the caller.
 * callPlayScene ignores that stored token and uses its own tokenHeader argument.
 */
package com.dralalor.android.scenes.model.playscene;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.PlaySceneApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class PlaySceneRepository extends BaseRepository<PlaySceneApiService> {

    /**
     * Replaced on each callPlayScene call; the callbacks read it at delivery time, so they target
     * the most recently returned LiveData.
     */
    public MutableLiveData<PlaySceneResponse> mMutableLiveData;
    public String tokenHeader;

    public PlaySceneRepository(boolean isDeveloperMode, String tokenHeader) {
        super(PlaySceneApiService.class, isDeveloperMode);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<PlaySceneResponse> callPlayScene(PlaySceneRequest mPlaySceneRequest,
                                                     boolean isDisplayLoader, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();

        ApiCall.callPlayScene(mPlaySceneRequest, new ApiCallBack<PlaySceneResponse>() {
            @Override
            public void onResponse(PlaySceneResponse mPlaySceneResponse) {
                mMutableLiveData.setValue(mPlaySceneResponse);
            }

            @Override
            public void onFailure() {
                // Failure is reported as an empty PlaySceneResponse rather than null, so observers
                // can read it without a null check.
                PlaySceneResponse mPlaySceneResponse = new PlaySceneResponse();
                mMutableLiveData.setValue(mPlaySceneResponse);
            }
        }, isDisplayLoader, tokenHeader);
        return mMutableLiveData;
    }

    public void playScene(PlaySceneRequest mPlaySceneRequest, Callback<ResponseBody> mPlaySceneResponse) {
        // Here mPlaySceneResponse is the caller's Retrofit Callback; enqueue delivers to it
        // asynchronously and no LiveData is updated.
        getApiService().playScene(tokenHeader, mPlaySceneRequest).enqueue(mPlaySceneResponse);
    }
}
