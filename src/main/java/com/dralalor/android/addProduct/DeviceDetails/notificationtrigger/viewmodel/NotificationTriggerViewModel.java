/*
 * Turns screen values into trigger requests and hands each one to a repository built for that
 * single call, returning the repository's LiveData. Add and edit share fill, so both bodies carry
 * the same device, timing, product, bridge and timezone fields; edit adds only the trigger id. The
 * details call is a GET whose query is built into the URL here, while delete sends its three ids
 * in a body. isEnvTest and tokenHeader are passed to each repository's constructor and also to its
 * call.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get.NotificationTriggerGetDetailsRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get.NotificationTriggerGetDetailsResponse;

/**
 * Adds, edits, loads and deletes a device's notification triggers.
 */
public class NotificationTriggerViewModel extends AndroidViewModel {

    public NotificationTriggerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Goes through NotificationTriggerAddRepository.addnotificationTrigger with the same flag and
     * token given to the constructor.
     */
    public LiveData<NotificationTriggerAddResponse> addNotificationTrigger(String deviceId, String triggerType, String triggerState, String startTime, String endTime, String timePeriod,
                                                                          String productId, String bridgeId, String timezone, boolean isEnvTest, String tokenHeader) {
        NotificationTriggerAddRequest request = new NotificationTriggerAddRequest();
        fill(request, deviceId, triggerType, triggerState, startTime, endTime, timePeriod, productId, bridgeId, timezone);
        return new NotificationTriggerAddRepository(isEnvTest, tokenHeader).addnotificationTrigger(request, isEnvTest, tokenHeader);
    }

    /**
     * The trigger id is set before fill; since NotificationTriggerEditRequest extends the add
     * request, fill accepts it and fills in the shared fields.
     */
    public LiveData<NotificationTriggerEditResponse> editNotificationTrigger(String triggerId, String deviceId, String triggerType, String triggerState, String startTime, String endTime, String timePeriod,
                                                                            String productId, String bridgeId, String timezone, boolean isEnvTest, String tokenHeader) {
        NotificationTriggerEditRequest request = new NotificationTriggerEditRequest();
        request.setTriggerid(triggerId);
        fill(request, deviceId, triggerType, triggerState, startTime, endTime, timePeriod, productId, bridgeId, timezone);
        return new NotificationTriggerEditRepository(isEnvTest, tokenHeader).callEditNotificationTrigger(request, isEnvTest, tokenHeader);
    }

    /**
     * The ids are joined into the query as given. For example, trigger 7, device D1 and bridge B2
     * give "bridge/api/DeviceManager/gettrigger?triggerid=7&deviceid=D1&bridgeid=B2".
     */
    public LiveData<NotificationTriggerGetDetailsResponse> getNotificationTriggerDetails(String triggerId, String deviceId, String bridgeId, boolean isEnvTest, String tokenHeader) {
        String url = "bridge/api/DeviceManager/gettrigger?triggerid=" + triggerId + "&deviceid=" + deviceId + "&bridgeid=" + bridgeId;
        return new NotificationTriggerGetDetailsRepository(isEnvTest, tokenHeader).callNotificationTriggerDetails(url, isEnvTest, tokenHeader);
    }

    /**
     * Unlike the details call, delete sends the same three ids in a POST body rather than in the
     * URL.
     */
    public LiveData<NotificationTriggerDeleteResponse> deleteNotificationtrigger(String triggerId, String deviceId, String bridgeId, boolean isEnvTest, String tokenHeader) {
        NotificationTriggerDeleteRequest request = new NotificationTriggerDeleteRequest();
        request.setTriggerid(triggerId);
        request.setDeviceid(deviceId);
        request.setBridgeid(bridgeId);
        return new NotificationTriggerDeleteRepository(isEnvTest, tokenHeader).callDeleteNotificationTrigger(request, isEnvTest, tokenHeader);
    }

    /**
     * Accepts either request type because the edit request extends the add request, so both carry
     * these nine fields with the same values; the setters can run in any order.
     */
    private void fill(NotificationTriggerAddRequest request, String deviceId, String triggerType, String triggerState, String startTime, String endTime, String timePeriod,
                      String productId, String bridgeId, String timezone) {
        request.setDeviceid(deviceId);
        request.setTriggertype(triggerType);
        request.setTriggerstate(triggerState);
        request.setStarttime(startTime);
        request.setEndtime(endTime);
        request.setTimeperiod(timePeriod);
        request.setProductid(productId);
        request.setBridgeid(bridgeId);
        request.setTimezone(timezone);
    }
}
