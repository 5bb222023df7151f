/*
 * Account screen: it shows an AccountFragment inside a navigation-drawer layout, routes drawer
 * taps to the other screens, and runs three server calls that affect the session. onCreate sets up
 * views (which also loads the fragment), then the action bar, then a connectivity observer.
 * onResume fetches the bridge list only when the ContentManager refresh flag is set, and it
 * re-highlights the Account entry. The bridge-list, token-refresh and logout calls each show a
 * loading dialog, observe a LiveData result, and on a logged-out outcome clear stored preferences
 * and restart at InitialViewActivity as a fresh task. State is shared through the ContentManager
 * singleton (refresh flag, title, connectivity) and SharedPreferenceUtils (user id, name, token,
 * refresh token).
 */
package com.dralalor.android.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

public class AccountActivity extends DralalorBaseActivity implements View.OnClickListener {
    /**
     * Drawer that holds the navigation entries; onClick closes it after most navigations and
     * onBackPressed checks it before leaving the screen.
     */
    public DrawerLayout mNavigationDrawerLayout;
    /**
     * Looked up in initViews from R.id.llContainer_activity_logs.
     */
    public LinearLayout linearLayoutActivityLog;
    /**
     * Drawer entry TextViews. initViews looks them up and gives each this activity as its click
     * listener; controlNavigationDrawerColors restyles all of them except the logout entry.
     */
    public TextView txt_home_navigation;
    public TextView txt_logout_navigation;
    public TextView txt_products_navigation;
    public TextView txt_add_product_navigation;
    public TextView txt_scene_navigation;
    public TextView txt_account_navigation;
    public TextView txt_activity_log_navigation;
    public TextView txt_help_navigation;
    /**
     * Log tag used by the lifecycle, bridge-list, logout and activity-log messages in this class.
     */
    public static final String TAG = "ActivityLog";
    /**
     * Filled in initViews with the stored user name.
     */
    public TextView txt_username_navigation;
    public AppCompatTextView tvScenes;
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance is returned across
     * configuration changes; apiCallToGetBridgeList uses it.
     */
    public HomeViewModel homeViewModel;
    /**
     * Loading dialog of the bridge-list call. It is kept in a field so the observer can dismiss
     * it, and each new call overwrites it.
     */
    public Dialog dialog;
    /**
     * Offline dialog currently or last shown by the connectivity observer. A non-null value is
     * also what makes a return of connectivity trigger a token refresh.
     */
    public AlertDialog offlineAlertDialog=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Created before initViews so the ViewModel exists before any network work starts in
        // onResume.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Sets the shared home-page refresh flag to false before onResume reads
        // getRefreshHomePageStatus.
        ContentManager.getInstance().refreshHomePage(false);
        // Must run before onResume, because controlNavigationDrawerColors dereferences the
        // TextViews found here. It also commits the account fragment.
        initViews();
        // Runs after initViews, which has already attached its own toggle to the same drawer; this
        // second setup adds the custom hamburger button.
        initActionBar();
        // Registered with this activity as lifecycle owner, so callbacks arrive only while the
        // activity is at least started and stop after it is destroyed.
        initInternetAvailableObserver();

        Log.d(TAG, "oncreateAA ");
        // Only informs the user; the screen still loads when offline.
        if (!Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The bridge list is reloaded only when some other screen has set the shared flag.
        // Otherwise resuming just refreshes the highlight.
        if (ContentManager.getInstance().getRefreshHomePageStatus()) {
            apiCallToGetBridgeList();
        }
        // 4 selects the Account entry, so the drawer shows Account highlighted again after coming
        // back from another screen.
        controlNavigationDrawerColors(4);
    }

