/*
 * Request body holding a source and a target MAC id; the SerializedName annotations make Gson
 * write and read them under the JSON keys SourceMacId and TargetMacId.
 */
package com.dralalor.android.restoreanddownloadbridge.viewmodel;

import com.google.gson.annotations.SerializedName;

public class DbDownloadRequest {

    @SerializedName("SourceMacId")
    public String sourceMacId;
    @SerializedName("TargetMacId")
    public String targetMacId;

    /**
     * Argument order is source first, then target, matching the two fields; both are stored as
     * given, null included.
     */
    public DbDownloadRequest(String sourceMacid, String targetMacId) {
        this.sourceMacId = sourceMacid;
        this.targetMacId = targetMacId;
    }

    public String getSourceMacId() {
        return sourceMacId;
    }

    public void setSourceMacId(String sourceMacId) {
        this.sourceMacId = sourceMacId;
    }

    public String getTargetMacId() {
        return targetMacId;
    }

    public void setTargetMacId(String targetMacId) {
        this.targetMacId = targetMacId;
    }

}
