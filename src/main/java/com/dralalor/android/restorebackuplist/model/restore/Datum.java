/*
 * Gson model of one restore entry that maps the JSON keys createddate and macid onto public fields
 * with plain getters and setters. It is a separate class from the product-list Datum that
 * RestoreResponse uses.
 */
package com.dralalor.android.restorebackuplist.model.restore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("createddate")
    @Expose
    public String createddate;

    @SerializedName("macid")
    @Expose
    public String macid;

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }
}
