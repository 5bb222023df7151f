/*
 * Carries the values sent when a device is edited: the bridge, device and product ids plus the new
 * name, shade type and notification setting, all as strings.
 */
package com.dralalor.android.addProduct.DeviceDetails.edit;

public class EditDeviceRequest {

    public String bridgeid;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getShadetype() {
        return shadetype;
    }

    public void setShadetype(String shadetype) {
        this.shadetype = shadetype;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * The fields are public and unchecked, so a caller may set them directly, and any left unset
     * stays null in the request.
     */
    public String deviceid;
    public String shadetype;
    public String devicename;
    public String notification;
    public String productid;
}
