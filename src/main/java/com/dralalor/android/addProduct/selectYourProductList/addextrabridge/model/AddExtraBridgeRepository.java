/*
 * Sends an add-bridge request by one of two routes. addExtraBridge enqueues the request on the
 * Retrofit service built by BaseRepository and hands the raw body to the caller's callback.
 * callAddExtraBridge goes through ApiCall and returns the parsed reply as LiveData. The Retrofit
 * route uses the token stored at construction, while the ApiCall route uses the token and
 * environment flag passed to it.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.viewmodel.AddExtraBridgeApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Adds another bridge to the account through ApiCall.addExtraBridge.
 */
public class AddExtraBridgeRepository extends BaseRepository<AddExtraBridgeApiService> {

    /**
     * Read only by addExtraBridge; callAddExtraBridge takes its token as an argument instead.
     */
    public String tokenHeader;
    /**
     * Replaced on every callAddExtraBridge, so it points only at the holder of the latest call.
     */
    public MutableLiveData<AddExtraBridgeApiResponse> mMutableLiveData;

    public AddExtraBridgeRepository(boolean isEnvTest, String tokenHeader) {
        super(AddExtraBridgeApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void addExtraBridge(AddExtraBridgeApiRequest request, Callback<ResponseBody> callback) {
        getApiService().addExtraBridge(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts null.
     */
    public LiveData<AddExtraBridgeApiResponse> callAddExtraBridge(AddExtraBridgeApiRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.addExtraBridge(request, new ApiCallBack<AddExtraBridgeApiResponse>() {
            @Override
            public void onResponse(AddExtraBridgeApiResponse response) {
                // setValue must run on the main thread, so this path relies on ApiCall delivering
                // its callbacks there.
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(null);
            }
        }, isEnvTest, tokenHeader);
        // Returned before the request finishes; observers receive the reply, or null, when ApiCall
        // calls back.
        return mMutableLiveData;
    }
}
