package com.dralalor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.migration.MigrationActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.ApiServer;

/** The start: SplashActivity's routes, and every screen of the manifest opening. */
public class StartTest extends AppTest {

    private Activity splash(Intent intent) {
        launch(SplashActivity.class, intent.setClass(context, SplashActivity.class));
        return next();
    }

    @Test
    public void signedOutLandsOnInitialViewWhoseButtonsOpenSignInAndCreateAccount() {
        Activity landing = splash(new Intent());
        assertTrue(landing instanceof InitialViewActivity);
        tap(landing, R.id.btn_sign_in_initial_view);
        assertTrue(next() instanceof SignUpActivity);
        tap(landing, R.id.btn_create_account_initial_view);
        assertTrue(next() instanceof CreateAccountActivity);
    }

    @Test
    public void signedInOpensHome() {
        signIn();
        assertTrue(splash(new Intent()) instanceof HomeActivity);
    }

    @Test
    public void storedMigrationStatusOpensMigration() {
        signIn();
        for (int status : new int[]{R.string.txt_please_reboot_your_bridge, R.string.txt_migration_in_progress}) {
            SharedPreferenceUtils.setMigrationStatus(context, context.getString(status));
            assertTrue(splash(new Intent()) instanceof MigrationActivity);
        }
    }

    @Test
    public void pushNotificationExtraOpensThatBridgesActivityLog() {
        signIn();
        Activity log = splash(new Intent()
                .putExtra(context.getString(R.string.txt_push_notifications), context.getString(R.string.yes))
                .putExtra(context.getString(R.string.txt_push_notification_bridge_id), ApiServer.STAND_IN_BRIDGES[0][0]));
        assertTrue(log instanceof ActivityLogActivity);
        assertEquals(ApiServer.STAND_IN_BRIDGES[0][0],
                log.getIntent().getStringExtra(context.getString(R.string.txt_push_notification_bridge_id)));
    }

    @Test
    public void everyManifestScreenOpens() throws Exception {
        signIn();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // the extra the screens' callers pass (the page to show)
            Intent intent = new Intent().setComponent(new ComponentName(context, info.name))
                    .putExtra(context.getString(R.string.txt_key_id), 0);
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                settle();
            } catch (RuntimeException e) {
                throw new AssertionError(info.name + " does not open", e);
            }
        }
    }
}
