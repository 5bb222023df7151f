/*
 * Holds one shade in a scene: its device id and name, its type, its position as text and whether
 * it is picked for the scene. deviceid and shadetype start as empty strings, while devicename and
 * position start as null. The selection adapter parses position as an integer, so position must be
 * set to a decimal number before a row is shown.
 */
package com.dralalor.android.scenes.model;

public class Shade {
    public String deviceid = "";
    public String devicename;
    public String shadetype = "";
    public String position;
    public boolean isSelected;

    public Shade() {
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getPosition() {
        return position;
    }

    public String getShadetype() {
        return shadetype;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShadetype(String shadetype) {
        this.shadetype = shadetype;
    }
}
