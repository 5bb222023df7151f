/*
 * Checks the migration flow. With the account's migration status set on the test server, both
 * sign-in and the splash screen open the migration screen, which shows the status text. Each later
 * status arrives as a push, and the completed status sends the user to home and is stored.
 */
package com.dralalor.android.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;

import stubs.server.ApiServer;

/** The migration screen: opened by sign in and the start while the bridge migrates, left when it completes. */
public class MigrationTest extends AppTest {

    @Test
    public void migratingUserWaitsOnTheMigrationScreenUntilCompleted() {
        // Seeds an account linked to the first bridge's MAC before setting its migration status.
        server.seedAccount(USER, PASSWORD, EMAIL, ApiServer.STAND_IN_BRIDGES[0][1]);
        server.setMigrationStatus(USER, "Please reboot your bridge");
        Activity signIn = launch(SignUpActivity.class);
        type(signIn, R.id.tl_username_sign_in, USER);
        type(signIn, R.id.tl_password_sign_in, PASSWORD);
        tap(signIn, R.id.btn_sign_in_sign_in);
        Activity migration = next();
        assertTrue(migration instanceof MigrationActivity);
        assertEquals("Please reboot your bridge", ((TextView) migration.findViewById(R.id.txt_migration_status)).getText().toString());

        // A fresh start also goes to the migration screen while the status is not completed.
        launch(SplashActivity.class);
        assertTrue(next() instanceof MigrationActivity);

        server.setMigrationStatus(USER, "Migration in progress");
        // Each status change queues a push, and delivering it updates the already open migration
        // screen.
        deliverPushes();
        assertEquals("Migration in progress", ((TextView) migration.findViewById(R.id.txt_migration_status)).getText().toString());
        server.setMigrationStatus(USER, "Migration completed");
        deliverPushes();
        // The completed status leaves the migration screen for home and stores the status.
        assertTrue(next() instanceof HomeActivity);
        assertEquals("Migration completed", SharedPreferenceUtils.getMigrationStatus(context));
    }
}
