/*
 * Offers two ways to edit a trigger. editNotificationtrigger enqueues the raw Retrofit call with
 * the stored token and leaves parsing to its callback. callEditNotificationTrigger instead goes
 * through ApiCall with the token it is given and reports through a LiveData. The two paths share
 * only the service type and the environment flag passed to BaseRepository.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel.NotificationTriggerApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Edits a device notification trigger through ApiCall.editNotificationTrigger.
 */
public class NotificationTriggerEditRepository extends BaseRepository<NotificationTriggerApiService> {

    /**
     * Only the raw editNotificationtrigger path reads this token.
     */
    public String tokenHeader;
    /**
     * Replaced with a new holder on each callEditNotificationTrigger, and both callbacks write
     * into whatever holder the field refers to.
     */
    public MutableLiveData<NotificationTriggerEditResponse> mMutableLiveData;

    public NotificationTriggerEditRepository(boolean isEnvTest, String tokenHeader) {
        super(NotificationTriggerApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void editNotificationtrigger(NotificationTriggerEditRequest request, Callback<ResponseBody> callback) {
        getApiService().editNotificationTrigger(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0).
     */
    public LiveData<NotificationTriggerEditResponse> callEditNotificationTrigger(NotificationTriggerEditRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.editNotificationTrigger(request, new ApiCallBack<NotificationTriggerEditResponse>() {
            @Override
            public void onResponse(NotificationTriggerEditResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // A failure produces a reply whose message is null, so observers only see an unset
                // status.
                mMutableLiveData.setValue(new NotificationTriggerEditResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
