/*
 * Gson body for the migration-status report; its three exposed fields serialize as userid,
 * bridgeid and migrationstatus. MigrationActivity fills it from the stored ids and the completed
 * status text.
 */
package com.dralalor.android.migration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body reporting a bridge's migration status to the server.
 */
public class MigrationStatusSendingRequest {

    @SerializedName("userid")
    @Expose
    public String userid;
    @SerializedName("bridgeid")
    @Expose
    public String bridgeid;
    @SerializedName("migrationstatus")
    @Expose
    public String migrationstatus;

    public MigrationStatusSendingRequest(String userid, String bridgeid, String migrationstatus) {
        this.userid = userid;
        this.bridgeid = bridgeid;
        this.migrationstatus = migrationstatus;
    }
}
