/*
 * Checks where the app goes on start when signed out: the splash screen must lead to the initial
 * view, and that view's two buttons each start their own screen. A second test signs in and starts
 * every activity the package manager lists for this package. Any runtime exception raised while a
 * screen opens becomes a failure that names that screen.
 */
package com.dralalor.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;

import org.junit.Test;

/** The start signed out (its other routes: HomeTest, MigrationTest, ActivityLogTest), and every screen of the manifest opening. */
public class StartTest extends AppTest {

    @Test
    public void signedOutLandsOnInitialViewWhoseButtonsOpenSignInAndCreateAccount() {
        launch(SplashActivity.class);
        Activity landing = next();
        assertTrue(landing instanceof InitialViewActivity);
        tap(landing, R.id.btn_sign_in_initial_view);
        // The same landing instance is tapped again for the second button, so the check does not
        // depend on returning to the initial view first.
        assertTrue(next() instanceof SignUpActivity);
        tap(landing, R.id.btn_create_account_initial_view);
        assertTrue(next() instanceof CreateAccountActivity);
    }

    @Test
    public void everyManifestScreenOpens() throws Exception {
        signIn();
        // GET_ACTIVITIES fills ActivityInfo.activities with the activities the manifest declares,
        // so a newly declared screen is covered without changing this test.
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // the extra the screens' callers pass (the page to show)
            Intent intent = new Intent().setComponent(new ComponentName(context, info.name))
                    .putExtra(context.getString(R.string.txt_key_id), 0);
            try {
                // asSubclass throws ClassCastException, a RuntimeException, for an entry that is
                // not an Activity, so that case also fails with the class name attached.
                launch(Class.forName(info.name).asSubclass(Activity.class), intent);
                settle();
            } catch (RuntimeException e) {
                throw new AssertionError(info.name + " does not open", e);
            }
        }
    }
}
