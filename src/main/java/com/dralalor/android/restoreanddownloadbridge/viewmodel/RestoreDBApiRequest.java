/*
 * Request body with the same two ids; it has no annotations, so Gson takes the capitalized field
 * names SourceMacId and TargetMacId as JSON keys, the same keys DbDownloadRequest produces.
 */
package com.dralalor.android.restoreanddownloadbridge.viewmodel;

public class RestoreDBApiRequest {
    public String SourceMacId;
    public String TargetMacId;
    public RestoreDBApiRequest(String sourceMacid, String targetMacId) {
        this.SourceMacId  = sourceMacid;
        this.TargetMacId = targetMacId;
    }

    public String getSourceMacId() {
        return SourceMacId;
    }

    public void setSourceMacId(String sourceMacId) {
        this.SourceMacId = sourceMacId;
    }

    public String getTargetMacId() {
        return TargetMacId;
    }

    public void setTargetMacId(String targetMacId) {
        this.TargetMacId = targetMacId;
    }
}
