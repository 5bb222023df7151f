/*
 * Carries the bridge id and message of a factory-reset push. The handler fills message from the
 * action value and shows it in a toast.
 */
package com.dralalor.android.fcm;

public class FactoryResetResponse {

    public String bridgeid;
    public String message;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
