package com.dralalor.android.pairbridge.model;

/**
 * A bridge found on the local network: the MAC address and setup code its service advertises (null
 * when the answer lacked them).
 */
public class AutoDetectBridge {

    public String macId;
    public String setupCode;

    public AutoDetectBridge(String macId, String setupCode) {
        this.macId = macId;
        this.setupCode = setupCode;
    }

    public String getMacId() {
        return macId;
    }

    public String getSetupCode() {
        return setupCode;
    }
}
