package com.dralalor.android.restorebackuplist.model.restore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The saved setups of a bridge. The server answers with a bare array, which ApiCall wraps under
 * "data"; an error code gives a response whose data stays null.
 */
public class RestoreApiResponse {

    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }
}
