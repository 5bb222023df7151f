/*
 * Full-screen splash that waits one second and then routes by stored state. Logged-out users go to
 * InitialViewActivity. A logged-in user whose migration status matches the reboot or in-progress
 * text goes to MigrationActivity. A push-notification launch opens ActivityLogActivity and
 * forwards a non-empty bridge id; otherwise a token refresh is requested and HomeActivity opens.
 * The splash finishes itself after every route.
 */
package com.dralalor.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.migration.MigrationActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

public class SplashActivity extends DralalorBaseActivity {
    public CustomTextInput tvName, tvMesa;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // These flags let the window lay out over the whole screen, including the system bar
        // areas.
        lp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setAttributes(lp);
        // Replaces the base layout that super.onCreate set, after the base class has registered
        // its observers.
        setContentView(R.layout.activity_splash);
        loadActivity();
    }

    private void loadActivity() {
        // Handler() is tied to the looper of the calling thread, here the main thread, so routing
        // runs on the UI thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SharedPreferenceUtils.getIsLoggedIn(SplashActivity.this)) {

                    String migrationStatus = SharedPreferenceUtils.getMigrationStatus(SplashActivity.this);

                    // Stored status is compared with localized string resources, so it only
                    // matches text saved under the same resource values.
                    if (migrationStatus != null &&
                            (migrationStatus.equals(getString(R.string.txt_please_reboot_your_bridge)) || (migrationStatus.equals(getString(R.string.txt_migration_in_progress))))){
                        startActivity(new Intent(SplashActivity.this, MigrationActivity.class));

                    }else {
                        if (getIntent().hasExtra(getString(R.string.txt_push_notifications))) {
                            //To notify activity log screen about push notification

                            Intent activityLogIntent = new Intent(SplashActivity.this, ActivityLogActivity.class);

                            if (getIntent().hasExtra(getString(R.string.txt_push_notification_bridge_id))) {

                                // An empty bridge id is not forwarded, so ActivityLogActivity sees
                                // the extra only when it holds a value.
                                if (!getIntent().getStringExtra(getString(R.string.txt_push_notification_bridge_id)).equals("")) {

                                    activityLogIntent.putExtra(getString(R.string.txt_push_notification_bridge_id),
                                            getIntent().getStringExtra(getString(R.string.txt_push_notification_bridge_id)));
                                }
                            }
                            startActivity(activityLogIntent);
                        } else {
                            // The token-refresh request is raised only on the normal route to
                            // HomeActivity, not on the migration or push routes.
                            ContentManager.getInstance().setRefreshTokenApi(true);
                            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        }
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, InitialViewActivity.class));
                }


                // Finishing on every route keeps the splash out of the back stack.
                finish();

            }
        }, 1000);
    }
}
