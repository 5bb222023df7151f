/*
 * Holds the bridge, device and product ids and the action value of a device-add push. The message
 * handler fills it and passes it to ContentManager.saveAddDeviceFcmResponse.
 */
package com.dralalor.android.fcm;

public class DeviceAddFCMResponse {

    /**
     * The empty-string defaults are replaced by null when the handler copies in a payload key that
     * is missing, because Map.get returns null for such keys.
     */
    public String bridgeID="";
    public String deviceID="";
    public String actionValue="";
    public String productID="";

    public String getBridgeID() {
        return bridgeID;
    }

    public void setBridgeID(String bridgeID) {
        this.bridgeID = bridgeID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
