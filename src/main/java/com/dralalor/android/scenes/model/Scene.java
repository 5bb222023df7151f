/*
 * Holds one scene: the bridge and scene ids, its name and its Shade entries, with plain getters
 * and setters. The selection adapter passes its live list to setShades, so later edits to shades
 * in that list show up here.
 */
package com.dralalor.android.scenes.model;

import java.util.List;

public class Scene {
    public String bridgeid;
    public String sceneid;
    public String scenename;
    public List<Shade> shades;

    public Scene() {
    }

    public String getBridgeid() {
        return bridgeid;
    }

    public String getSceneid() {
        return sceneid;
    }

    public String getScenename() {
        return scenename;
    }

    public List<Shade> getShades() {
        return shades;
    }

    public void setBridgeid(String bridgeid) {
        this.bridgeid = bridgeid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public void setShades(List<Shade> shades) {
        this.shades = shades;
    }
}
