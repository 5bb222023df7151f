/*
 * Fetches the help contents by one of two routes. callHelpDetails goes through ApiCall and returns
 * LiveData that holds the parsed HelpResponse, or null when no answer came. getHelpDetails
 * enqueues the raw request on the Retrofit service built by BaseRepository. Both routes send the
 * token given to the constructor.
 */
package com.dralalor.android.help.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;
import com.dralalor.android.help.model.HelpResponse;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Fetches the help contents, either through ApiCall as LiveData or directly through Retrofit.
 */
public class HelpContentRepository extends BaseRepository<HelpContentApiService> {

    public final String tokenHeader;
    public MutableLiveData<HelpResponse> mutableLiveData;

    public HelpContentRepository(boolean isDebug, String tokenHeader) {
        super(HelpContentApiService.class, isDebug);
        this.tokenHeader = tokenHeader;
    }

    /**
     * A new holder replaces the field on each call. isDebug is passed to ApiCall, while the token
     * comes from the field. setValue needs the main thread, so ApiCall must call back there.
     */
    public LiveData<HelpResponse> callHelpDetails(String url, boolean isDebug) {
        mutableLiveData = new MutableLiveData<>();
        ApiCall.getHelpContents(url, new ApiCallBack<HelpResponse>() {
            @Override
            public void onResponse(HelpResponse response) {
                mutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mutableLiveData.setValue(null);
            }
        }, isDebug, tokenHeader);
        return mutableLiveData;
    }

    public void getHelpDetails(String url, Callback<ResponseBody> callback) {
        getApiService().getHelpDetails(tokenHeader, url).enqueue(callback);
    }
}
