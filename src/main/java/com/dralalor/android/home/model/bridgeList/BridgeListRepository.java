/*
 * Fetches the bridge list for a phone identifier using the token given at construction.
 * callBridgeList goes through ApiCall and delivers the parsed BridgeListResponse as LiveData, or
 * null on failure. getBridgeList enqueues a Retrofit call with a JSON string body and returns the
 * raw ResponseBody, leaving the parsing to the callback.
 */
package com.dralalor.android.home.model.bridgeList;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.home.viewmodel.BridgeListApiService;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class BridgeListRepository extends BaseRepository<BridgeListApiService> {

    public final String tokenHeader;
    public MutableLiveData<BridgeListResponse> mutableLiveData;

    public BridgeListRepository(boolean isDebug, String tokenHeader) {
        super(BridgeListApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    public LiveData<BridgeListResponse> callBridgeList(String phoneMacId, boolean showProgress) {
        // A fresh LiveData is made for each call and also kept in the field, which the next call
        // replaces; observers of an older call keep their own instance.
        mutableLiveData = new MutableLiveData<>();
        ApiCall.getBridgeList(phoneMacId, new ApiCallBack<BridgeListResponse>() {
            @Override
            public void onResponse(final BridgeListResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, showProgress, tokenHeader);
        return mutableLiveData;
    }

    public void getBridgeList(String jsonObjectString, Callback<ResponseBody> callback) {
        getApiService().getBridgeList(tokenHeader, jsonObjectString).enqueue(callback);
    }
}
