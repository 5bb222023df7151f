/*
 * Fetches activity logs by two routes. callGetActivityLog delegates to ApiCall and publishes the
 * parsed ActivityLogResponse, or an empty one on failure, through a new MutableLiveData. getLogs
 * calls the Retrofit service from BaseRepository directly with the stored token and hands the raw
 * body to the caller's callback.
 */
package com.dralalor.android.activitylog.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.activitylog.viewmodel.ActivityLogApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class ActivityLogRepository extends BaseRepository<ActivityLogApiService> {
    public String tokenHeader;
    /**
     * Replaced on each callGetActivityLog, so it always refers to the latest request's LiveData,
     * while earlier returned instances still get their own results.
     */
    public MutableLiveData<ActivityLogResponse> mMutableLiveData;
    public ActivityLogRepository(boolean isLive, String tokenHeader) {
        super(ActivityLogApiService.class,isLive);
        this.tokenHeader=tokenHeader;
    }

    /**
     * The tokenHeader parameter, not the field, is what ApiCall receives here.
     */
    public LiveData<ActivityLogResponse> callGetActivityLog(ActivityLogRequest mActivityLogRequest, boolean isLive, String tokenHeader) {
        mMutableLiveData=new MutableLiveData<>();

        ApiCall.callGetActivityLogs(mActivityLogRequest, new ApiCallBack<ActivityLogResponse>() {
            @Override
            public void onFailure() {
                // On failure a default response with statusCode 0 and null logs is published, so
                // observers still get a value and must check it.
                mMutableLiveData.setValue(new ActivityLogResponse());
            }

            @Override
            public void onResponse(ActivityLogResponse mResponse) {
                // LiveData.setValue must run on the main thread, so these callbacks have to arrive
                // there.
                mMutableLiveData.setValue(mResponse);
            }
        },isLive,tokenHeader);

        return mMutableLiveData;
    }

    public void getLogs(ActivityLogRequest activityLogRequest, Callback<ResponseBody> responseCallback) {
        ActivityLogApiService mService = getApiService();
        Call<ResponseBody> mResponse = mService.getActivityLogs(tokenHeader, activityLogRequest);
        mResponse.enqueue(responseCallback);
    }

}
