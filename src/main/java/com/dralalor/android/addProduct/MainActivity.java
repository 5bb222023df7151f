/*
 * Hosts the product list screen inside a navigation drawer. On creation it builds the toolbar and
 * drawer, routes every drawer entry and the add icon through this activity's click handler, and
 * places a product list fragment in the container. That fragment gets an id and a bridge id taken
 * from the launching intent or from stored preferences. The toolbar title follows a shared title
 * value that loadProducts sets before swapping the fragment. Drawer clicks either reload the list
 * in place, open another activity or start a confirm-then-logout flow. A connectivity observer
 * shows an offline dialog and, when the connection returns, refreshes the stored tokens, sending
 * the user to the initial screen if the server answers 401.
 */
package com.dralalor.android.addProduct;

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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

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
import com.dralalor.android.addProduct.products.ProductsFragment;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

public class MainActivity extends DralalorBaseActivity implements View.OnClickListener {

    /**
     * Drawer looked up again in initViews so click handlers can close it after navigating.
     */
    public DrawerLayout mNavigationDrawerLayout;

    public AppCompatTextView tvTitle;
    public TextView txt_home_navigation;
    public TextView txt_scenes_navigation;
    public TextView txt_product_navigation;
    public TextView txt_logout_navigation;
    public TextView txt_activity_log_navigation;
    public TextView txt_account_navigation;
    public TextView txt_username_navigation;
    public TextView txt_add_product_navigation;
    public Toolbar toolbar;
    public TextView txt_help_navigation;
    public ActionBarDrawerToggle mToggle;
    /**
     * Last offline dialog created by the connectivity observer, kept so it can be dismissed before
     * a new one is shown or once the connection returns; null until the first offline event.
     */
    public AlertDialog offlineAlertDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproduct);
        ContentManager.getInstance().setShowaddDeviceWindow(false);
        // initActionBar must run before initViews: it is the only place txt_logout_navigation is
        // assigned, and initViews then gives that field a click listener, which would fail on a
        // null field if the order were reversed.
        initActionBar();
        initViews();

        int id = 0;
        String productBridgeId = null;
        Bundle extras = getIntent().getExtras();

        // The stored bridge id is the default, and an intent extra under the bridge id key
        // overrides it even when that extra holds null. Bundle.getInt returns 0 when "ID" is
        // absent, so extras without "ID" act like no extras. For example, extras {ID=3} with no
        // bridge key give loadProducts(3, stored bridge id).
        productBridgeId = SharedPreferenceUtils.getBridgeId(this);
        if (extras != null) {
            id = extras.getInt("ID");
            if (extras.containsKey(getString(R.string.txt_key_product_bridge_id))) {
                productBridgeId = extras.getString(getString(R.string.txt_key_product_bridge_id));
            }
        }

        loadProducts(id, productBridgeId);
    }

    /**
     * Sets the shared title first so the toolbar observer shows the products label, then replaces
     * whatever sits in llContainer with a fresh ProductsFragment carrying the id and bridge id.
     * Because replace is used and no back-stack entry is added, a later call from the drawer swaps
     * the list in place, and Back leaves the activity rather than returning to an earlier list.
     */
    private void loadProducts(int id, String productBridgeId) {
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_nav_menu_item_products));
        Fragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putInt(getString(R.string.txt_key_id), id);
        args.putString(getString(R.string.txt_key_product_bridge_id), productBridgeId);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * setCancelable(false) keeps Back and outside taps from closing the prompt, so only Yes, which
     * runs logout with the same device id and Bearer token, or No can close it.
     */
    private void logoutDialog(String deviceId, String token) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.txt_alert_button_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        logout(deviceId, token);
                    }
                });

        builder.setNegativeButton(getString(R.string.txt_alert_button_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert11 = builder.create();
        alert11.setTitle(getString(R.string.txt_alert_tittle_closing_session));
        alert11.show();
    }

    private void logout(String deviceId, String token) {
        // Offline check comes before any dialog or request, so when offline the user only sees a
        // toast and the session stays as it is.
        if (!Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }

        Dialog dialog = Utils.showLoadingDialog(MainActivity.this);
        dialog.show();

        ViewModelProviders.of(this)
                .get(LogoutViewModel.class)
                .callLogout(deviceId, false, token).observe(this, new Observer<LogoutResponse>() {
            @Override
            public void onChanged(LogoutResponse logoutResponse) {
                // The observer acts on any emitted value without reading the response, so local
                // session data is wiped and the user lands on the initial screen whatever the
                // server answered.
                dialog.dismiss();
                SharedPreferenceUtils.clearAllPreference(MainActivity.this.getApplicationContext());
                SharedPreferenceUtils.setIsLoggedIn(MainActivity.this, false, "");

                Intent activityIntent = new Intent(MainActivity.this, InitialViewActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(activityIntent);
                // Clearing the task keeps Back from returning to the logged-in screens.
                finish();
            }
        });
    }

    /**
     * Makes the toolbar the action bar and attaches a drawer toggle with its own indicator turned
     * off, so the drawer is opened through the custom hamburger image, which toggles it on the
     * start edge.
     */
    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);
        final DrawerLayout drawer = findViewById(R.id.nav_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.app_name,
                R.string.app_name
        );
        drawer.addDrawerListener(toggle);
        // With the indicator disabled, syncState below draws no toggle icon; the ivHamburger
        // listener does the opening and closing instead.
        toggle.setDrawerIndicatorEnabled(false);

        ImageView ivhamburger = findViewById(R.id.ivHamburger);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_logout_navigation = findViewById(R.id.txt_logout_navigation);

        ivhamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean drawerOpen = drawer.isDrawerOpen(Gravity.START);
                if (drawerOpen)
                    drawer.closeDrawer(Gravity.START);
                else
                    drawer.openDrawer(Gravity.START);
            }
        });

        // This toggle listener on the products entry lasts only until initViews runs, because a
        // view keeps a single click listener and initViews sets the activity's onClick on the same
        // view as txt_product_navigation.
        TextView txt_products_navigation = findViewById(R.id.txt_products_navigation);
        toggle.syncState();
        txt_products_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean drawerOpen = drawer.isDrawerOpen(Gravity.START);
                if (drawerOpen)
                    drawer.closeDrawer(Gravity.START);
                else
                    drawer.openDrawer(Gravity.START);
            }
        });

        // LiveData delivers to this observer only once the activity is started, which is after
        // initViews has assigned tvTitle. Null or empty titles are ignored, so the previous title
        // stays on screen.
        ContentManager.getInstance().getAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
    }

    /**
     * Looks up the drawer entries, shows the stored user name and sends every entry plus the add
     * icon to onClick. It then highlights the products entry (index 0), since this screen opens on
     * the product list, and starts watching connectivity.
     */
    private void initViews() {
        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);

        ImageView ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        txt_product_navigation = findViewById(R.id.txt_products_navigation);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_scenes_navigation = findViewById(R.id.txt_scenes_navigation);
        txt_activity_log_navigation = findViewById(R.id.txt_activity_log_navigation);
        txt_account_navigation = findViewById(R.id.txt_account_navigation);
        txt_username_navigation = findViewById(R.id.txt_user_name_navigation);
        txt_add_product_navigation = findViewById(R.id.txt_add_product_navigation);
        txt_help_navigation = findViewById(R.id.txt_Help_navigation);

        txt_username_navigation.setText(SharedPreferenceUtils.getUserName(this));

        ivAdd.setOnClickListener(this);
        txt_home_navigation.setOnClickListener(this);
        txt_product_navigation.setOnClickListener(this);
        txt_scenes_navigation.setOnClickListener(this);
        txt_logout_navigation.setOnClickListener(this);
        txt_activity_log_navigation.setOnClickListener(this);
        txt_account_navigation.setOnClickListener(this);
        // txt_logout_navigation above was assigned in initActionBar, not in this method.
        txt_add_product_navigation.setOnClickListener((this));
        txt_help_navigation.setOnClickListener(this);

        controlNavigationDrawerColors(0);

        initInternetAvailableObserver();

    }

    /**
     * Marks one drawer entry with the clicked background and white text and resets the others to
     * the normal background and text colour. The index map is -1 home, 0 products, 1 scenes, 2
     * activity log, 3 add product, 4 account and 5 help; any other value changes nothing. The
     * logout entry is not restyled in any case.
     */
    private void controlNavigationDrawerColors(int navMenuIndex) {
        switch (navMenuIndex) {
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
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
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
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));

                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            case 1:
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
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by the id of the clicked view; ids with no case, such as an unlisted view, do
        // nothing.
        switch (view.getId()) {
            case R.id.ivAdd:
                // Adding a product requires connectivity; when online it opens the add-product
                // host with id 0, the same as the drawer's add-product entry.
                if (!Utils.isOnline(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
                    return;
                }

                Intent addproductIntent = new Intent(MainActivity.this, ProductActivityDirect.class);
                addproductIntent.putExtra(getString(R.string.txt_key_id), 0);
                startActivity(addproductIntent);
                break;

            case R.id.txt_logout_navigation:
                // Logout goes ahead only when both the device id and the stored token exist, and
                // the token is prefixed to form the authorization value, so a stored "abc" becomes
                // "Bearer abc". If either is null, only a debug log line is written and nothing
                // else happens.
                String deviceId = Utils.getDeviceId(MainActivity.this);
                String token = SharedPreferenceUtils.getToken(getApplicationContext());
                if (deviceId != null && token != null) {
                    token = "Bearer " + token;
                    logoutDialog(deviceId, token);
                } else
                    Log.d("", "onClick: deviceId or token is null ");
                break;

            case R.id.txt_home_navigation:
                // Home is the one entry that finishes this activity: CLEAR_TOP brings back an
                // existing home instance on the stack, and finish keeps this screen from staying
                // underneath it.
                controlNavigationDrawerColors(-1);
                Intent HomeIntent = new Intent(this, HomeActivity.class);
                HomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(HomeIntent);
                finish();
                break;

            case R.id.txt_scenes_navigation:
                // Every entry except home and logout first calls
                // setCurrentBridgeIdAsPrimaryBridgeId before navigating.
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(1);
                Intent scenesIntent = new Intent(this, ScenesActivity.class);
                scenesIntent.putExtra(getString(R.string.txt_key_id), 1);
                startActivity(scenesIntent);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.txt_products_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                // Reloads the list in place with id 0 and the stored bridge id, so any bridge id
                // passed in the original intent is not used again.
                loadProducts(0, SharedPreferenceUtils.getBridgeId(MainActivity.this));
                controlNavigationDrawerColors(0);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.txt_activity_log_navigation:
                // Activity log, account and help open their screens without closing the drawer,
                // unlike scenes, products and add product.
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(2);
                loadActivityLogScreen();
                break;

            case R.id.txt_account_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(4);
                loadAccountScreen();
                break;

            case R.id.txt_add_product_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(3);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                loadSelectProductScreen();
                break;

            case R.id.txt_Help_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(5);
                loadHelpScreen();
                break;
        }
    }

    /**
     * Each of the load* helpers below passes id 1 to the screen it opens, except the add-product
     * host, whose id picks its screen: 0 is the product list.
     */
    private void loadSelectProductScreen() {
        // Id 0 here opens the add-product host on its product list.
        Intent selectProductIntent = new Intent(this, ProductActivityDirect.class);
        selectProductIntent.putExtra(getString(R.string.txt_key_id), 0);
        startActivity(selectProductIntent);
    }

    private void loadAccountScreen() {
        Intent accountIntent = new Intent(this, AccountActivity.class);
        accountIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(accountIntent);
    }

    private void loadActivityLogScreen() {
        Intent logIntent = new Intent(this, ActivityLogActivity.class);
        logIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(logIntent);
    }

    private void loadHelpScreen() {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        helpIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(helpIntent);
    }

    /**
     * On a false value it dismisses any previous offline dialog before creating and showing a new
     * one, so this field never tracks two at once. On true it refreshes the token only if an
     * offline dialog was ever created. Because the field is not reset after dismissal, once any
     * offline event has happened every later true value triggers a refresh.
     */
    private void initInternetAvailableObserver() {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInternetAvailable) {
                if (!isInternetAvailable) {
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(MainActivity.this);
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.show();
                    }
                } else {
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                        callRefreshToken();
                    }
                }
            }
        });
    }

    private void callRefreshToken() {
        // A second connectivity check protects the request even though it is usually reached right
        // after a true connectivity value.
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }

        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();

        // Sends the current token, the refresh token and the same token again as a "Bearer "
        // authorization value, all read from preferences at call time.
        ViewModelProviders.of(this)
                .get(RefreshTokenViewModel.class)
                .callRefreshToken(SharedPreferenceUtils.getToken(this), SharedPreferenceUtils.getRefreshToken(this),
                        false, "Bearer " + SharedPreferenceUtils.getToken(this))
                .observe(this, new Observer<RefreshTokenResponse>() {
                    @Override
                    public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                        // The loading dialog is dismissed for every result; a null response does
                        // nothing further.
                        dialog.dismiss();
                        if (refreshTokenResponse != null) {
                            int statusCode = refreshTokenResponse.getStatusCode();
                            switch (statusCode) {
                                case 200:
                                    // On 200 each token is stored only when non-null, so a
                                    // response carrying only a new access token keeps the old
                                    // refresh token.
                                    if (refreshTokenResponse.getToken() != null) {
                                        SharedPreferenceUtils.setToken(MainActivity.this, refreshTokenResponse.getToken());
                                    }

                                    if (refreshTokenResponse.getRefreshtoken() != null) {
                                        SharedPreferenceUtils.setRefreshToken(MainActivity.this, refreshTokenResponse.getRefreshtoken());
                                    }
                                    break;

                                // A 401 ends the session the same way as logout: optional toast,
                                // logged-out flag, cleared preferences, then the initial screen in
                                // a fresh task and finish.
                                case 401:
                                    if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                        Utils.showToast(MainActivity.this, refreshTokenResponse.getMessage());
                                    }
                                    if (MainActivity.this != null) {
                                        SharedPreferenceUtils.setIsLoggedIn(MainActivity.this, false, "");
                                        SharedPreferenceUtils.clearAllPreference(MainActivity.this);

                                        Intent activityIntent = new Intent(MainActivity.this, InitialViewActivity.class);
                                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(activityIntent);
                                        finish();
                                    }
                                    break;

                                // A 410 and any other status only show the server message when it
                                // is non-empty; the stored tokens stay unchanged.
                                case 410:
                                    if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                        Utils.showToast(MainActivity.this, refreshTokenResponse.getMessage());
                                    }
                                    break;
                                default:
                                    if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                        Utils.showToast(MainActivity.this, refreshTokenResponse.getMessage());
                                    }
                                    break;
                            }
                        }
                    }
                });
    }
}
