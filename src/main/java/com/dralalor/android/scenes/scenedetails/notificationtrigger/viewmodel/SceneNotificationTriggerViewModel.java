/*
 * Turns the trigger screen's values into request objects and hands each to a newly built
 * repository, returning that repository's LiveData. Add and update share fill, so both bodies
 * carry the same twelve fields and differ only in the trigger id set on the update request. Delete
 * sends three ids in a body, and the details read puts the same three ids into a GET query string.
 * No state is kept between calls, and values pass through unchanged.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get.SceneNotificationTriggerGetDetailsRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get.SceneNotificationTriggerGetDetailsResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateResponse;

import java.util.ArrayList;

/**
 * Adds, updates, loads and deletes the triggers of a scene. A trigger is a schedule (days "0" =
 * Monday .. "6" = Sunday and a play time) or an event (a sensor's state between two times).
 */
public class SceneNotificationTriggerViewModel extends AndroidViewModel {

    public SceneNotificationTriggerViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call returns its own LiveData, so two adds are observed apart. isEnvTest and
     * tokenHeader go both to the repository constructor and to the call.
     */
    public LiveData<SceneNotificationTriggerAddResponse> addSceneNotificationTrigger(String bridgeId, String triggerName, String sceneId, String deviceId, String triggerType, String triggerState,
                                                                                    String startTime, String endTime, ArrayList<String> schedule, String playTime, String deviceName,
                                                                                    String timezone, boolean isEnvTest, String tokenHeader) {
        SceneNotificationTriggerAddRequest request = new SceneNotificationTriggerAddRequest();
        // For a Monday-and-Friday schedule, schedule holds "0" and "4".
        fill(request, bridgeId, triggerName, sceneId, deviceId, triggerType, triggerState, startTime, endTime, schedule, playTime, deviceName, timezone);
        return new SceneNotificationTriggerAddRepository(isEnvTest, tokenHeader).callAddSceneNotificationTrigger(request, isEnvTest, tokenHeader);
    }

    /**
     * A network failure arrives as an empty response with statusCode 0 and a null message, from
     * callUpdateSceneNotificationTrigger.
     */
    public LiveData<SceneNotificationTriggerUpdateResponse> updateNotificationTrigger(String bridgeId, String triggerId, String triggerName, String sceneId, String deviceId, String triggerType,
                                                                                     String triggerState, String startTime, String endTime, ArrayList<String> schedule, String playTime,
                                                                                     String deviceName, String timezone, boolean isEnvTest, String tokenHeader) {
        SceneNotificationTriggerUpdateRequest request = new SceneNotificationTriggerUpdateRequest();
        // Only triggerid separates this body from an add. fill never sets it, so setting it first
        // is not overwritten.
        request.setTriggerid(triggerId);
        fill(request, bridgeId, triggerName, sceneId, deviceId, triggerType, triggerState, startTime, endTime, schedule, playTime, deviceName, timezone);
        return new SceneNotificationTriggerUpdateRepository(isEnvTest, tokenHeader).callUpdateSceneNotificationTrigger(request, isEnvTest, tokenHeader);
    }

    /**
     * Parameter order is trigger, scene, bridge, and it is the same in
     * getSceneNotificationTriggerDetails.
     */
    public LiveData<SceneNotificationTriggerDeleteResponse> deleteNotificationtrigger(String triggerId, String sceneId, String bridgeId, boolean isEnvTest, String tokenHeader) {
        SceneNotificationTriggerDeleteRequest request = new SceneNotificationTriggerDeleteRequest();
        request.setTriggerid(triggerId);
        request.setSceneid(sceneId);
        request.setBridgeid(bridgeId);
        return new SceneNotificationTriggerDeleteRepository(isEnvTest, tokenHeader).callDeleteNotificationTrigger(request, isEnvTest, tokenHeader);
    }

    public LiveData<SceneNotificationTriggerGetDetailsResponse> getSceneNotificationTriggerDetails(String triggerId, String sceneId, String bridgeId, boolean isEnvTest, String tokenHeader) {
        // The ids are joined into the query exactly as given. With triggerid t1, sceneid 12 and
        // bridgeid b1 the query is ?triggerid=t1&sceneid=12&bridgeid=b1.
        String url = "bridge/api/SceneManagement/gettrigger?triggerid=" + triggerId + "&sceneid=" + sceneId + "&bridgeid=" + bridgeId;
        return new SceneNotificationTriggerGetDetailsRepository(isEnvTest, tokenHeader).callNotificationTriggerRepository(url, isEnvTest, tokenHeader);
    }

    /**
     * The parameter is typed as the add request, so the update request, its subclass, is filled
     * under the same keys by one method.
     */
    private void fill(SceneNotificationTriggerAddRequest request, String bridgeId, String triggerName, String sceneId, String deviceId, String triggerType, String triggerState,
                      String startTime, String endTime, ArrayList<String> schedule, String playTime, String deviceName, String timezone) {
        request.setBridgeid(bridgeId);
        request.setTriggername(triggerName);
        request.setSceneid(sceneId);
        request.setDeviceid(deviceId);
        request.setTriggertype(triggerType);
        request.setTriggerstate(triggerState);
        request.setStarttime(startTime);
        request.setEndtime(endTime);
        request.setSchedule(schedule);
        request.setPlaytime(playTime);
        request.setDevicename(deviceName);
        request.setTimezone(timezone);
    }
}
