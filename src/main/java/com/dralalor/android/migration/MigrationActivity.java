/*
 * Screen that tracks a bridge migration. It first shows the status last saved in preferences, then
 * observes the status LiveData held by the ContentManager singleton and shows each new value. When
 * a value matches the completed text, ignoring case, the activity saves it and posts it to the
 * server with the stored user id, bridge id and bearer token. The server's reply picks the next
 * screen: a 401 clears the session and restarts at the initial screen, and any other outcome goes
 * home.
 */
package com.dralalor.android.migration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.migration.model.MigrationStatusSendingRepository;
import com.dralalor.android.migration.model.MigrationStatusSendingRequest;
import com.dralalor.android.migration.model.MigrationStatusSendingResponse;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

/**
 * Shown while the bridge migrates ("Please reboot your bridge", "Migration in progress"). It follows the
 * migration status the push messages report; on "Migration completed" it stores and reports the status
 * and goes home.
 */
public class MigrationActivity extends DralalorBaseActivity {

    public TextView tvMigrationStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);
        tvMigrationStatus = findViewById(R.id.txt_migration_status);
        // The saved status is shown at once, so the screen has text before the observer delivers
        // its first value.
        tvMigrationStatus.setText(SharedPreferenceUtils.getMigrationStatus(this));

        ContentManager.getInstance().getMigrationStatusObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                tvMigrationStatus.setText(status);
                // Only the completed status is saved and reported; every other status is just
                // displayed. The null check keeps equalsIgnoreCase from running on a null value.
                if (status != null && status.equalsIgnoreCase(getString(R.string.txt_migration_completed))) {
                    SharedPreferenceUtils.setMigrationStatus(MigrationActivity.this, status);
                    sendMigrationStatus(status);
                }
            }
        });
    }

    private void sendMigrationStatus(String status) {
        MigrationStatusSendingRequest request = new MigrationStatusSendingRequest(SharedPreferenceUtils.getLoggedInId(this),
                SharedPreferenceUtils.getBridgeId(this), status);
        new MigrationStatusSendingRepository(false, "Bearer " + SharedPreferenceUtils.getToken(this))
                .callMigrationStatusSending(request, false).observe(this, new Observer<MigrationStatusSendingResponse>() {
            @Override
            public void onChanged(MigrationStatusSendingResponse response) {
                // A 401 means the stored token was refused. The session flag and all preferences
                // are cleared, and the task is replaced by the initial screen, so Back cannot
                // return here.
                if (response != null && response.getStatusCode() == 401) {
                    SharedPreferenceUtils.setIsLoggedIn(MigrationActivity.this, false, "");
                    SharedPreferenceUtils.clearAllPreference(MigrationActivity.this);
                    Intent intent = new Intent(MigrationActivity.this, InitialViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                }
                // A null response (no answer) or any code other than 401 still leads home. Only a
                // non-200 reply that carries a message shows a toast first.
                if (response != null && response.getStatusCode() != 200 && !TextUtils.isEmpty(response.getMessage())) {
                    Utils.showToast(MigrationActivity.this, response.getMessage());
                }
                startActivity(new Intent(MigrationActivity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
