/*
 * Posts an AddBridgeNameApiRequest with the bearer header fixed at construction. callAddBridgeName
 * runs through ApiCall and publishes the reply, or null on failure, into a new MutableLiveData on
 * each call. addBridge instead enqueues the Retrofit call on BaseRepository's service and leaves
 * the raw ResponseBody to the caller's callback.
 */
package com.dralalor.android.pairbridge.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.pairbridge.viewmodel.AddBridgeNameApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Names a paired bridge, either through ApiCall as LiveData or directly through Retrofit.
 */
public class AddBridgeNameRepository extends BaseRepository<AddBridgeNameApiService> {

    public final String tokenHeader;
    /**
     * Reassigned by each callAddBridgeName, so this field holds only the latest call's LiveData.
     */
    public MutableLiveData<AddBridgeNameResponse> mutableLiveData;

    public AddBridgeNameRepository(boolean isDebug, String tokenHeader) {
        super(AddBridgeNameApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * The isDebug argument goes to ApiCall; it is separate from the flag given to the constructor.
     */
    public LiveData<AddBridgeNameResponse> callAddBridgeName(AddBridgeNameApiRequest request, boolean isDebug) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.addBridgeName(request, new ApiCallBack<AddBridgeNameResponse>() {
            @Override
            public void onResponse(AddBridgeNameResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, isDebug, tokenHeader);
        return mutableLiveData;
    }

    public void addBridge(AddBridgeNameApiRequest request, Callback<ResponseBody> callback) {
        getApiService().addBridgeName(tokenHeader, request).enqueue(callback);
    }
}