    private void loadAccountScreen() {
        // The title is published to ContentManager before the fragment is created, so the fragment
        // can read it when it builds its view.
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_tittle_account));

        AccountFragment mAccountFragment = new AccountFragment();

        // replace swaps out whatever occupies the container, so the container holds one
        // AccountFragment even when onCreate runs again after recreation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llContainer_accounts, mAccountFragment, null)
                .commit();
    }

    private void showConfirmLogoutAlertDialog(String deviceId, String cToken) {
        // Uses the app's AlertDialogStyle theme rather than the default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);

        // Not cancelable: back or an outside touch does not close it, so the user must choose Yes
        // or No.
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout)
        .setCancelable(false)
        .setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            // Dismisses first, then starts logout with the device id and bearer token captured
            // when the dialog was built.
            public void onClick(DialogInterface dialog, int id) {
                //Action for 'Yes' Button
                dialog.dismiss();
                logout(deviceId, cToken);
            }
        }).setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            // No only closes the dialog; nothing is sent to the server.
            public void onClick(DialogInterface dialog, int id) {
                //Action for 'No' Button
                dialog.cancel();
            }
        });
        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle(getString(R.string.txt_alert_tittle_closing_session));
        alert.show();
    }


    /**
     * call api to get bridge list
     */
    private void apiCallToGetBridgeList() {
        // The dialog is stored in the field before the request starts so the observer callback,
        // which runs later, can dismiss it.
        dialog = Utils.showLoadingDialog(AccountActivity.this);
        dialog.show();
        // Relative path; the ViewModel layer supplies the base address. For a logged-in id of 42
        // the built URL is "bridge/api/bridge/getlist?userid=42".
        String amazonDemoUrl = "bridge/api/bridge/getlist?userid=";
        StringBuilder stringBuilder = new StringBuilder(amazonDemoUrl);
        stringBuilder.append(SharedPreferenceUtils.getLoggedInId(AccountActivity.this));
        String amazonUrl = stringBuilder.toString();
        // The stored token is sent as "Bearer <token>". The false argument is passed through to
        // HomeViewModel unchanged.
        homeViewModel.getBridgeList(amazonUrl, false, "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext()))
                .observe(AccountActivity.this, new Observer<BridgeListResponse>() {
                    @Override
                    public void onChanged(BridgeListResponse bridgeListResponse) {
                        // Dismissed on every emission, including a null response, so the spinner
                        // never stays up after a result arrives.
                        dialog.dismiss();

                        if (bridgeListResponse != null) {
                            // Status codes come from the response object: 200 is only logged, 401
                            // ends the session, and 410 or any other code shows the server message
                            // if there is one.
                            switch (bridgeListResponse.getStatusCode()) {
                                case 200:
                                    if (bridgeListResponse != null) {
                                        Log.d(TAG, "onChanged: " + bridgeListResponse.toString());
                                    }
                                    break;
                                case 401:
                                    if (!TextUtils.isEmpty(bridgeListResponse.getMessage())) {
                                        Utils.showToast(AccountActivity.this, bridgeListResponse.getMessage());
                                    }
                                    // Logged-in flag cleared and every preference wiped before
                                    // navigating, so the next screen finds no stored token or user
                                    // id.
                                    SharedPreferenceUtils.setIsLoggedIn(AccountActivity.this, false, "");
                                    SharedPreferenceUtils.clearAllPreference(AccountActivity.this);
                                    Intent i = new Intent(AccountActivity.this, InitialViewActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every activity in the
                                    // current task, so Back from the start screen cannot return to
                                    // this logged-in screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();
                                    break;
                                // 410 has no own handling and falls through to default.
                                case 410:
                                default:
                                    if (!TextUtils.isEmpty(bridgeListResponse.getMessage())) {
                                        Utils.showToast(AccountActivity.this, bridgeListResponse.getMessage());
                                    }
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * For Handling Token Expired Error
     */
    private void callRefreshToken() {
        // Offline check happens first; without a connection only a toast is shown and no dialog or
        // request is created.
        if (Utils.isOnline(AccountActivity.this)) {
            // Local dialog that shadows the field, so this refresh does not disturb a bridge-list
            // dialog stored in the field.
            Dialog dialog = Utils.showLoadingDialog(this);

            dialog.show();

            RefreshTokenViewModel refreshTokenViewModel =
                    new ViewModelProvider(this).get(RefreshTokenViewModel.class);

            // Sends the current access token, the refresh token and a bearer header built from the
            // same access token.
            refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(this),
                    SharedPreferenceUtils.getRefreshToken(this), false, "Bearer " + SharedPreferenceUtils.getToken(this)).observe(this, new Observer<RefreshTokenResponse>() {
                @Override
                public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                    dialog.dismiss();
                    if (refreshTokenResponse != null) {
                        switch (refreshTokenResponse.getStatusCode()) {
                            case 200:
                                // Each new token is saved only if present, so a response carrying
                                // just one of them keeps the other stored value unchanged.
                                if (refreshTokenResponse.getToken() != null) {
                                    SharedPreferenceUtils.setToken(AccountActivity.this,
                                            refreshTokenResponse.getToken());
                                }
                                if (refreshTokenResponse.getRefreshtoken() != null) {
                                    SharedPreferenceUtils.setRefreshToken(AccountActivity.this,
                                            refreshTokenResponse.getRefreshtoken());
                                }

                                break;
                            // Same session-ending path as the bridge-list 401: toast, clear
                            // preferences, restart at InitialViewActivity in a cleared task.
                            case 401:
                                if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(AccountActivity.this, refreshTokenResponse.getMessage());
                                }
                                if (AccountActivity.this != null) {
                                    SharedPreferenceUtils.setIsLoggedIn(AccountActivity.this, false, "");
                                    SharedPreferenceUtils.clearAllPreference(AccountActivity.this);
                                    Intent i = new Intent(AccountActivity.this, InitialViewActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();
                                }
                                break;
                            // 410 falls through to default, which only shows the server message
                            // when it is non-empty.
                            case 410:
                            default:
                                if (refreshTokenResponse.getMessage() != null
                                        && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(AccountActivity.this, refreshTokenResponse.getMessage());
                                }
                                break;
                        }
                    }
                }
            });
        } else {
            // No refresh is attempted; the stored tokens stay as they are.
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
        }
    }

    /**
     *  Highlight on NavigationDrawer Fields on button click
     */
    private void controlNavigationDrawerColors(int selectedPosition) {
        // Maps a position to one highlighted entry: -1 Home, 0 Products, 1 Scenes, 2 Activity Log,
        // 3 Add Product, 4 Account, 5 Help. The chosen entry gets the clicked drawable and white
        // text, and the other six get the normal drawable and #3A3939. Any other value changes
        // nothing, and the logout entry is never restyled.
        switch (selectedPosition) {
            case -1:
                //Home
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_home_navigation.setTextColor(Color.WHITE);
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 0:
                //Products
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_products_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 1:
                //Scene
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_scene_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 2:
                //Activity Log
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_activity_log_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 3:
                //Add Product
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_add_product_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            // Position used by onResume and by a tap on the Account entry, since this activity is
            // the Account screen.
            case 4:
                //Account
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_account_navigation.setTextColor(Color.WHITE);
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 5:
                //Help
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_help_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_products_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_products_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
        }
    }

    private void initActionBar() {
        // Toolbar with id toolbar becomes the support action bar; initViews uses the toolbar with
        // id toolbar_home_screen for its own toggle.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView nv = findViewById(R.id.nav_view);
        DrawerLayout dl = findViewById(R.id.nav_drawer);

        // Both description strings are app_name; they are only used as accessibility text for the
        // open and close actions.
        final ActionBarDrawerToggle t = new ActionBarDrawerToggle(this, dl, toolbar,
                R.string.app_name,
                R.string.app_name);
        // Registered as a listener so the toggle can follow the drawer's slide and open or close
        // state.
        dl.addDrawerListener(t);

        //We need to disable the inbuilt drawer indicator for hamburger/toggle indicator
        t.setDrawerIndicatorEnabled(false);

        // Custom hamburger icon that takes over from the disabled toggle indicator.
        ImageView ivHamburger = findViewById(R.id.ivHamburger);
        ivHamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is true even while the drawer is partly open, so a tap during
                // the slide closes it instead of reopening it.
                if (dl.isDrawerVisible(Gravity.START)) {
                    dl.closeDrawer(Gravity.START);
                } else {
                    dl.openDrawer(Gravity.START);
                }
            }
        });

        // Syncs the toggle with the drawer's current open or closed state after setup.
        t.syncState();
    }

    private void initInternetAvailableObserver() {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isNetworkAvailable) {
                // Offline: any earlier offline dialog is dismissed before a new one is built, so
                // dialogs do not pile up on repeated offline events. The helper may return null,
                // hence the second check.
                if (!isNetworkAvailable) {
                    //InternetOff
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(AccountActivity.this);
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.show();
                    }
                } else {
                    // Internet on
                    if (offlineAlertDialog != null) {
                        callRefreshToken();

                        offlineAlertDialog.dismiss();
                    }
                }
            }
        });
    }

    private void initViews() {
        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // This toolbar differs from the one in initActionBar; the toggle made here binds the
        // drawer to it.
        Toolbar toolbar = findViewById(R.id.toolbar_home_screen);

        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mNavigationDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mNavigationDrawerLayout.addDrawerListener(mToggle);
        // Syncs the drawer indicator with the drawer's current state right after the listener is
        // added.
        mToggle.syncState();

        txt_logout_navigation = findViewById(R.id.txt_logout_navigation);
        txt_products_navigation = findViewById(R.id.txt_products_navigation);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_scene_navigation = findViewById(R.id.txt_scenes_navigation);
        txt_account_navigation = findViewById(R.id.txt_account_navigation);
        txt_activity_log_navigation = findViewById(R.id.txt_activity_log_navigation);
        txt_add_product_navigation = findViewById(R.id.txt_add_product_navigation);
        txt_help_navigation = findViewById(R.id.txt_Help_navigation);
        txt_username_navigation = findViewById(R.id.txt_user_name_navigation);
        // Name comes from stored preferences, so it shows whatever was saved at login.
        txt_username_navigation.setText(SharedPreferenceUtils.getUserName(this));
        linearLayoutActivityLog = findViewById(R.id.llContainer_activity_logs);

        // This activity handles every drawer click in onClick, which switches on the view id.
        txt_home_navigation.setOnClickListener(this);
        txt_scene_navigation.setOnClickListener(this);
        txt_logout_navigation.setOnClickListener(this);
        txt_products_navigation.setOnClickListener(this);
        txt_account_navigation.setOnClickListener(this);
        txt_activity_log_navigation.setOnClickListener(this);
        txt_add_product_navigation.setOnClickListener(this);
        txt_help_navigation.setOnClickListener(this);

        // Called last, after the drawer and views are ready; it commits the account fragment into
        // its container.
        loadAccountScreen();
    }

    @Override
    public void onClick(View v) {
        // Each case highlights the matching entry and opens its screen. Only Home finishes this
        // activity; the others leave it on the back stack.
        switch (v.getId()) {
            case R.id.txt_home_navigation:
                // Highlight is applied before finishing, then the drawer is closed on the
                // finishing activity.
                controlNavigationDrawerColors(-1);
                Intent i = new Intent(AccountActivity.this, HomeActivity.class);
                // CLEAR_TOP: if a HomeActivity is already in the task, the activities above it are
                // removed and it is brought to the front instead of stacking another.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                this.finish();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.txt_Help_navigation:
                //Help
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                loadHelpScreen();
                controlNavigationDrawerColors(5);
                break;

            case R.id.txt_logout_navigation:
                String deviceId = Utils.getDeviceId(this);
                // Built by string concatenation, so cToken is never null; the branch below
                // effectively depends on deviceId.
                String cToken = "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext());
                if (deviceId != null && cToken != null) {
                    // Logout only starts after the user confirms in the dialog.
                    showConfirmLogoutAlertDialog(deviceId, cToken);
                }  else {
                    Log.d(TAG, "onClick: deviceId or token is null ");
                }
                break;

            case R.id.txt_products_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(0);
                loadProductScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.txt_scenes_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(1);
                loadSceneScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.txt_account_navigation:
                // Already on the Account screen, so only the highlight is reapplied and nothing is
                // started.
                controlNavigationDrawerColors(4);
                break;

            case R.id.txt_activity_log_navigation:
                // Closes the drawer before starting the next activity, then highlights and
                // navigates.
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                controlNavigationDrawerColors(2);
                loadActivityLogScreen();
                break;

            case R.id.txt_add_product_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(3);
                loadDirectProductScreen();
                break;
        }
    }


    /**
     * For loading help screen
     */
    private void loadHelpScreen() {
        Intent i = new Intent(AccountActivity.this, HelpActivity.class);
        // Extra under the txt_key_id key; Help gets 1, the same value the scene screen gets.
        i.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it fall through to
        // the default behaviour and leave the screen.
        if (mNavigationDrawerLayout.isDrawerOpen(Gravity.START)) {
            mNavigationDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * <p>
     * For loading product screen
     */
    private void loadProductScreen() {
        Intent i = new Intent(AccountActivity.this, MainActivity.class);
        // Products screen gets 0 under txt_key_id, the same value as the direct add-product
        // screen.
        i.putExtra(getString(R.string.txt_key_id), 0);
        startActivity(i);
    }

    /**
     * For loading scene screen
     */
    private void loadSceneScreen() {
        Intent i = new Intent(AccountActivity.this, ScenesActivity.class);
        // Scenes screen gets 1 under txt_key_id.
        i.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(i);
    }
    /**
     * <p>
     * For loading activity log screen
     */
    private void loadActivityLogScreen() {

        Log.d(TAG, "loadActivityLogScreen");
        // Title is set in ContentManager before the activity-log screen starts, so that screen can
        // read it when it opens.
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_tittle_security_events));
        Intent i = new Intent(AccountActivity.this, ActivityLogActivity.class);
        // Activity-log screen gets 2 under txt_key_id.
        i.putExtra(getString(R.string.txt_key_id), 2);
        startActivity(i);
    }

    /**
     * <p>
     * For adding product (ProductActivityDirect)
     */

    private void loadDirectProductScreen() {
        // Direct add-product screen gets 0 under txt_key_id.
        Intent i = new Intent(AccountActivity.this, ProductActivityDirect.class);
        i.putExtra(getString(R.string.txt_key_id), 0);
        startActivity(i);
    }

    /**
     * <p>
     * Api call Logout
     * @param deviceId device id
     * @param cToken bearer token
     */

    private void logout(String deviceId, String cToken) {
        // Offline: only a toast is shown and no logout request is sent.
        if (Utils.isOnline(getApplicationContext())) {
            Dialog dialog = Utils.showLoadingDialog(this);

            dialog.show();
            // Scoped to this activity, like the other ViewModels here.
            LogoutViewModel logoutViewModel =
                    new ViewModelProvider(this).get(LogoutViewModel.class);

            // The false argument is passed through to LogoutViewModel unchanged; the result is
            // observed with this activity as lifecycle owner.
            logoutViewModel.callLogout(deviceId, false, cToken).observe(this, new Observer<LogoutResponse>() {
                @Override
                public void onChanged(LogoutResponse logoutResponse) {
                    // Dismissed on every emission, including null or non-200 responses.
                    dialog.dismiss();

                    if (logoutResponse != null) {

                        // Only a 200 ends the local session. A null response or any other status
                        // just dismisses the spinner and leaves the user on this screen.
                        if (logoutResponse.getStatusCode() == 200) {
                            SharedPreferenceUtils.setIsLoggedIn(AccountActivity.this, false, "");
                            // Preferences are cleared with the application context. The clear-task
                            // restart below then drops every activity in the task, so Back cannot
                            // return here.
                            SharedPreferenceUtils.clearAllPreference(getApplicationContext());

                            Intent i = new Intent(AccountActivity.this, InitialViewActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();

                        }
                    }

                }
            });

        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
        }
    }
}
