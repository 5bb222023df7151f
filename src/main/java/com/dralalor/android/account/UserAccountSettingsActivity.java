/*
 * Hosts one account-settings screen chosen by the "ID" intent extra (1 change email, 2 change
 * password, 3 notification settings) inside a single fragment container. The toolbar Save button
 * does no saving itself: its visibility and its click are both passed through ContentManager
 * LiveData that the fragments share. Back navigation from the notification screen first compares
 * the API-loaded and edited notification strings held in ContentManager and asks for confirmation
 * when they differ. An internet-availability observer shows an offline dialog and, once the
 * connection returns after such a dialog, refreshes the stored auth tokens.
 */
package com.dralalor.android.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

/**
 * UserAccountSettingsActivity shows the account settings screen
 * User can change their email id and Password and also the notification settings
 */


public class UserAccountSettingsActivity extends DralalorBaseActivity implements View.OnClickListener {
    /**
     * tvSave is shown or hidden by the ContentManager save-button observer set up in initViews,
     * and its click is relayed to the current fragment rather than handled here.
     */
    public AppCompatTextView tvTitle, tvSave;
    //Shown while the internet connection is unavailable
    public AlertDialog offlineAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_settings);
        //Get intent for fragment selection
        Bundle bundle = getIntent().getExtras();
        //Hide Save Button
        ContentManager.getInstance().hideSaveButton(false);
        // Resets the shared save-click flag to false, so a newly attached fragment does not act on
        // a true value left by an earlier screen.
        ContentManager.getInstance().saveButtonObserver(false);
        // Bundle.getInt returns 0 when the key is absent, and 0 (or any value other than 1 to 3)
        // matches no case in loadFragment, so no fragment is shown.
        int fragmentID = bundle.getInt("ID");
        // initViews must run before any fragment is loaded, because the save-button observer it
        // registers writes to tvSave.
        initViews();
        initInternetAvailableObserver();
        loadFragment(fragmentID);
    }

    /**
     *
     * This method will load the fragment based on Intent id (Select the fragment)
     */
    private void loadFragment(int fragmentID) {
        switch (fragmentID) {
            case 1:
                loadChangeEmailFragment();
                break;
            case 2:
                loadChangePasswordFragment();
                break;
            case 3:
                loadNotificationSettingsFragment();
                break;
        }
    }

    /**
     * Load Change eMail Fragment
     *
     */
    private void loadChangeEmailFragment() {
        Fragment fragment = new ChangeEmailFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment is in the container first; getTag() on a fragment not
        // yet added returns null, so the fragment is found later by container ID, as
        // onBackButtonClicked does.
        transaction.replace(R.id.llContainer_user_account_settings, fragment,
                fragment.getTag());
        // commit is asynchronous, so the fragment is attached after onCreate returns, not on this
        // line.
        transaction.commit();
    }

    /**
     * Load Change Password Fragment
     *
     */

    private void loadChangePasswordFragment() {
        Fragment fragment = new ChangePasswordFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.llContainer_user_account_settings, fragment,
                fragment.getTag());
        transaction.commit();
    }

    /**
     * Load Notification Settings Fragment
     *
     */
    private void loadNotificationSettingsFragment() {
        Fragment fragment = new NotificationSettingsFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.llContainer_user_account_settings, fragment,
                fragment.getTag());
        transaction.commit();
    }

    /**
     * initViews will initialize the initial view component in the screen
     */
    private void initViews() {
        ImageView ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle_account_settings);
        tvSave = findViewById(R.id.tvSave);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // The observer is bound to this activity's lifecycle; a true value makes Save visible and
        // false removes it from layout with GONE.
        ContentManager.getInstance().hidesaveButtonObserver().observe(this, isHidesaveButtonObserver -> {
            if (isHidesaveButtonObserver)
                tvSave.setVisibility(View.VISIBLE);
            else
                tvSave.setVisibility(View.GONE);

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackButtonClicked();
                break;
            // Setting the shared flag to true is the whole save action here; the fragment
            // observing that flag performs the request.
            case R.id.tvSave:
                //Fragment page communication using live data
                ContentManager.getInstance().saveButtonObserver(true);
                break;

        }
    }

    /**
     *
     * Confirmation alert dialog if the Global notification toggle is changed
     */
    public void showConfirmSaveAlertDialog(NotificationSettingsFragment notificationSettingsFragment) {
        //Alert Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_save_the_changes);
        // A non-cancelable dialog cannot be dismissed by back or an outside tap, so the user must
        // choose Yes or No.
        builder.setCancelable(false);
        // Yes leaves the user on the notification screen and lets the fragment send the changed
        // global notification setting.
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Call save update API In notification Settings Fragment
                notificationSettingsFragment.callSaveGlobalNotificationApi();
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Clearing both strings makes them equal ("" equals ""), so the onBackPressed call
                // below passes the check in onBackButtonClicked and really leaves the screen.
                ContentManager.getInstance().setmChangedEnableNotificationDetails("");
                ContentManager.getInstance().setmApiEnableNotificationDetails("");
                onBackPressed();
            }
        });

        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alert.show();
    }

    /**
     * Handle Click event of back arrow
     */
    private void onBackButtonClicked() {
        // Only the fragment currently in the container is checked, which is why the loaders above
        // add fragments without a usable tag.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llContainer_user_account_settings);

        if (fragment instanceof NotificationSettingsFragment) {
            // For example, API value "true" and edited value "false" differ, so the dialog opens;
            // if both are "true" the screen closes at once.
            if (!ContentManager.getInstance().getmApiEnableNotificationDetails().
                    equals(ContentManager.getInstance().getmChangedEnableNotificationDetails())) {
                showConfirmSaveAlertDialog((NotificationSettingsFragment) fragment);
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same unsaved-changes check as the toolbar arrow;
        // the check calls super.onBackPressed itself.
        onBackButtonClicked();
    }

    private void callRefreshToken() {
        // Without a connection no loading dialog is shown and no request is made, only a toast.
        if (!Utils.isOnline(this)) {
            //No internet access, show a toast and return
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        RefreshTokenViewModel refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        // The current stored token is sent both as the Bearer header and as a plain argument,
        // together with the stored refresh token.
        String header = "Bearer " + SharedPreferenceUtils.getToken(this);

        refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(this),
                SharedPreferenceUtils.getRefreshToken(this), false, header).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                // The loading dialog is dismissed for every emitted value, including a null
                // response, before the status is examined.
                dialog.dismiss();
                if (refreshTokenResponse != null) {
                    int statusCode = refreshTokenResponse.getStatusCode();
                    // 200 stores whichever new tokens are non-null, 401 ends the session, and 410
                    // or any other code only shows the server message if there is one.
                    switch (statusCode) {
                        case 200:
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(UserAccountSettingsActivity.this, refreshTokenResponse.getToken());
                            }
                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(UserAccountSettingsActivity.this, refreshTokenResponse.getRefreshtoken());
                            }
                            break;
                        case 401:
                            if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(UserAccountSettingsActivity.this, refreshTokenResponse.getMessage());
                            }
                            if (UserAccountSettingsActivity.this != null) {
                                //clear session data
                                SharedPreferenceUtils.setIsLoggedIn(UserAccountSettingsActivity.this, false, "");
                                // The login flag is set to false before all preferences are
                                // cleared, so the session is gone before the login screen opens.
                                SharedPreferenceUtils.clearAllPreference(UserAccountSettingsActivity.this);
                                //redirect to login screen
                                Intent intent = new Intent(UserAccountSettingsActivity.this, InitialViewActivity.class);
                                // CLEAR_TASK with NEW_TASK removes this activity and everything
                                // under it, so back from the login screen cannot return to the
                                // account screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }
                            break;
                        case 410:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(UserAccountSettingsActivity.this, refreshTokenResponse.getMessage());

                            }
                            break;
                        default:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(UserAccountSettingsActivity.this, refreshTokenResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    private void initInternetAvailableObserver() {
        // Observed with this activity as lifecycle owner, so values arrive only while it is active
        // and stop when it is destroyed.
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, internetAvailability -> {
            if (!internetAvailability) {
                // A new dialog replaces the previous one for each offline value that arrives.
                if (offlineAlertDialog != null) {
                    // Dismissing the old dialog first keeps only one offline dialog on screen when
                    // several offline values arrive in a row.
                    offlineAlertDialog.dismiss();
                }
                offlineAlertDialog = Utils.showInternetOfflineDialog(this);
                if (offlineAlertDialog != null) {
                    offlineAlertDialog.show();
                }
            } else {
                // The token refresh runs only if an offline dialog was created earlier, so an
                // online value before any outage does nothing; the field is not set back to null,
                // so each later online value also triggers a refresh.
                if (offlineAlertDialog != null) {
                    offlineAlertDialog.dismiss();
                    callRefreshToken();
                }
            }
        });
    }
}
