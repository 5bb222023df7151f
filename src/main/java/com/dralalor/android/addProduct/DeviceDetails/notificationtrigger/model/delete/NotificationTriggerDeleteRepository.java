/*
 * Offers two ways to delete a trigger. deleteNotificationTrigger enqueues the Retrofit call from
 * the base repository's service and leaves parsing to its callback. callDeleteNotificationTrigger
 * goes through ApiCall and turns its callback into LiveData. The raw path uses the token stored by
 * the constructor; the LiveData path uses the token passed in with the call.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel.NotificationTriggerApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Deletes a device notification trigger through ApiCall.deleteNotificationTrigger.
 */
public class NotificationTriggerDeleteRepository extends BaseRepository<NotificationTriggerApiService> {

    /**
     * Only the raw deleteNotificationTrigger path reads this token.
     */
    public String tokenHeader;
    /**
     * Replaced with a new holder on each callDeleteNotificationTrigger, and the callbacks write
     * into whatever holder the field refers to.
     */
    public MutableLiveData<NotificationTriggerDeleteResponse> mMutableLiveData;

    public NotificationTriggerDeleteRepository(boolean isEnvTest, String tokenHeader) {
        super(NotificationTriggerApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void deleteNotificationTrigger(NotificationTriggerDeleteRequest request, Callback<ResponseBody> callback) {
        getApiService().deleteNotificationTrigger(tokenHeader, request).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0).
     */
    public LiveData<NotificationTriggerDeleteResponse> callDeleteNotificationTrigger(NotificationTriggerDeleteRequest request, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.deleteNotificationTrigger(request, new ApiCallBack<NotificationTriggerDeleteResponse>() {
            @Override
            public void onResponse(NotificationTriggerDeleteResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                // Observers get statusCode 0 and a null message, which matches neither 200 nor
                // 401.
                mMutableLiveData.setValue(new NotificationTriggerDeleteResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
