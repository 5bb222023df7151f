/*
 * Result of naming an unassigned device, which Gson parses from the deviceid, message and
 * devicename keys. statusCode carries no annotation, so Gson uses its field name as the key.
 */
package com.dralalor.android.addProduct.devices.model.unassignedadd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnAssignedAddDeviceResponse {
    @SerializedName("deviceid")
    public String deviceid;
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("devicename")
    public String devicename;

    /**
     * Stays 0 unless it is set or present in the parsed JSON; 0 is also its value in the empty
     * object posted on failure.
     */
    public int statusCode = 0;

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
