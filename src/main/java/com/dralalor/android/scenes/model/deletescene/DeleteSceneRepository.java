/*
 * Sends a delete-scene request in one of two ways. callDeleteScene passes the request through
 * ApiCall and returns LiveData that later receives the outcome. deleteScene enqueues the Retrofit
 * deletScene call on getApiService() with the stored token and hands the raw ResponseBody to the
 * caller. The constructor's token is used only by deleteScene; callDeleteScene forwards its own
 * tokenHeader argument.
 */
package com.dralalor.android.scenes.model.deletescene;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.DeleteSceneApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class DeleteSceneRepository extends BaseRepository<DeleteSceneApiService> {
    /**
     * Overwritten by every callDeleteScene call; the anonymous callbacks read this field when they
     * run, so they post into the LiveData created most recently.
     */
    public MutableLiveData<DeleteSceneResponse> mMutableLiveData;
    public String tokenHeader;

    public DeleteSceneRepository(boolean isDeveloperMode, String tokenHeader) {
        super(DeleteSceneApiService.class, isDeveloperMode);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<DeleteSceneResponse> callDeleteScene(DeleteSceneRequest mDeleteSceneRequest,
                                                         boolean isDisplayLoader, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.callDeleteScene(mDeleteSceneRequest, new ApiCallBack<DeleteSceneResponse>() {
            @Override
            public void onResponse(DeleteSceneResponse mDeleteSceneResponse) {
                mMutableLiveData.setValue(mDeleteSceneResponse);
            }

            @Override
            public void onFailure() {
                // A failed call yields a new DeleteSceneResponse with default fields, not null, so
                // observers always receive an object.
                DeleteSceneResponse mDeleteSceneResponse = new DeleteSceneResponse();
                mMutableLiveData.setValue(mDeleteSceneResponse);
            }
        }, isDisplayLoader, tokenHeader);
        return mMutableLiveData;
    }

    public void deleteScene(DeleteSceneRequest mDeleteSceneRequest, Callback<ResponseBody> mDeleteSceneResponse) {
        // Asynchronous: the result goes only to mDeleteSceneResponse, which here is a Retrofit
        // Callback, not a response model.
        getApiService().deletScene(tokenHeader, mDeleteSceneRequest).enqueue(mDeleteSceneResponse);
    }
}
