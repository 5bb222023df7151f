/*
 * Hosts the scenes list inside a navigation-drawer screen and routes drawer taps to the app's
 * other screens. onCreate sets up the toolbar and drawer, binds the views, puts a ScenesFragment
 * in the container, and highlights the scenes entry, in that order. Two title streams and a
 * connectivity stream from the ContentManager singleton drive the toolbar title and the offline
 * dialog. Each online report also refreshes the stored session tokens. Logout and a 401 token
 * response both clear stored preferences and restart at InitialViewActivity in a fresh task.
 */
package com.dralalor.android.scenes.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.navigation.NavigationView;
import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.model.Shade;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the single onClick below serves the add icon and every
 * drawer entry that initViews registers.
 */
public class ScenesActivity extends DralalorBaseActivity implements View.OnClickListener {


    /**
     * The same nav_drawer view that initActionBar holds in a local; onClick uses this field to
     * close the drawer after some entries.
     */
    public DrawerLayout mNavigationDrawerLayout;
    /**
     * Drawer entries are bound in initViews. controlNavigationDrawerColors dereferences seven of
     * them, so it must not run before initViews.
     */
    public TextView txt_product_navigation;
    public TextView txt_home_navigation;
    public TextView txt_scenes_navigation;
    public TextView txt_activity_log_navigation;
    public TextView txt_account_navigation;
    public TextView txt_help_navigation;
    /**
     * Shows the user name read from shared preferences; it is set once in initViews and never
     * updated afterwards.
     */
    public TextView txt_username_navigation;
    public TextView txt_add_product_navigation;


    /**
     * Bound in both initActionBar and initViews, and never restyled by
     * controlNavigationDrawerColors.
     */
    public TextView txt_logout_navigation;

    public Toolbar toolbar;

    /**
     * The offline dialog currently or last shown; it stays null until the first offline report.
     */
    public AlertDialog offlineAlertDialog = null;
    /**
     * Toolbar title view bound in initViews. Both title observers write into it, and the last
     * non-empty value from either one wins.
     */
    public AppCompatTextView tvTitle;
    public ActionBarDrawerToggle mToggle;


