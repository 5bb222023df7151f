/*
 * Gson model of a restore response. The JSON keys createddate, macid and data fill the fields
 * through their SerializedName annotations, and a status code is kept beside them.
 */
package com.dralalor.android.restorebackuplist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalor.android.home.model.products.productListResponse.Datum;

import java.util.List;

public class RestoreResponse {

    /**
     * The JSON key keeps the double d, while the Java field and its accessors spell it createdate.
     */
    @SerializedName("createddate")
    @Expose
    public String createdate;

    @SerializedName("macid")
    @Expose
    public String macid;


    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Has no Gson annotation and stays 0 until it is set.
     */
    public int statusCode = 0;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getmacid() {
        return macid;
    }

    public void setmacid(String macid) {
        this.macid = macid;
    }


    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }


    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
