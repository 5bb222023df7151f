package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel.NotificationTriggerApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * Fetches one notification trigger from a full relative URL. ApiCall also fetches the scene trigger
 * details through it.
 */
public class NotificationTriggerGetDetailsRepository extends BaseRepository<NotificationTriggerApiService> {

    public String tokenHeader;
    public MutableLiveData<NotificationTriggerGetDetailsResponse> mMutableLiveData;

    public NotificationTriggerGetDetailsRepository(boolean isEnvTest, String tokenHeader) {
        super(NotificationTriggerApiService.class, isEnvTest);
        this.tokenHeader = tokenHeader;
    }

    /**
     * Sends with the constructor's token; the raw body goes to the callback.
     */
    public void getNotificationTriggerDetails(String url, Callback<ResponseBody> callback) {
        getApiService().getNotificationTriggerDetails(tokenHeader, url).enqueue(callback);
    }

    /**
     * Each call makes a new holder. A failure posts an empty response (statusCode 0).
     */
    public LiveData<NotificationTriggerGetDetailsResponse> callNotificationTriggerDetails(String url, boolean isEnvTest, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.getNotificationTriggerDetails(url, new ApiCallBack<NotificationTriggerGetDetailsResponse>() {
            @Override
            public void onResponse(NotificationTriggerGetDetailsResponse response) {
                mMutableLiveData.setValue(response);
            }

            @Override
            public void onFailure() {
                mMutableLiveData.setValue(new NotificationTriggerGetDetailsResponse());
            }
        }, isEnvTest, tokenHeader);
        return mMutableLiveData;
    }
}