    /**
     * The order matters: controlNavigationDrawerColors(1) needs the entry fields that initViews
     * binds. The title observers are registered in onCreate but are only dispatched once the
     * activity is started, by which time tvTitle is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes);

        // Resets ContentManager's add-device-window flag each time this screen is created.
        ContentManager.getInstance().setShowaddDeviceWindow(false);

        initActionBar();
        initViews();
        loadScenes();
        controlNavigationDrawerColors(1);
        // A second title source: a non-empty product title replaces whatever the app-title
        // observer last wrote, while null or empty values are ignored.
        ContentManager.getInstance().getProductAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!TextUtils.isEmpty(s))
                    tvTitle.setText(s);
            }
        });

    }

    /**
     * Publishes the scenes title to ContentManager, which reaches tvTitle through the app-title
     * observer in initActionBar. It then replaces the container's content with a new
     * ScenesFragment. The transaction is not added to the back stack, so back goes straight to
     * onBackPressed. Calling this again from the drawer rebuilds the fragment from scratch.
     */
    private void loadScenes() {
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_nav_menu_item_scenes));
        FragmentManager fragmentManager = getSupportFragmentManager();
        ScenesFragment fragment = new ScenesFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer_scenes, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * Asks the user to confirm before logout runs. The token arrives already prefixed with "Bearer
     * " by onClick and is passed on unchanged.
     */
    private void logoutDialog(String deviceId, String token) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        adb.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout);
        // Yes closes the dialog first, so the loading dialog shown by logout is not stacked behind
        // it.
        adb.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout(deviceId, token);

            }
        });
        // not cancelable
        adb.setCancelable(false);
        adb.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = adb.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_closing_session));

        alert.show();
    }

    /**
     * Runs on every online report from the connectivity observer. It sends the stored token, the
     * stored refresh token and a Bearer header built from the same token. When offline it only
     * shows a toast. The loading dialog is closed on the first response, whatever its status.
     */
    private void callRefreshToken() {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }

        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();

        ViewModelProviders.of(this).get(RefreshTokenViewModel.class).callRefreshToken(SharedPreferenceUtils.getToken(this), SharedPreferenceUtils
                .getRefreshToken(this)
                , false, "Bearer " + SharedPreferenceUtils.getToken(this)).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                dialog.dismiss();
                // A null response only closes the loading dialog and leaves the stored tokens as
                // they were.
                if (refreshTokenResponse != null) {
                    switch (refreshTokenResponse.getStatusCode()) {

                        // Each token is stored only when present. For example, a response with a
                        // new token but no refresh token updates the token and keeps the old
                        // refresh token.
                        case 200:
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(ScenesActivity.this, refreshTokenResponse.getToken());
                            }

                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(ScenesActivity.this, refreshTokenResponse.getRefreshtoken());
                            }

                            break;

                        // The session is rejected: any message is shown, then the login flag and
                        // all preferences are cleared. The user is sent to InitialViewActivity
                        // with NEW_TASK and CLEAR_TASK, so no earlier screen stays on the back
                        // stack.
                        case 401:
                            if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(ScenesActivity.this, refreshTokenResponse.getMessage());
                            }
                            ScenesActivity context = ScenesActivity.this;
                            if (context != null) {
                                SharedPreferenceUtils.setIsLoggedIn(ScenesActivity.this, false, "");
                                SharedPreferenceUtils.clearAllPreference(ScenesActivity.this);
                                Intent intent = new Intent(ScenesActivity.this, InitialViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }

                            break;

                        // Any other status, 410 included, only shows a non-empty message; the
                        // stored tokens are left untouched.
                        default:
                            if (refreshTokenResponse.getStatusCode() == 410) {
                                if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(ScenesActivity.this, refreshTokenResponse.getMessage());
                                }

                            } else {
                                if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(ScenesActivity.this, refreshTokenResponse.getMessage());
                                }

                            }

                            break;
                    }
                }
            }
        });
    }

    /**
     * Highlights one drawer entry by id: -1 home, 0 products, 1 scenes, 2 activity log, 3 add
     * product, 4 account, 5 help. The chosen entry gets the clicked drawable and white text, and
     * the other six get the normal drawable and #3A3939. An id outside -1..5 matches no case and
     * changes nothing. The logout and user-name views are never touched. For example, the account
     * tap passes 4.
     */
    private void controlNavigationDrawerColors(int id) {

        switch (id) {

            case -1:

                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_home_navigation.setTextColor(Color.WHITE);
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));


                break;


            case 0:

                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_product_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));

                break;

            case 1:
                // Case 1 is the state onCreate sets up and the scenes drawer entry restores.
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));

                txt_scenes_navigation.setTextColor(Color.WHITE);

                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 2:
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));

                txt_activity_log_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;


            case 3:
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));

                txt_add_product_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;


            case 4:
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));

                txt_account_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;

            case 5:
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));

                txt_help_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
        }

    }




    /**
     * Builds a fresh list from ContentManager's product list. It walks each product's devices in
     * order and keeps those whose type equals "Shade" or "Blind" exactly, so the match is
     * case-sensitive. Each kept device gets its id, name and shade type copied, with position "0"
     * and not selected. For example, a product with devices Shade, Light, Blind yields two
     * entries. The product list, each device list and each device type must be non-null, since
     * they are iterated or have equals called on them.
     */
    public static List<Shade> getShadeList() {
        List<Shade> shadeList = new ArrayList<>();
        for (Datum datum : ContentManager.getInstance().getProductList()) {
            for (Devices devices : datum.getDevices()) {
                if (devices.getDevicetype().equals("Shade") || devices.getDevicetype().equals("Blind")) {
                    Shade shade = new Shade();
                    shade.setDeviceid(devices.getDeviceid());
                    shade.setDevicename(devices.getDevicename());
                    shade.setPosition("0");
                    shade.setSelected(false);
                    shade.setShadetype(devices.getShadetype());
                    shadeList.add(shade);
                }
            }
        }

        return shadeList;
    }


    /**
     * The drawer toggle is registered as a listener with its indicator turned off, so the custom
     * ivHamburger image opens and closes the drawer instead. The home, logout and account fields
     * bound here are bound again in initViews.
     */
    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = findViewById(R.id.nav_view);
        DrawerLayout drawer = findViewById(R.id.nav_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);

        ImageView hamburger = findViewById(R.id.ivHamburger);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_logout_navigation = findViewById(R.id.txt_logout_navigation);
        txt_account_navigation = findViewById(R.id.txt_account_navigation);

        hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the start-edge drawer: open closes it, closed opens it.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });


        // Receives the title that loadScenes publishes. Empty or null values are skipped, so the
        // previous title stays.
        ContentManager.getInstance().getAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    tvTitle.setText(s);
                }
            }
        });

    }

    /**
     * Binds the title and drawer views, fills in the user name, and registers this activity for
     * the add icon and eight drawer entries. The connectivity observer is started last, once every
     * view it may touch has been bound.
     */
    private void initViews() {

        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);

        ImageView ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);

        txt_product_navigation = findViewById(R.id.txt_products_navigation);
        txt_logout_navigation = findViewById(R.id.txt_logout_navigation);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_scenes_navigation = findViewById(R.id.txt_scenes_navigation);
        txt_activity_log_navigation = findViewById(R.id.txt_activity_log_navigation);
        txt_account_navigation = findViewById(R.id.txt_account_navigation);

        txt_username_navigation = findViewById(R.id.txt_user_name_navigation);
        txt_help_navigation = findViewById(R.id.txt_Help_navigation);
        txt_add_product_navigation = findViewById(R.id.txt_add_product_navigation);

        txt_username_navigation.setText(SharedPreferenceUtils.getUserName(this));

        ivAdd.setOnClickListener(this);
        txt_home_navigation.setOnClickListener(this);
        txt_product_navigation.setOnClickListener(this);
        txt_scenes_navigation.setOnClickListener(this);
        txt_logout_navigation.setOnClickListener(this);
        txt_activity_log_navigation.setOnClickListener(this);
        txt_account_navigation.setOnClickListener(this);
        txt_help_navigation.setOnClickListener(this);
        txt_add_product_navigation.setOnClickListener(this);


        initInternetAvailableObserver();
    }

    /**
     * An offline report replaces the offline dialog. An online report dismisses it and refreshes
     * tokens. Because LiveData hands a newly active observer the latest value, a value already set
     * when the screen starts is handled too.
     */
    private void initInternetAvailableObserver() {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean internetAvailable) {
                // The Boolean is auto-unboxed here, so the posted value must be non-null.
                if (!internetAvailable) {
                    // Each offline report closes any previous dialog and builds a new one, so the
                    // field holds the one dismissed when connectivity returns.
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(ScenesActivity.this);
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.show();
                    }
                } else {
                    // The field keeps the dismissed dialog; the next offline report dismisses it
                    // again before replacing it.
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    // Tokens are refreshed on every reconnect, not only the first.
                    callRefreshToken();
                }
            }
        });
    }

    /**
     * Back always opens HomeActivity and finishes this screen, without the CLEAR_TOP flag used by
     * the home drawer entry.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Routes taps by view id. Entries that leave for another screen first update the highlight, so
     * it is correct if the user comes back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Connectivity is checked before the name dialog opens and again on its Submit.
            case R.id.ivAdd:
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
                    return;
                }
                showSceneAddDialog();
                break;

            // Logout needs both a device id and a stored token. "Bearer " is added once here. If
            // either value is null, nothing is shown and only a debug line is logged.
            case R.id.txt_logout_navigation:
                String deviceId = Utils.getDeviceId(this);

                String token = SharedPreferenceUtils.getToken(getApplicationContext());
                if (deviceId != null && token != null) {
                    logoutDialog(deviceId, "Bearer " + token);

                } else {
                    // Logs whether a token exists rather than its value, along with the device id.
                    Log.d("", "onClick: deviceId or token is null, token present: " + (token != null) + " device id" + deviceId);
                }
                break;

            // Opens HomeActivity with CLEAR_TOP and finishes this screen.
            case R.id.txt_home_navigation:
                controlNavigationDrawerColors(-1);

                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;

            case R.id.txt_products_navigation:
            {
                // Promotes the current bridge id to primary before leaving. The activity log,
                // account, help and add-product entries do the same.
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(0);
                Intent toProductScreen = new Intent(this, MainActivity.class);
                toProductScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens MainActivity with id extra 0 and keeps this screen, so back returns here;
                // the drawer is closed afterwards.
                toProductScreen.putExtra(getString(R.string.txt_key_id), 0);
                startActivity(toProductScreen);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            }

            // Stays on this screen: it rebuilds the fragment and restores the scenes highlight.
            case R.id.txt_scenes_navigation:
                loadScenes();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                controlNavigationDrawerColors(1);

                break;

            case R.id.txt_activity_log_navigation:
            {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(ScenesActivity.this);
                controlNavigationDrawerColors(2);
                loadActivityLogScreen();


                break;
            }

            case R.id.txt_account_navigation:
            {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(ScenesActivity.this);
                controlNavigationDrawerColors(4);
                loadAccountScreen();


                break;
            }
            case R.id.txt_Help_navigation:
            {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(ScenesActivity.this);
                controlNavigationDrawerColors(5);
                loadHelpScreen();

                break;
            }
            case R.id.txt_add_product_navigation:
            {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(ScenesActivity.this);
                controlNavigationDrawerColors(3);
                // Unlike activity log, account and help, this entry closes the drawer before
                // launching.
                mNavigationDrawerLayout.closeDrawer(Gravity.START);

                loadSelectProductScreen();

                break;
            }

            default:
                break;
        }
    }

    /**
     * Passes id extra 1 and keeps this screen on the back stack.
     */
    private void loadAccountScreen() {
        Intent intent = new Intent(ScenesActivity.this, AccountActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(intent);
    }

    /**
     * Passes id extra 1 and finishes this screen, so back from the log does not return here.
     */
    private void loadActivityLogScreen() {
        Intent intent = new Intent(ScenesActivity.this, ActivityLogActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(intent);
        finish();
    }

    /**
     * Passes id extra 5 and finishes this screen.
     */
    private void loadHelpScreen() {
        Intent intent = new Intent(ScenesActivity.this, HelpActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 5);
        startActivity(intent);
        finish();
    }

    /**
     * Passes id extra 0 and keeps this screen on the back stack.
     */
    private void loadSelectProductScreen() {
        Intent myIntent = new Intent(ScenesActivity.this, ProductActivityDirect.class);
        myIntent.putExtra(getString(R.string.txt_key_id), 0);

        startActivity(myIntent);
    }

    /**
     * Needs to be online; otherwise it only shows a toast and the user stays logged in. Any
     * response, including null, ends the session locally. Preferences are cleared first and the
     * logged-out flag is written afterwards, so the flag survives the clear. The new task then
     * starts at InitialViewActivity.
     */
    private void logout(String deviceId, String token) {
        if (!Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();


        ViewModelProviders.of(this).get(LogoutViewModel.class).callLogout(deviceId, false, token).observe(this, new Observer<LogoutResponse>() {
            @Override
            public void onChanged(LogoutResponse logoutResponse) {
                dialog.dismiss();

                SharedPreferenceUtils.clearAllPreference(getApplicationContext());
                SharedPreferenceUtils.setIsLoggedIn(ScenesActivity.this, false, "");

                Intent intent = new Intent(ScenesActivity.this, InitialViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Asks for a new scene name in a non-cancelable dialog built on the casement-window layout,
     * with its texts swapped for the scene strings. The name field is prefilled with the default
     * scene string, a space, and Utils.getHighestDefaultNumberOfScene(). The input filter allows
     * 41 characters, but the watcher enables Submit only for 2 to 40 trimmed characters, so a
     * 41-character name disables it. The prefill is set before the watcher is attached, so Submit
     * starts in the layout's own state until the first edit.
     */
    public void showSceneAddDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_casement_window);
        // These locals shadow the tvTitle field, so the title set below belongs to the dialog, not
        // the toolbar.
        AppCompatTextView tvTitle, tvNameProduct, tvSubmit, tvCancel;
        View view2;
        final AppCompatEditText etProductName;

        tvTitle = dialog.findViewById(R.id.tvTitle);
        tvNameProduct = dialog.findViewById(R.id.tvNameProduct);
        etProductName = dialog.findViewById(R.id.etProductName);
        tvSubmit = dialog.findViewById(R.id.tvSubmit);
        tvCancel = dialog.findViewById(R.id.tvCancel);
        view2 = dialog.findViewById(R.id.view2);

        tvTitle.setText(getString(R.string.txt_dialog_new_scene));
        tvNameProduct.setText(getString(R.string.txt_dialog_give_name_to_scene));
        etProductName.setText(getString(R.string.txt_default_scene) + " " + Utils.getHighestDefaultNumberOfScene());
        etProductName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(41)});
        // Puts the cursor after the prefilled name so typing appends to it.
        etProductName.setSelection(etProductName.getText().length());

        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // name must be 2 to 40 characters long
                if ((etProductName.getText().toString().trim().length() >= 2) && (etProductName.getText().toString().trim().length() <= 40)) {
                    if (!tvSubmit.isEnabled()) {
                        tvSubmit.setEnabled(true);
                    }
                    tvSubmit.setTextColor(getResources()
                            .getColor(R.color.colorBlack));
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setTextColor(getResources()
                            .getColor(R.color.colorPrimary));
                }
            }
        });


        // Connectivity is checked again because it can drop while the dialog is open; when
        // offline, the dialog stays open. The raw, untrimmed text is passed on with the edit flag
        // false, so surrounding spaces reach ScenesAddActivity.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
                    return;
                }

                dialog.dismiss();
                Intent intent = new Intent(ScenesActivity.this, ScenesAddActivity.class);
                intent.putExtra(getString(R.string.txt_key_scene_name), etProductName.getText().toString());
                intent.putExtra(getString(R.string.txt_key_scene_is_edit), false);
                startActivity(intent);
            }
        });
        // Cancel is the only way out other than Submit, since the dialog ignores back and outside
        // taps.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
