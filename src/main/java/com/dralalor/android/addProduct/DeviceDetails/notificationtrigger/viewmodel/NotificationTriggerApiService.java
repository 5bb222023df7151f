/*
 * Retrofit declarations for the trigger calls, each returning the raw body so the caller can parse
 * it. Every call carries the fixed subscription-key header together with the caller's
 * Authorization value. Add, edit and delete post a request body to a fixed path, while
 * getNotificationTriggerDetails takes its whole path from the caller.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Device notification triggers. getNotificationTriggerDetails takes the full relative URL; the
 * scene trigger details go through it too.
 */
public interface NotificationTriggerApiService {

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/addtrigger")
    Call<ResponseBody> addNotificationTrigger(@Header("Authorization") String tokenHeader, @Body NotificationTriggerAddRequest request);

    /**
     * The edit body is the add body plus triggerid, so it is posted in the same shape with one
     * extra field.
     */
    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/edittrigger")
    Call<ResponseBody> editNotificationTrigger(@Header("Authorization") String tokenHeader, @Body NotificationTriggerEditRequest request);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @GET
    Call<ResponseBody> getNotificationTriggerDetails(@Header("Authorization") String tokenHeader, @Url String url);

    @Headers({"Ocp-Apim-Subscription-Key: YOUR_SUBSCRIPTION_KEY"})
    @POST("bridge/api/DeviceManager/deletetrigger")
    Call<ResponseBody> deleteNotificationTrigger(@Header("Authorization") String tokenHeader, @Body NotificationTriggerDeleteRequest request);
}
