/*
 * Adds a notification trigger for a device, either by queuing a Retrofit call on the
 * BaseRepository service, whose listener gets the raw body, or through ApiCall, which publishes
 * the parsed response on a LiveData.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel.NotificationTriggerApiService;
import com.dralalor.android.api.ApiCall;
import com.dralalor.android.api.ApiCallBack;
import com.dralalor.android.api.BaseRepository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class NotificationTriggerAddRepository extends BaseRepository<NotificationTriggerApiService> {

    public MutableLiveData<NotificationTriggerAddResponse> mMutableLiveData;
    public String tokenHeader;

    public NotificationTriggerAddRepository(boolean b, String tokenHeader) {
        super(NotificationTriggerApiService.class, b);
        this.tokenHeader=tokenHeader;
    }

    /**
     * Sends the token header given at construction; Retrofit's enqueue returns at once and calls
     * the listener later.
     */
    public void addNotificationtrigger(NotificationTriggerAddRequest request, Callback<ResponseBody> listener) {
        Call<ResponseBody> call = getApiService().addNotificationTrigger(tokenHeader, request);
        call.enqueue(listener);
    }


    /**
     * The tokenHeader parameter shadows the field of the same name, so the stored token is not
     * used here; each call replaces mMutableLiveData.
     */
    public LiveData<NotificationTriggerAddResponse> addnotificationTrigger(NotificationTriggerAddRequest request, boolean b, String tokenHeader) {
        mMutableLiveData = new MutableLiveData<>();
        ApiCall.addNotificationTrigger(request, new ApiCallBack<NotificationTriggerAddResponse>() {
                    @Override
                    public void onResponse(NotificationTriggerAddResponse response) {
                        mMutableLiveData.setValue(response);
                    }

                    @Override
                    public void onFailure() {
                        // Failure posts an empty response whose statusCode stays 0, not null.
                        mMutableLiveData.setValue(new NotificationTriggerAddResponse());
                    }
                }, b, tokenHeader
        );

        return mMutableLiveData;
    }
}
