/*
 * Carries the server's reply to a device-naming request as Gson-mapped strings, plus an int
 * statusCode. An instance built with no arguments, as AddDeviceRepository does on failure, keeps
 * every string null and statusCode 0.
 */
package com.dralalor.android.addProduct.devices.model.addDeviceName;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddDeviceResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("deviceid")
    public String deviceid;

    @SerializedName("devicename")
    @Expose
    public String devicename;

    @SerializedName("productid")
    @Expose
    public String productid;

    public int statusCode = 0;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
