/*
 * Drives the home screen from shared state in ContentManager. onCreate wires the views, the drawer
 * and the push observers, then either refreshes the tokens and loads home once that is done, or
 * loads home at once. Loading registers the FCM token until a registration succeeds and fetches
 * the bridge list. getHomeBridgeId picks the current bridge, and selectBridge draws the rows, then
 * takes that bridge's products and scenes from the per-bridge maps or fetches them. Most requests
 * check the network, show a loading dialog and observe one reply: 200 updates state and views, 401
 * clears the session, anything else shows the server's message.
 */
package com.dralalor.android.home.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.fcm.FactoryResetResponse;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.adapter.ScenesRecyclerViewAdapter;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.products.CommonShadePositionResponse;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRequest;
import com.dralalor.android.home.model.registerFcm.RegisterFcmResponse;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.getsceneList.SceneListResponse;
import com.dralalor.android.scenes.model.playscene.PlaySceneResponse;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.scenes.viewmodel.ScenesViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen every sign in lands on: the account's bridges with their online state, and for
 * the current bridge its products (devices' states, a shade position for shade products) and its
 * scenes to play. It carries the shared navigation drawer, refreshes the token when Splash asked
 * for it, registers the FCM token once, and redraws on the bridge offline, resync and factory
 * reset pushes.
 */
public class HomeActivity extends DralalorBaseActivity implements View.OnClickListener {

    // The drawer rows in highlight order: -1 Home, 0 Products, 1 Scenes, 2 Activity log, 3 Add product,
    // 4 Account, 5 Help, as on the other screens.
    private static final int[] NAVIGATION_ROWS = {R.id.txt_home_navigation, R.id.txt_products_navigation,
            R.id.txt_scenes_navigation, R.id.txt_activity_log_navigation, R.id.txt_add_product_navigation,
            R.id.txt_account_navigation, R.id.txt_Help_navigation};
    /**
     * Holds every NAVIGATION_ROWS entry and the logout row; onClick, loadScreen and onBackPressed
     * close it.
     */
    public DrawerLayout mNavigationDrawerLayout;
    /**
     * Both containers are emptied and rebuilt in code on every showBridges or showProducts call.
     */
    public LinearLayout llBridges, llProducts;
    /**
     * Visible only while the current bridge is listed as offline.
     */
    public AppCompatTextView tvBridgeOffline;
    /**
     * Starts empty; selectBridge and apiCallToGetSceneList fill it with the current bridge's
     * scenes.
     */
    public ScenesRecyclerViewAdapter scenesRecyclerViewAdapter;
    public ScenesViewModel scenesViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Created before initViews, because the scene click listener and every scene fetch use it.
        scenesViewModel = ViewModelProviders.of(this).get(ScenesViewModel.class);
        initViews();
        initActionBar();
        initPushObservers();
        // Clears the reload flag so that onResume, which runs right after onCreate, does not fetch
        // the bridge list a second time.
        ContentManager.getInstance().refreshHomePage(false);
        // Splash flags the token refresh on every signed-in start. The refresh replaces the token,
        // so home loads once it is done.
        if (ContentManager.getInstance().isRefreshTokenApi()) {
            ContentManager.getInstance().setRefreshTokenApi(false);
            callRefreshToken();
        } else {
            loadHome();
        }
    }

    private void loadHome() {
        // Registration runs alongside the bridge fetch rather than before it, and is skipped once
        // a 200 reply has set the flag.
        if (!ContentManager.getInstance().ismIsFcmTokenUpdate()) {
            apiCallToUpdateFCMToken();
        }
        apiCallToGetBridgeList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screens that remove a bridge or change devices set the flag, so home reloads on return.
        if (ContentManager.getInstance().getRefreshHomePageStatus()) {
            ContentManager.getInstance().refreshHomePage(false);
            apiCallToGetBridgeList();
        }
        // Highlights Home again after returning from a screen whose drawer row was highlighted on
        // the way out.
        controlNavigationDrawerColors(-1);
    }

    private void initViews() {
        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);
        llBridges = findViewById(R.id.ll_home_bridges);
        llProducts = findViewById(R.id.ll_home_products);
        tvBridgeOffline = findViewById(R.id.tv_home_bridge_offline);

        // A tap on a row plays that scene on the current bridge.
        RecyclerView rvScenes = findViewById(R.id.rv_home_scenes);
        rvScenes.setLayoutManager(new LinearLayoutManager(this));
        scenesRecyclerViewAdapter = new ScenesRecyclerViewAdapter(this, new ArrayList<>());
        rvScenes.setAdapter(scenesRecyclerViewAdapter);
        scenesRecyclerViewAdapter.setOnClickListener(new ScenesRecyclerViewAdapter.SceneClickListener() {
            @Override
            public void onClicked(int clickedPosition, View clickedView) {
                // NO_POSITION (-1) means the row is no longer bound, and indexing the data with it
                // would throw.
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    apiCallToPlayScene(scenesRecyclerViewAdapter.data.get(clickedPosition).getSceneid());
                }
            }
        });

        TextView txt_username_navigation = findViewById(R.id.txt_user_name_navigation);
        txt_username_navigation.setText(SharedPreferenceUtils.getUserName(this));
        // Every row in the array, Home included, goes to onClick; logout is wired separately
        // because it is not part of the highlight order.
        for (int row : NAVIGATION_ROWS) {
            findViewById(row).setOnClickListener(this);
        }
        findViewById(R.id.txt_logout_navigation).setOnClickListener(this);
    }

    /**
     * The hamburger image opens and closes the drawer, as on the other screens.
     */
    private void initActionBar() {
        findViewById(R.id.ivHamburger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mNavigationDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mNavigationDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * The push service updates ContentManager's bridge list before these fire. The flags keep a
     * value left from an earlier push from reloading a newly created screen.
     */
    private void initPushObservers() {
        ContentManager.getInstance().getBridgeOfflineObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOffline) {
                // Only the rows and the offline banner are redrawn from the list the push service
                // updated; the observed value itself is not read.
                showBridges();
            }
        });
        ContentManager.getInstance().getFactoryResetStatusObsrver().observe(this, new Observer<FactoryResetResponse>() {
            @Override
            public void onChanged(FactoryResetResponse factoryResetResponse) {
                // The flag is cleared before the reload, so this push is handled once.
                if (ContentManager.getInstance().isFactoryResetStatusReceived()) {
                    ContentManager.getInstance().setFactoryResetStatusReceived(false);
                    apiCallToGetBridgeList();
                }
            }
        });
        // "1" bridges, "2" products, "3" scenes, as in DralalorBaseActivity.
        ContentManager.getInstance().resyncFcmObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String action) {
                if (ContentManager.getInstance().isResyncNotificationReceived()) {
                    // Read when the push arrives, so products or scenes are refetched for
                    // whichever bridge is current at that moment.
                    String bridgeId = ContentManager.getInstance().getCurrentBridgeId();
                    switch (action) {
                        case "1":
                            apiCallToGetBridgeList();
                            break;
                        case "2":
                            apiCallToGetProducts(bridgeId);
                            break;
                        case "3":
                            apiCallToGetSceneList(bridgeId);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void controlNavigationDrawerColors(int selectedPosition) {
        for (int i = 0; i < NAVIGATION_ROWS.length; i++) {
            // Home is -1, so the row index is selectedPosition + 1. For example, -1 highlights
            // index 0 (Home), 2 highlights index 3 (Activity log) and 5 highlights index 6 (Help);
            // every other row gets the normal style and grey text.
            boolean selected = i == selectedPosition + 1;
            TextView row = findViewById(NAVIGATION_ROWS[i]);
            row.setBackground(getDrawable(selected ? R.drawable.nav_text_view_clicked_style : R.drawable.nav_text_view_normal_style));
            row.setTextColor(selected ? Color.WHITE : Color.parseColor("#3A3939"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_home_navigation:
                controlNavigationDrawerColors(-1);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.txt_products_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(0);
                // The second argument becomes the id extra read by the target screen. Add product
                // opens ProductActivityDirect with 0, while a bridge's long press opens it with 2.
                loadScreen(MainActivity.class, 0);
                break;
            case R.id.txt_scenes_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(1);
                loadScreen(ScenesActivity.class, 1);
                break;
            case R.id.txt_activity_log_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(2);
                ContentManager.getInstance().setAppTitle(getString(R.string.txt_tittle_security_events));
                loadScreen(ActivityLogActivity.class, 2);
                break;
            case R.id.txt_add_product_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(3);
                loadScreen(ProductActivityDirect.class, 0);
                break;
            case R.id.txt_account_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(4);
                loadScreen(AccountActivity.class, 1);
                break;
            case R.id.txt_Help_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(5);
                loadScreen(HelpActivity.class, 1);
                break;
            case R.id.txt_logout_navigation:
                String deviceId = Utils.getDeviceId(this);
                // Without a device id the tap does nothing: no dialog opens and no message is
                // shown.
                if (deviceId != null) {
                    // The token is read at tap time and fixed for the dialog and the logout
                    // request.
                    showConfirmLogoutAlertDialog(deviceId, "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext()));
                }
                break;
        }
    }

    private void loadScreen(Class<?> screen, int id) {
        Intent intent = new Intent(this, screen);
        // Passed under the key from R.string.txt_key_id. The drawer is closed after starting the
        // screen, so it is shut when the user comes back.
        intent.putExtra(getString(R.string.txt_key_id), id);
        startActivity(intent);
        mNavigationDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press with the drawer closed leaves the screen.
        if (mNavigationDrawerLayout.isDrawerOpen(Gravity.START)) {
            mNavigationDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The 401 answer of every call here, and a done logout: clear the session and restart at the
     * landing screen.
     */
    private void logoutOnUnauthorized(String message) {
        showMessage(message);
        SharedPreferenceUtils.setIsLoggedIn(this, false, "");
        SharedPreferenceUtils.clearAllPreference(this);
        Intent intent = new Intent(this, InitialViewActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back cannot lead to a
        // signed-in screen; finish ends this one as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showMessage(String message) {
        // Null or empty messages are skipped, which lets a successful logout pass null without a
        // toast.
        if (!TextUtils.isEmpty(message)) {
            Utils.showToast(this, message);
        }
    }

    private String getBearerToken() {
        // Read from preferences on every call, so once callRefreshToken stores a new token, every
        // later request uses it.
        return "Bearer " + SharedPreferenceUtils.getToken(this);
    }

    private void apiCallToGetBridgeList() {
        // When offline, only a toast appears and no request is sent; the screen keeps what it
        // already shows.
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        // Lists the bridges of the signed-in user id kept in preferences.
        String url = "bridge/api/bridge/getlist?userid=" + SharedPreferenceUtils.getLoggedInId(this);
        homeViewModel.getBridgeList(url, false, getBearerToken()).observe(this, new Observer<BridgeListResponse>() {
            @Override
            public void onChanged(BridgeListResponse bridgeListResponse) {
                // The dialog closes on any delivered value, null included, before the status is
                // checked; a null reply changes nothing else.
                dialog.dismiss();
                if (bridgeListResponse != null) {
                    switch (bridgeListResponse.getStatusCode()) {
                        case 200:
                            // A missing list is treated as no bridges, so the account's screen is
                            // still cleared.
                            List<BridgeList> bridgeLists = bridgeListResponse.getBridgeList() != null
                                    ? bridgeListResponse.getBridgeList() : new ArrayList<>();
                            ContentManager.getInstance().setBridgeLists(bridgeLists);
                            // The cached per-bridge products and scenes are dropped, so
                            // selectBridge fetches fresh ones for the new list instead of showing
                            // older entries.
                            ContentManager.getInstance().getTotalProductListMap().clear();
                            ContentManager.getInstance().getTotalSceneListMap().clear();
                            if (bridgeLists.size() > 0) {
                                // Runs only when at least one bridge exists, which getHomeBridgeId
                                // needs for its fallback to the first bridge.
                                selectBridge(getHomeBridgeId(bridgeLists));
                            } else {
                                // With no bridges, the rows, products and scenes are all emptied,
                                // and the banner hides because no current row exists.
                                showBridges();
                                showProducts(new ArrayList<>());
                                scenesRecyclerViewAdapter.setItems(new ArrayList<>());
                            }
                            break;
                        case 401:
                            // 401 ends the session; other codes only show the server's message and
                            // leave the screen as it was.
                            logoutOnUnauthorized(bridgeListResponse.getMessage());
                            break;
                        default:
                            showMessage(bridgeListResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The stored bridge stays current while it is listed, else the bridge last highlighted on home,
     * else the first one.
     */
    private String getHomeBridgeId(List<BridgeList> bridgeLists) {
        // Example with bridges A, B and C, stored id C and highlighted B: the loop notes B but
        // returns C when it reaches C. With stored id D and highlighted B it returns B, and with
        // neither listed it returns A.
        String bridgeId = bridgeLists.get(0).getBridgeid();
        for (BridgeList bridge : bridgeLists) {
            if (bridge.getBridgeid().equals(SharedPreferenceUtils.getBridgeId(this))) {
                return bridge.getBridgeid();
            }
            if (bridge.getBridgeid().equals(ContentManager.getInstance().getmHomePageHighlightedBridge())) {
                bridgeId = bridge.getBridgeid();
            }
        }
        return bridgeId;
    }

    /**
     * Makes the bridge current for home and the other screens, then shows its products and scenes,
     * from the per-bridge maps when they were already loaded.
     */
    private void selectBridge(String bridgeId) {
        // The id is saved to ContentManager and preferences before showBridges, so the new row is
        // drawn highlighted. It is also saved before the fetches, whose replies are drawn only
        // while their bridge is still current.
        ContentManager.getInstance().setBridgeId(bridgeId);
        ContentManager.getInstance().setmHomePageHighlightedBridge(bridgeId);
        SharedPreferenceUtils.setBridgeID(this, bridgeId);
        showBridges();
        // Products and scenes are looked up separately, so one may come from the cache while the
        // other is fetched.
        List<Datum> products = ContentManager.getInstance().getTotalProductListMap().get(bridgeId);
        if (products != null) {
            ContentManager.getInstance().saveProductList(products);
            showProducts(products);
        } else {
            apiCallToGetProducts(bridgeId);
        }
        List<Scene> scenes = ContentManager.getInstance().getTotalSceneListMap().get(bridgeId);
        if (scenes != null) {
            ContentManager.getInstance().setmSceneList(scenes);
            scenesRecyclerViewAdapter.setItems(scenes);
        } else {
            apiCallToGetSceneList(bridgeId);
        }
    }

    /**
     * One row per bridge: its name and online state, the current one highlighted; a tap makes it
     * current, a long press opens its details.
     */
    private void showBridges() {
        // All rows are removed first, so repeated calls from pushes and taps never duplicate rows.
        llBridges.removeAllViews();
        String currentBridgeId = ContentManager.getInstance().getCurrentBridgeId();
        boolean isCurrentBridgeOffline = false;
        for (BridgeList bridge : ContentManager.getInstance().getBridgeLists()) {
            // With no current bridge set, the comparison is false for every row and nothing is
            // highlighted.
            boolean isCurrent = bridge.getBridgeid().equals(currentBridgeId);
            TextView tvBridge = new TextView(this);
            // The online or offline string resource formats the bridge name into the row text.
            tvBridge.setText(getString(bridge.isBridgeOnline() ? R.string.txt_home_bridge_online : R.string.txt_home_bridge_offline,
                    bridge.getBridgename()));
            tvBridge.setTextColor(ContextCompat.getColor(this, bridge.isBridgeOnline() ? R.color.colorBridgeOnline : R.color.colorBridgeOffline));
            tvBridge.setBackgroundColor(ContextCompat.getColor(this, isCurrent ? R.color.colorHomeSelected : R.color.colorHomeRow));
            // setPadding takes pixels, so the spacing varies with screen density.
            tvBridge.setPadding(24, 24, 24, 24);
            tvBridge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectBridge(bridge.getBridgeid());
                }
            });
            // A long press opens the bridge's details (rename, chime, backups, remove).
            tvBridge.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ContentManager.getInstance().setBridgeDetails(bridge);
                    loadScreen(ProductActivityDirect.class, 2);
                    // Returning true consumes the long press, so the tap listener does not also
                    // select the bridge.
                    return true;
                }
            });
            llBridges.addView(tvBridge);
            // The banner follows only the current bridge; other offline bridges show it only
            // through their row color.
            if (isCurrent && !bridge.isBridgeOnline()) {
                isCurrentBridgeOffline = true;
            }
        }
        tvBridgeOffline.setVisibility(isCurrentBridgeOffline ? View.VISIBLE : View.GONE);
    }

    private void apiCallToGetProducts(String bridgeId) {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        String url = "bridge/api/productmanagement/getproductlist?bridgeid=" + bridgeId;
        homeViewModel.getProductList(url, false, getBearerToken()).observe(this, new Observer<ProductListResponse>() {
            @Override
            public void onChanged(ProductListResponse productListResponse) {
                dialog.dismiss();
                if (productListResponse != null) {
                    switch (productListResponse.getStatusCode()) {
                        case 200:
                            List<Datum> products = productListResponse.getData() != null
                                    ? productListResponse.getData() : new ArrayList<>();
                            // Cached under the requested bridge even after the user has moved on,
                            // so switching back reuses the cached products.
                            ContentManager.getInstance().getTotalProductListMap().put(bridgeId, products);
                            // A reply for a bridge that is no longer current, for example after a
                            // quick tap on another row, is kept in the map but not drawn over the
                            // newer bridge's products.
                            if (bridgeId.equals(ContentManager.getInstance().getCurrentBridgeId())) {
                                ContentManager.getInstance().saveProductList(products);
                                showProducts(products);
                            }
                            break;
                        case 401:
                            logoutOnUnauthorized(productListResponse.getMessage());
                            break;
                        default:
                            showMessage(productListResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * One row per product with its devices' states; a product with shades or blinds also gets a
     * position slider that sends the position on release (not the Unassigned group, which has no
     * product id to send).
     */
    private void showProducts(List<Datum> products) {
        llProducts.removeAllViews();
        for (Datum product : products) {
            StringBuilder text = new StringBuilder(product.getProductname());
            // When a product has several shades, the last one listed sets the slider's start
            // position.
            Devices shade = null;
            if (product.getDevices() != null) {
                for (Devices device : product.getDevices()) {
                    // Example: a product with a shade at "40" and a sensor of action type "2" with
                    // value "1" shows the product name, then a line with the position text for 40,
                    // then a line with the opened text.
                    text.append("\n  ").append(device.getDevicename()).append(": ").append(getDeviceState(device));
                    if (isShade(device)) {
                        shade = device;
                    }
                }
            }
            TextView tvProduct = new TextView(this);
            tvProduct.setText(text);
            tvProduct.setTextColor(Color.parseColor("#3A3939"));
            tvProduct.setPadding(24, 16, 24, 8);
            llProducts.addView(tvProduct);
            // No slider is added without a shade or without a product id to send.
            if (shade != null && !TextUtils.isEmpty(product.getProductid())) {
                SeekBar sbShadePosition = new SeekBar(this);
                // The slider runs from 0 to 100 and starts at the shade's actionvalue1, or at 0
                // when that is empty.
                sbShadePosition.setMax(100);
                if (!TextUtils.isEmpty(shade.getActionvalue1())) {
                    sbShadePosition.setProgress(Integer.parseInt(shade.getActionvalue1()));
                }
                sbShadePosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Only the release sends a request, so dragging from 10 to 80 sends one
                        // request with "80", not one per step.
                        apiCallToSetShadePosition(product, String.valueOf(seekBar.getProgress()));
                    }
                });
                llProducts.addView(sbShadePosition);
            }
        }
    }

    /**
     * Tamper first; a shade tells its position, an open/close sensor (action type "2") is open on
     * "1", a lock (action type "3") is unlocked on "0", as on the products screen.
     */
    private String getDeviceState(Devices device) {
        // A tampered device shows the tamper text even when it is a shade, a sensor or a lock.
        if ("true".equalsIgnoreCase(device.getIstampered())) {
            return getString(R.string.txt_home_device_tampered);
        }
        if (isShade(device)) {
            // An empty position is shown as "0".
            return getString(R.string.txt_home_shade_position, TextUtils.isEmpty(device.getActionvalue1()) ? "0" : device.getActionvalue1());
        }
        if ("2".equals(device.getActiontype())) {
            // Any value other than "1", null included, shows closed; for locks, any value other
            // than "0" shows locked.
            return getString("1".equals(device.getActionvalue()) ? R.string.txt_opened : R.string.txt_closed);
        }
        if ("3".equals(device.getActiontype())) {
            return getString("0".equals(device.getActionvalue()) ? R.string.txt_home_device_unlocked : R.string.txt_home_device_locked);
        }
        // Any other device gets an empty state, so its line ends right after the colon.
        return "";
    }

    private boolean isShade(Devices device) {
        return "Shade".equals(device.getDevicetype()) || "Blind".equals(device.getDevicetype());
    }

    private void apiCallToSetShadePosition(Datum product, String position) {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        // Sent for whichever bridge is current when the slider is released.
        homeViewModel.setCommonShadePosition(ContentManager.getInstance().getCurrentBridgeId(), product.getProductid(), position,
                false, getBearerToken()).observe(this, new Observer<CommonShadePositionResponse>() {
            @Override
            public void onChanged(CommonShadePositionResponse response) {
                dialog.dismiss();
                if (response != null) {
                    switch (response.getStatusCode()) {
                        case 200:
                            // On 200, every shade of the product takes the sent position, then the
                            // products are redrawn from ContentManager's saved list.
                            for (Devices device : product.getDevices()) {
                                if (isShade(device)) {
                                    device.setActionvalue1(position);
                                }
                            }
                            showProducts(ContentManager.getInstance().getProductList());
                            break;
                        case 401:
                            logoutOnUnauthorized(response.getMessage());
                            break;
                        default:
                            showMessage(response.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * This call has no loading dialog, so a scene fetch runs unseen alongside a product fetch.
     */
    private void apiCallToGetSceneList(String bridgeId) {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        String url = "bridge/api/SceneManagement/getlist?bridgeid=" + bridgeId;
        scenesViewModel.getSceneList(url, false, getBearerToken()).observe(this, new Observer<SceneListResponse>() {
            @Override
            public void onChanged(SceneListResponse sceneListResponse) {
                if (sceneListResponse != null) {
                    switch (sceneListResponse.getStatusCode()) {
                        case 200:
                            List<Scene> scenes = sceneListResponse.getSceneList() != null
                                    ? sceneListResponse.getSceneList() : new ArrayList<>();
                            ContentManager.getInstance().getTotalSceneListMap().put(bridgeId, scenes);
                            // Same rule as for products: a reply for a bridge that is no longer
                            // current is only cached.
                            if (bridgeId.equals(ContentManager.getInstance().getCurrentBridgeId())) {
                                ContentManager.getInstance().setmSceneList(scenes);
                                scenesRecyclerViewAdapter.setItems(scenes);
                            }
                            break;
                        case 401:
                            logoutOnUnauthorized(sceneListResponse.getMessage());
                            break;
                        default:
                            showMessage(sceneListResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }

    private void apiCallToPlayScene(String sceneId) {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        scenesViewModel.playSceneResponseLiveData(ContentManager.getInstance().getCurrentBridgeId(), sceneId, false, getBearerToken())
                .observe(this, new Observer<PlaySceneResponse>() {
                    @Override
                    public void onChanged(PlaySceneResponse response) {
                        dialog.dismiss();
                        if (response != null) {
                            // Any other reply, success included, only shows the server's message;
                            // nothing on screen changes.
                            if (response.getStatusCode() == 401) {
                                logoutOnUnauthorized(response.getMessage());
                            } else {
                                showMessage(response.getMessage());
                            }
                        }
                    }
                });
    }

    private void apiCallToUpdateFCMToken() {
        // The listener is scoped to this activity, so Play services drops it when the activity
        // stops, and a token arriving after that is not sent.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                RegisterFcmRequest registerFcmRequest = new RegisterFcmRequest();
                registerFcmRequest.setDevicetype("1");
                registerFcmRequest.setRegistrationid(instanceIdResult.getToken());
                // Observed with HomeActivity.this because inside the listener, this refers to the
                // anonymous class.
                homeViewModel.registerFcm(registerFcmRequest, false, getBearerToken()).observe(HomeActivity.this, new Observer<RegisterFcmResponse>() {
                    @Override
                    public void onChanged(RegisterFcmResponse response) {
                        if (response != null) {
                            switch (response.getStatusCode()) {
                                case 200:
                                    // The flag is set only on 200, so loadHome tries the
                                    // registration again after any other outcome.
                                    ContentManager.getInstance().setmIsFcmTokenUpdate(true);
                                    break;
                                case 401:
                                    logoutOnUnauthorized(response.getMessage());
                                    break;
                                default:
                                    showMessage(response.getMessage());
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    private void callRefreshToken() {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        RefreshTokenViewModel refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        // The current token goes in the body and, through getBearerToken, in the Authorization
        // header as well.
        refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(this), SharedPreferenceUtils.getRefreshToken(this),
                false, getBearerToken()).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                if (refreshTokenResponse != null) {
                    switch (refreshTokenResponse.getStatusCode()) {
                        case 200:
                            // Each token is stored only when present, so a reply missing one keeps
                            // the stored value.
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(HomeActivity.this, refreshTokenResponse.getToken());
                            }
                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(HomeActivity.this, refreshTokenResponse.getRefreshtoken());
                            }
                            // Home loads only after the new token is saved, so all its requests
                            // use that token.
                            loadHome();
                            break;
                        case 401:
                            logoutOnUnauthorized(refreshTokenResponse.getMessage());
                            break;
                        default:
                            showMessage(refreshTokenResponse.getMessage());
                            // Other statuses keep the old tokens and still load home with them.
                            loadHome();
                            break;
                    }
                }
            }
        });
    }

    private void showConfirmLogoutAlertDialog(String deviceId, String cToken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        // Not cancelable, so back or a tap outside cannot close the dialog; only Yes or No closes
        // it.
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Yes dismisses the dialog and sends the logout; No cancels it with no
                        // request.
                        logout(deviceId, cToken);
                    }
                }).setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_closing_session));
        alert.show();
    }

    private void logout(String deviceId, String cToken) {
        if (!Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        LogoutViewModel logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);
        logoutViewModel.callLogout(deviceId, false, cToken).observe(this, new Observer<LogoutResponse>() {
            @Override
            public void onChanged(LogoutResponse logoutResponse) {
                dialog.dismiss();
                // Only a 200 reply signs out; other replies and failures close the loading dialog
                // and leave the user signed in without a message.
                if (logoutResponse != null && logoutResponse.getStatusCode() == 200) {
                    // A null message shows no toast; the session is cleared and the landing screen
                    // opens.
                    logoutOnUnauthorized(null);
                }
            }
        });
    }
}
