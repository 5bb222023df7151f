/*
 * Copies the screen's filter values one-to-one into an ActivityLogRequest, passes it to a new
 * ActivityLogRepository and returns that repository's LiveData.
 */
package com.dralalor.android.activitylog.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.activitylog.model.ActivityLogRepository;
import com.dralalor.android.activitylog.model.ActivityLogRequest;
import com.dralalor.android.activitylog.model.ActivityLogResponse;

/**
 * Fetches one page of a bridge's activity log with the screen's filters.
 */
public class ActivityLogViewModel extends AndroidViewModel {

    public ActivityLogViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every filter, including page and limit, is passed on unchanged as a string. isLive and
     * tokenHeader go both to the repository constructor and to the call. A new repository is built
     * for each page, so nothing is kept between requests.
     */
    public LiveData<ActivityLogResponse> getActivityLogs(String macId, String page, String limit, String deviceType, String deviceId,
                                                         String eventType, String date, String startDate, String endDate,
                                                         String timezone, boolean isLive, String tokenHeader) {
        ActivityLogRequest request = new ActivityLogRequest();
        request.setMacaddress(macId);
        request.setPage(page);
        request.setLimit(limit);
        request.setDevicetype(deviceType);
        request.setDevice(deviceId);
        request.setEventtype(eventType);
        request.setDate(date);
        request.setStartdate(startDate);
        request.setEnddate(endDate);
        request.setTimezone(timezone);
        return new ActivityLogRepository(isLive, tokenHeader).callGetActivityLog(request, isLive, tokenHeader);
    }
}
