/*
 * Holds one bridge entry as Gson maps it from JSON, with each field bound to its key by
 * @SerializedName and exposed through plain getters and setters. @Expose only takes effect when
 * the Gson instance is built to skip unexposed fields. Most flags, such as isprimary, are kept as
 * text rather than booleans, so callers compare strings.
 */
package com.dralalor.android.home.model.bridgeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BridgeList {

    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;

    @SerializedName("macaddress")
    @Expose
    public String macaddress;

    @SerializedName("bridgename")
    @Expose
    public String bridgename;

    @SerializedName("hwversion")
    @Expose
    public String hwversion;

    @SerializedName("isopenedorunlocked")
    @Expose
    public String isopenedorunlocked = "";

    @SerializedName("istampered")
    @Expose
    public String istampered = "";

    @SerializedName("isonline")
    @Expose
    public boolean isBridgeOnline = true;

    @SerializedName("chimvolume")
    @Expose
    public String chimvolume;

    @SerializedName("fwversion")
    @Expose
    public String fwversion;

    @SerializedName("setupcode")
    @Expose
    public String setupcode;

    @SerializedName("isprimary")
    @Expose
    public String isprimary;

    public String getBridgeid() {
        return bridgeid;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getBridgename() {
        return bridgename;
    }

    public void setBridgename(String bridgename) {
        this.bridgename = bridgename;
    }

    public String getHwversion() {
        return hwversion;
    }

    public void setHwversion(String hwversion) {
        this.hwversion = hwversion;
    }

    public String getIsopenedorunlocked() {
        return isopenedorunlocked;
    }

    public void setIsopenedorunlocked(String isopenedorunlocked) {
        this.isopenedorunlocked = isopenedorunlocked;
    }

    public String getIstampered() {
        return istampered;
    }

    public void setIstampered(String istampered) {
        this.istampered = istampered;
    }

    /**
     * The getter and the field share the name isBridgeOnline, which Java allows because one is a
     * method.
     */
    public boolean isBridgeOnline() {
        return isBridgeOnline;
    }

    public void setBridgeOnline(boolean bridgeOnline) {
        isBridgeOnline = bridgeOnline;
    }

    public String getChimvolume() {
        return chimvolume;
    }

    public void setChimvolume(String chimvolume) {
        this.chimvolume = chimvolume;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getSetupcode() {
        return setupcode;
    }

    public void setSetupcode(String setupcode) {
        this.setupcode = setupcode;
    }

    public String getIsprimary() {
        return isprimary;
    }

    public void setIsprimary(String isprimary) {
        this.isprimary = isprimary;
    }


}
