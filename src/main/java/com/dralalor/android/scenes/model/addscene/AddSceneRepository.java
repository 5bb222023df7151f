/*
 * Sends an add-scene request to the server in one of two ways. callAddScene hands the request to
 * ApiCall and returns LiveData that later receives the outcome. addScene enqueues the Retrofit
 * call from getApiService() and leaves the raw ResponseBody to the caller's Callback. The token
 * stored by the constructor is used only by addScene; callAddScene sends the token passed to it.
 */
package com.dralalor.android.scenes.model.addscene;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.scenes.viewmodel.AddSceneApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class AddSceneRepository extends BaseRepository<AddSceneApiService> {

    /**
     * Each callAddScene call replaces this field, and the callbacks read it when they fire, so a
     * reply lands in the LiveData of the latest call.
     */
    public MutableLiveData<AddSceneResponse> mMutableLiveData;
    public String tokenHeader;

    public AddSceneRepository(boolean isDeveloperMode, String tokenHeader) {
        super(AddSceneApiService.class, isDeveloperMode);
        this.tokenHeader =  tokenHeader;
    }

    public LiveData<AddSceneResponse> callAddScene(AddSceneRequest addSceneRequest,
                                                   boolean isDisplayLoader, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.callAddSceneApi(addSceneRequest, new ApiCallBack<AddSceneResponse>() {
            @Override
            public void onResponse(AddSceneResponse addSceneResponse) {
                    mMutableLiveData.setValue(addSceneResponse);
            }

            @Override
            public void onFailure() {
                // On failure observers get an empty response (statusCode 0, null sceneid and
                // message) rather than null, so they must check its fields.
                AddSceneResponse addSceneResponse = new AddSceneResponse();
                mMutableLiveData.setValue(addSceneResponse);
            }
        }, isDisplayLoader, tokenHeader);
        return mMutableLiveData;
    }
    public void addScene(AddSceneRequest addSceneRequest, Callback<ResponseBody> addSceneCallback) {
        // enqueue runs asynchronously and reports only to addSceneCallback; mMutableLiveData is
        // not touched here.
        getApiService().addScene(tokenHeader, addSceneRequest).enqueue(addSceneCallback);
    }
}
