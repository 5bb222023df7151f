/*
 * Hosts the add-product flow: an activity with a navigation drawer whose container llContainer
 * swaps between product lists, product intro screens, step-by-step wizard fragments, and bridge
 * and device details. The integer id extra chooses the first fragment through loadFragment. Back
 * presses from the hardware key or the toolbar icon go through onBackPressed, which reads the
 * current fragment and the toolbar title text to decide whether to swap fragments, confirm and
 * delete a freshly added device, or hand over to MainActivity. The screen title, save-button
 * visibility, connectivity and several ids come from the shared ContentManager singleton. Logout,
 * token refresh and device deletion go through view models whose LiveData results are observed
 * here.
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.addProduct.bridgeDetailsFragment.BridgeDetailsFragment;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteResponse;
import com.dralalor.android.addProduct.devices.ui.CasementStepsFragment;
import com.dralalor.android.addProduct.devices.ui.CasementWindowFragment;
import com.dralalor.android.addProduct.devices.ui.DeadBoltEntryDoorFragment;
import com.dralalor.android.addProduct.devices.ui.DeadBoltEntryDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.GarageDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.HingedPatioDoorFragment;
import com.dralalor.android.addProduct.devices.ui.HingedPatioDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.HungWindowFragment;
import com.dralalor.android.addProduct.devices.ui.HungWindowStepsFragment;
import com.dralalor.android.addProduct.devices.ui.MultiPointEntryDoorFragment;
import com.dralalor.android.addProduct.devices.ui.MultiPointEntryDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.SlidingPatioDoorFragment;
import com.dralalor.android.addProduct.devices.ui.SlidingPatioDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.UniversalStepsFragment;
import com.dralalor.android.addProduct.devices.viewmodel.deviceDelete.DeviceDeleteViewModel;
import com.dralalor.android.addProduct.products.ProductsFragment;
import com.dralalor.android.addProduct.selectYourProductList.SelectYourProductListFragment;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.AutoDetectBridgeInSelectProductFragment;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import javax.net.ssl.HttpsURLConnection;

/**
 * Serves as the click listener for the save button and every drawer entry registered in initViews,
 * so all of those clicks arrive in the single onClick switch below.
 */
public class ProductActivityDirect extends DralalorBaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every Log call in this class; its text is not the class name, so filter
     * logcat by this string.
     */
    public static final String TAG = "ProductsActivity";
    /**
     * Drawer entries, all assigned in initViews; controlNavigationDrawerColors restyles every one
     * except the username and logout views, so it can only run after initViews.
     */
    public TextView txt_product_navigation, txt_scenes_navigation, txt_activity_log_navigation, txt_add_product_navigation,
            txt_account_navigation, txt_help_navigation, txt_username_navigation, txt_logout_navigation, txt_home_navigation;
    /**
     * imgRefresh is looked up in initViews and hidden by onBackPressed when leaving the bridge
     * auto-detect screen, with a null check there.
     */
    public ImageView nav_icon, imgRefresh;
    /**
     * tvTitle is display and also state: onBackPressed and onClick compare its text with fixed
     * "Step N of M" strings to choose where back goes, so any change to those titles changes back
     * navigation.
     */
    public AppCompatTextView tvTitle, tvSave;
    /**
     * onBackPressed reads this before anything else, so initViews must have assigned it before the
     * first back press can arrive.
     */
    public DrawerLayout mNavigationDrawerLayout;
    /**
     * Holds the most recent offline dialog; initInternetAvailableObserver dismisses it before
     * showing a new one and uses it to tell whether the app was offline earlier.
     */
    public AlertDialog offlineAlertDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: the layout must be set before any findViewById, and initViews must
        // assign the drawer views before controlNavigationDrawerColors touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_direct);
        Toolbar toolbar = findViewById(R.id.toolbar);
        DrawerLayout drawer = findViewById(R.id.nav_drawer);
        // Both description strings reuse app_name; with the drawer indicator disabled on the next
        // lines, the toolbar shows no default toggle icon, and the ivHamburger image handles the
        // tap instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(false);
        ImageView nav_icon = findViewById(R.id.ivHamburger);
        Bundle mbundle = getIntent().getExtras();

            // ContentManager is reached through getInstance and outlives this screen, so its
            // save-button values are reset here before initViews subscribes to them. This keeps a
            // value set by an earlier screen from showing the button or starting a save.
            ContentManager.getInstance().hideSaveButton(false);
            ContentManager.getInstance().saveButtonObserver(false);
            initViews();
            // The "ID" extra picks the screen (0 product list, 1 casement, 2 bridge details, 3 device
            // details, 4 hung, 5 sliding, 6 hinged, 7 deadbolt, 8 multipoint); callers that once
            // named this host ProductsActivity send it the same way.
            loadFragment(mbundle != null ? mbundle.getInt(getString(R.string.txt_key_id)) : 0);
            // Highlights the add-product drawer entry; this needs the views that initViews has
            // just assigned.
            controlNavigationDrawerColors(3);

        Log.i(TAG, "MyClass loadFragment(id);toggle >> is >> " +toggle);

        // A null or empty title is ignored, so the toolbar keeps whatever title it showed before.
        ContentManager.getInstance().getProductAppTitle().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String title) {

                    // update TextView
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                    }
                }
            });
        // The toolbar icon reuses onBackPressed, so the icon and the hardware back key follow
        // exactly the same routing.
        nav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Syncs the toggle with the drawer's current open or closed state once the listener has
        // been added.
        toggle.syncState();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Looks up the toolbar and drawer views, points their clicks at this activity's onClick, and
     * subscribes to the ContentManager title, save-visibility and connectivity observables, all
     * bound to this activity's lifecycle.
     */
    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvSave = findViewById(R.id.tvSave);
        imgRefresh = findViewById(R.id.img_refresh);
        // A save tap goes to the tvSave case in onClick, which only signals ContentManager and
        // performs no save itself.
        tvSave.setOnClickListener(this);

        initInternetAvailableObserver();

        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);
        txt_product_navigation = findViewById(R.id.txt_products_navigation);
        txt_home_navigation = findViewById(R.id.txt_home_navigation);
        txt_scenes_navigation = findViewById(R.id.txt_scenes_navigation);
        txt_activity_log_navigation = findViewById(R.id.txt_activity_log_navigation);
        txt_account_navigation = findViewById(R.id.txt_account_navigation);
        txt_username_navigation = findViewById(R.id.txt_user_name_navigation);
        txt_help_navigation = findViewById(R.id.txt_Help_navigation);
        txt_add_product_navigation = findViewById(R.id.txt_add_product_navigation);
        txt_logout_navigation = findViewById(R.id.txt_logout_navigation);

        // Shows the stored user name in the drawer header entry.
        txt_username_navigation.setText(SharedPreferenceUtils.getUserName(this));

        txt_home_navigation.setOnClickListener(this);
        txt_product_navigation.setOnClickListener(this);
        txt_scenes_navigation.setOnClickListener(this);
        txt_logout_navigation.setOnClickListener(this);
        txt_activity_log_navigation.setOnClickListener(this);
        txt_account_navigation.setOnClickListener(this);
        txt_help_navigation.setOnClickListener(this);
        txt_add_product_navigation.setOnClickListener(this);

        ContentManager.getInstance().getProductAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {

                // update TextView
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        ContentManager.getInstance().hidesaveButtonObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {

                // show or hide the save button
                if (show) {
                    tvSave.setVisibility(View.VISIBLE);
                } else {
                    tvSave.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar back image, the hamburger image, every drawer entry and the save
        // button.
        switch (v.getId()) {
            case R.id.ivBack:
                System.out.println("direct product screen backbutton");
                // Navigation is chosen from the fragment now inside llContainer combined with the
                // title text, because no transaction here is added to the fragment back stack.
                Fragment currentFragment =
                        getSupportFragmentManager().findFragmentById(R.id.llContainer);

                // last step of the add-device wizard: confirm before leaving
              if (tvTitle.getText().toString().equals("Step 7 of 8")||tvTitle.getText().toString().equals("Step 5 of 6")||tvTitle.getText().toString().equals("Step 4 of 5")||tvTitle.getText().toString().equals("Step 6 of 7")) {
                    // The add-device flag is set outside this class. Only when it is true does
                    // leaving at this step prompt the user and delete the device; otherwise back
                    // behaves normally.
                    if (ContentManager.getInstance().ismIsAddApiCalled()) {
                        int id;
                        // The id given to showCancelDialog is the loadFragment id of that
                        // product's intro screen, used after deletion. For example, a
                        // HungWindowStepsFragment passes 4, so a successful delete reopens
                        // HungWindowFragment. Garage and universal steps pass 0, which opens the
                        // product list.
                        if (currentFragment instanceof CasementStepsFragment) {
                            showCancelDialog(true, 1);
                        } else if (currentFragment instanceof HungWindowStepsFragment) {
                            id = 4;
                            showCancelDialog(true, id);
                        } else if (currentFragment instanceof SlidingPatioDoorStepsFragment) {
                            id = 5;
                            showCancelDialog(true, id);
                        } else if (currentFragment instanceof HingedPatioDoorStepsFragment) {
                            id = 6;
                            showCancelDialog(true, id);
                        } else if (currentFragment instanceof DeadBoltEntryDoorStepsFragment) {
                            id = 7;
                            showCancelDialog(true, id);
                        } else if (currentFragment instanceof MultiPointEntryDoorStepsFragment) {
                            id = 8;
                            showCancelDialog(true, id);
                        } else if (currentFragment instanceof GarageDoorStepsFragment || currentFragment instanceof UniversalStepsFragment) {
                            id = 0;
                            showCancelDialog(true, id);
                        }
                    } else {
                        // No transaction here uses the back stack, so this falls through to the
                        // platform behaviour, which finishes the activity.
                        super.onBackPressed();
                    }
                }
                else if (tvTitle.getText().toString().equals("Step 1 of 8")||tvTitle.getText().toString().equals("Step 1 of 6")||tvTitle.getText().toString().equals("Step 1 of 5")||tvTitle.getText().toString().equals("Step 1 of 7")) {
                  // On the first wizard step, back swaps in the matching product intro fragment in
                  // place; garage and universal wizards have no intro here and return to the
                  // product list.
                  if (currentFragment instanceof CasementStepsFragment) {
                      loadCasementWindow();
                  } else if (currentFragment instanceof HungWindowStepsFragment) {
                      loadHungWindow();
                  } else if (currentFragment instanceof SlidingPatioDoorStepsFragment) {
                      loadSlidingPatioDoor();
                  } else if (currentFragment instanceof HingedPatioDoorStepsFragment) {
                      loadHingedPatioDoor();
                  } else if (currentFragment instanceof DeadBoltEntryDoorStepsFragment) {
                      loadEntryDoorWithDeadBolt();
                  } else if (currentFragment instanceof MultiPointEntryDoorStepsFragment) {
                      loadEntryDoorWithMultiPoint();
                  } else if (currentFragment instanceof GarageDoorStepsFragment || currentFragment instanceof UniversalStepsFragment) {
                      loadProducts();
                  }
              }else if (currentFragment instanceof CasementWindowFragment || currentFragment instanceof HungWindowFragment
                      || currentFragment instanceof HingedPatioDoorFragment || currentFragment instanceof SlidingPatioDoorFragment
                      || currentFragment instanceof DeadBoltEntryDoorFragment || currentFragment instanceof MultiPointEntryDoorFragment) {
                  // From any product intro screen, back returns to the product list inside this
                  // same activity.
                  loadProducts();
              }else if (currentFragment instanceof SelectYourProductListFragment){
                  // Starts a fresh instance with no extras, so loadFragment gets 0 and shows the
                  // product list again; this instance is not finished and stays underneath.
                  startActivity(new Intent(this, ProductActivityDirect.class));
                  System.out.println("back button add products direc called");
              }else {
                  // Every other fragment uses the shared routing in onBackPressed.
                  onBackPressed();
              }
                break;
            case R.id.ivHamburger:
                onBackPressed();
                // no break: continues with home navigation
            case R.id.txt_home_navigation:
                // Home clears any activities above an existing HomeActivity (CLEAR_TOP), then
                // finishes this one; closing the drawer afterwards still runs because finish only
                // schedules destruction.
                controlNavigationDrawerColors(-1);
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.txt_products_navigation:
                // Products, scenes, add product, account and help each call this Utils method
                // before navigating; home, activity log and logout do not.
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(0);
                // loadProductScreen finishes this activity, so products replaces it rather than
                // stacking on top.
                loadProductScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.txt_scenes_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(1);
                loadSceneScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            // Add product restarts this activity in a new, cleared task (see
            // loadProductScreenDirect), so the drawer is not closed explicitly: the old instance
            // is discarded.
            case R.id.txt_add_product_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(3);
                loadProductScreenDirect();
                System.out.println("direct product screen");
                break;
            case R.id.txt_activity_log_navigation:
                // Passes id 2, matching the activity-log drawer index, and leaves this activity on
                // the stack.
                startActivity(new Intent(this, ActivityLogActivity.class).putExtra(getString(R.string.txt_key_id), 2));
                controlNavigationDrawerColors(2);
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.txt_account_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(4);
                loadAccountScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.tvSave:
                // Sends true into ContentManager's save signal; onCreate resets it to false, so
                // each tap produces a new true value for its observers.
                ContentManager.getInstance().saveButtonObserver(true);
                break;
            case R.id.txt_Help_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(5);
                loadHelpScreen();
                mNavigationDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.txt_logout_navigation:
                // Logout asks for confirmation first; without a device id it only logs and does
                // nothing else.
                String deviceId = Utils.getDeviceId(this);
                String authToken = "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext());
                if (deviceId != null && authToken != null) {
                    showConfirmLogoutAlertDialog(deviceId, authToken);
                } else {
                    Log.d(TAG, "onClick: deviceId or token is null ");
                }
                break;

        }
    }

    /**
     * Each helper below passes its own drawer index (scenes 1, account 4, help 5, products 0)
     * under the id key, the same numbers controlNavigationDrawerColors uses.
     */
    private void loadSceneScreen() {
        Intent intent = new Intent(this, ScenesActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(intent);
    }

    private void loadAccountScreen() {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 4);
        startActivity(intent);
    }

    private void loadHelpScreen() {
        Intent intent = new Intent(this, HelpActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), 5);
        startActivity(intent);
    }

    /**
     * finish() is called before startActivity; this works because finish only marks the activity
     * for destruction, and the intent is still delivered.
     */
    private void loadProductScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        intent.putExtra(getString(R.string.txt_key_id), 0);
        startActivity(intent);
    }
    /**
     * NEW_TASK with CLEAR_TASK discards every activity in the task, so the new instance starting
     * at the product list (id 0) is the only one left.
     */
    private void loadProductScreenDirect() {
        Intent intent = new Intent(this, ProductActivityDirect.class);
        intent.putExtra(getString(R.string.txt_key_id), 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Highlights one drawer entry and resets the rest: -1 home, 0 products, 1 scenes, 2 activity
     * log, 3 add product, 4 account, 5 help. The chosen entry gets the clicked drawable and white
     * text; the others get the normal drawable and the shared normal text color. Any other id
     * changes nothing.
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
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            case 0:
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_product_navigation.setTextColor(Color.WHITE);
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            case 1:
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_scenes_navigation.setTextColor(Color.WHITE);
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            case 2:
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_activity_log_navigation.setTextColor(Color.WHITE);
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            case 3:
                System.out.println("direct product navigation selected");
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
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_scenes_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scenes_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor("#3A3939"));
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
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor("#3A3939"));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor("#3A3939"));
                break;
            default:
                break;
        }

    }

    /**
     * Shows the product selection list. Like every loader here it replaces llContainer without
     * adding to the back stack, so back must be routed by onBackPressed.
     */
    private void loadProducts() {
        Fragment frg;
        frg = new SelectYourProductListFragment(false,0);
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, null).commit();
        Log.i(TAG, "MyClass loadFragment(id); " + frg);
    }

    /**
     * Maps the id extra to the first fragment. For example, 4 opens HungWindowFragment and 2 opens
     * BridgeDetailsFragment; 0, a missing extra, or any unlisted value such as 9 or -1 opens the
     * product list.
     */
    private void loadFragment(int id) {
        switch (id) {
            case 1: loadCasementWindow(); break;
            case 2: loadBridgeDetails(); break;
            case 3: loadDeviceDetails(); break;
            case 4: loadHungWindow(); break;
            case 5: loadSlidingPatioDoor(); break;
            case 6: loadHingedPatioDoor(); break;
            case 7: loadEntryDoorWithDeadBolt(); break;
            case 8: loadEntryDoorWithMultiPoint(); break;
            default: loadProducts(); break;
        }
    }

    private void loadCasementWindow() {
        Fragment frg;
        frg = new CasementWindowFragment();
        // A newly constructed fragment has no tag until it is added, so frg.getTag() is null here
        // and the fragment is added without a tag, the same as the loaders that pass null.
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    private void loadHungWindow() {
        Fragment frg;
        frg = new HungWindowFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    private void loadSlidingPatioDoor() {
        Fragment frg;
        frg = new SlidingPatioDoorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    private void loadDeviceDetails() {
        Log.i(TAG, "MyClass loadDeviceDetails " + getSupportFragmentManager());
        // Passes null to ContentManager's unpair response before the details fragment is created,
        // so the new fragment does not start with a value stored earlier.
        ContentManager.getInstance().saveUnPairFcmResponse(null);
        Fragment frg;
        frg = new DeviceDetailsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, null).commit();
    }

    private void loadBridgeDetails() {
        Fragment frg;
        frg = new BridgeDetailsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, null).commit();
    }

    private void loadHingedPatioDoor() {
        Fragment frg;
        frg = new HingedPatioDoorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    private void loadEntryDoorWithDeadBolt() {
        Fragment frg;
        frg = new DeadBoltEntryDoorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    private void loadEntryDoorWithMultiPoint() {
        Fragment frg;
        frg = new MultiPointEntryDoorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, frg, frg.getTag()).commit();
    }

    /**
     * Back handling, checked in order: bridge and device details, bridge auto-detect, last wizard
     * step, first wizard step, product intro, product list, and finally anything else. An open
     * drawer is checked first and only closed, so no branch runs.
     */
    @Override
    public void onBackPressed() {
        // An open drawer is only closed.
        if (mNavigationDrawerLayout.isDrawerOpen(Gravity.START)) {
            // Returns right away so a back press used to close the drawer changes no fragment.
            mNavigationDrawerLayout.closeDrawer(Gravity.START);
            return;
        }

        // Checks below run in a fixed order, and the first match wins. Details screens and the
        // auto-detect screen are tested before the title text, so their titles never reach the
        // wizard-step checks.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.llContainer);
        if (currentFragment instanceof BridgeDetailsFragment) {
            // Leaves without prompting only when the bridge details from the API equal the edited
            // copy. Any difference asks the fragment to offer saving first. The device details
            // branch uses the same two bridge-detail values.
            if (ContentManager.getInstance().getApiBridgeDetaails().equals(ContentManager.getInstance().getUpdatedBridgeDetails())) {
                super.onBackPressed();
            } else {
                ((BridgeDetailsFragment) currentFragment).showConfirmSaveAlertDialog();
            }

        } else if (currentFragment instanceof DeviceDetailsFragment) {
            if (ContentManager.getInstance().getApiBridgeDetaails().equals(ContentManager.getInstance().getUpdatedBridgeDetails())) {
                super.onBackPressed();
            } else {
                ((DeviceDetailsFragment) currentFragment).showConfirmSaveAlertDialog();
            }
        } else if (currentFragment instanceof AutoDetectBridgeInSelectProductFragment) {
            // Hides the refresh icon that this activity's toolbar may be showing for the
            // auto-detect screen before leaving it.
            if (imgRefresh != null) {
                imgRefresh.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
        else if (tvTitle.getText().toString().equals("Step 7 of 8")||
                tvTitle.getText().toString().equals("Step 5 of 6")||
                tvTitle.getText().toString().equals("Step 4 of 5")||
                tvTitle.getText().toString().equals("Step 6 of 7")) {
            // Same last-step rule as in onClick: once the add API has run, leaving needs
            // confirmation and deletes the device.
            if (ContentManager.getInstance().ismIsAddApiCalled()) {

               // Same id mapping as in onClick: casement 1, hung 4, sliding 5, hinged 6, deadbolt
               // 7, multipoint 8, garage or universal 0. A step fragment outside this list makes
               // back do nothing at this step.
               int id;
               if (currentFragment instanceof CasementStepsFragment) {
                   showCancelDialog(true, 1);
               } else if (currentFragment instanceof HungWindowStepsFragment) {
                   id = 4;
                   showCancelDialog(true, id);
               } else if (currentFragment instanceof SlidingPatioDoorStepsFragment) {
                   id = 5;
                   showCancelDialog(true, id);
               } else if (currentFragment instanceof HingedPatioDoorStepsFragment) {
                   id = 6;
                   showCancelDialog(true, id);
               } else if (currentFragment instanceof DeadBoltEntryDoorStepsFragment) {
                   id = 7;
                   showCancelDialog(true, id);
               } else if (currentFragment instanceof MultiPointEntryDoorStepsFragment) {
                   id = 8;
                   showCancelDialog(true, id);
               } else if (currentFragment instanceof GarageDoorStepsFragment || currentFragment instanceof UniversalStepsFragment) {
                   id = 0;
                   showCancelDialog(true, id);

               }
            } else {
                // The device was not added yet, so back just leaves through the platform
                // behaviour.
                super.onBackPressed();
            }
        }else if (tvTitle.getText().toString().equals("Step 1 of 8")||
                tvTitle.getText().toString().equals("Step 1 of 6")||
                tvTitle.getText().toString().equals("Step 1 of 5")||
                tvTitle.getText().toString().equals("Step 1 of 7")) {
            if (currentFragment instanceof CasementStepsFragment) {
                // Unlike onClick, casement restarts this activity with id 1 and finishes the
                // current one, giving a new instance that opens on CasementWindowFragment; the
                // other wizards swap their intro fragment in place.
                Intent setIntent = new Intent(this, ProductActivityDirect.class);
                setIntent.putExtra(getString(R.string.txt_key_id), 1);
                startActivity(setIntent);
                finish();
            } else if (currentFragment instanceof HungWindowStepsFragment) {
                loadHungWindow();
            } else if (currentFragment instanceof SlidingPatioDoorStepsFragment) {
                loadSlidingPatioDoor();
            } else if (currentFragment instanceof HingedPatioDoorStepsFragment) {
                loadHingedPatioDoor();
            } else if (currentFragment instanceof DeadBoltEntryDoorStepsFragment) {
                loadEntryDoorWithDeadBolt();
            } else if (currentFragment instanceof MultiPointEntryDoorStepsFragment) {
                loadEntryDoorWithMultiPoint();
            } else if (currentFragment instanceof GarageDoorStepsFragment || currentFragment instanceof UniversalStepsFragment) {
                // On this first-step title, a fragment that matches none of the wizard types falls
                // out of every branch and back does nothing.
                loadProducts();
            }
        }
        else if (currentFragment instanceof CasementWindowFragment || currentFragment instanceof HungWindowFragment
                || currentFragment instanceof HingedPatioDoorFragment || currentFragment instanceof SlidingPatioDoorFragment
                || currentFragment instanceof DeadBoltEntryDoorFragment || currentFragment instanceof MultiPointEntryDoorFragment) {
            // Product intro screens go back to the product list within this activity.
            loadProducts();
        }else if (currentFragment instanceof SelectYourProductListFragment){
            // Leaving the product list sets the Products title, swaps in ProductsFragment with id
            // 0 and the stored bridge id, then opens MainActivity with id 1 and finishes this
            // activity. The fragment commit is queued while the activity is already finishing.
            ContentManager.getInstance().setAppTitle(getString(R.string.txt_nav_menu_item_products));
            ProductsFragment productsFragment = new ProductsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.txt_key_id), 0);
            bundle.putString(getString(R.string.txt_key_product_bridge_id), SharedPreferenceUtils.getBridgeId(this));
            productsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, productsFragment, null).commit();
            System.out.println("fragment instanceof SelectYourProductListFragment back >>");
            Intent mainIntent = new Intent(this,MainActivity.class);
            mainIntent.putExtra(getString(R.string.txt_key_id),1);
           startActivity(mainIntent);
           super.onBackPressed();


        }
        else {
            System.out.println("fragment instanceof SelectYourProductListFragment back final else >>");
            // Fallback for every remaining fragment, or an empty container: opens MainActivity
            // with id 1 and finishes this activity.
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra(getString(R.string.txt_key_id), 1);
            startActivity(mainIntent);
            super.onBackPressed();
        }
    }

    /**
     * Confirms leaving the wizard. Yes with movePrevious deletes the just-added device and, on
     * success, reopens the intro screen for id. Yes without it restarts this activity on id
     * directly. No only closes the dialog. Every call shown here passes true.
     */
    private void showCancelDialog(boolean movePrevious, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage("You are about to leave the wizard. Are you sure you want to quit before finishing it?");
        // Not cancelable, so tapping outside or pressing back leaves the dialog open; only Yes or
        // No close it.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (movePrevious) {
                    // The flag is cleared before the delete request and whatever its result is. If
                    // the delete fails, the next back press at this step leaves without asking
                    // again.
                    ContentManager.getInstance().setmIsAddApiCalled(false);
                    apiCallDeleteDevice(id);
                } else {
                    Intent setIntent = new Intent(ProductActivityDirect.this, ProductActivityDirect.class);
                    setIntent.putExtra(getString(R.string.txt_key_id), id);
                    startActivity(setIntent);
                    finish();
                }
                // Dismissing after the restart branch's finish() is harmless: finish only
                // schedules destruction.
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Not cancelable; Yes dismisses first and then runs logout, and No just closes the dialog.
     */
    private void showConfirmLogoutAlertDialog(final String deviceId, final String authToken) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logout(deviceId, authToken);
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_closing_session));
        alert.show();
    }

    /**
     * Offline, only reports the missing connection. Online, any answer to the logout call clears
     * the stored session and opens the initial screen, as MainActivity's logout does.
     */
    private void logout(String deviceId, String authToken) {
        if (!Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
        } else {
            Dialog loading = Utils.showLoadingDialog(this);
            loading.show();
            // Any value emitted by the logout LiveData, including a null or error response, clears
            // the session here; the content of logoutResponse is never checked.
            ViewModelProviders.of(this).get(LogoutViewModel.class).callLogout(deviceId, false, authToken).observe(this, logoutResponse -> {
                loading.dismiss();
                SharedPreferenceUtils.clearAllPreference(getApplicationContext());
                // Called right after clearAllPreference, so the logged-out state is written into
                // the freshly cleared preferences.
                SharedPreferenceUtils.setIsLoggedIn(this, false, "");
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so back cannot
                // return to any screen that needs the old session.
                startActivity(new Intent(this, InitialViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            });
        }
    }

    private void initInternetAvailableObserver() {
        // Reacts to ContentManager's connectivity value for as long as this activity is started.
        // Offline replaces any showing dialog with a new one; online dismisses it. The show call
        // is guarded because Utils may return null.
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, status -> {
            if (!status) {
                // A new dialog replaces the previous one for each offline event, so the field
                // holds the one showing.
                if (offlineAlertDialog != null) {
                    offlineAlertDialog.dismiss();
                }
                offlineAlertDialog = Utils.showInternetOfflineDialog(this);
                if (offlineAlertDialog != null) {
                    offlineAlertDialog.show();
                }
            } else {
                // The token refresh runs only if an offline dialog was ever created. The field is
                // not cleared after dismissal, so from then on every online event dismisses it
                // again and refreshes the token.
                if (this.offlineAlertDialog != null) {
                    this.offlineAlertDialog.dismiss();
                    callRefreshToken();
                }
            }
        });
    }

    /**
     * Asks for new tokens using the stored token, refresh token and a Bearer header, showing a
     * loading dialog until the response arrives. Offline, it only shows a toast.
     */
    private void callRefreshToken() {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
        } else {
            Dialog loading = Utils.showLoadingDialog(this);
            loading.show();
            RefreshTokenViewModel mRefreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
            mRefreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(this),
                    SharedPreferenceUtils.getRefreshToken(this),
                    false, "Bearer " + SharedPreferenceUtils.getToken(this)).observe(this, new Observer<RefreshTokenResponse>() {
                @Override
                public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                    loading.dismiss();
                    // A null response only closes the loading dialog; nothing is stored and the
                    // session is kept.
                    if (refreshTokenResponse != null) {
                        switch (refreshTokenResponse.getStatusCode()) {
                            case HttpsURLConnection.HTTP_OK:
                                // The access and refresh tokens are stored separately, each only
                                // when present, so a response with one token keeps the other
                                // stored value.
                                if (refreshTokenResponse.getToken() != null) {
                                    SharedPreferenceUtils.setToken(ProductActivityDirect.this, refreshTokenResponse.getToken());
                                }
                                if (refreshTokenResponse.getRefreshtoken() != null) {
                                    SharedPreferenceUtils.setRefreshToken(ProductActivityDirect.this, refreshTokenResponse.getRefreshtoken());
                                }
                                break;

                            // 401 ends the session: shows the message if there is one, marks the
                            // user logged out, clears preferences, and opens the initial screen in
                            // a cleared task.
                            case HttpsURLConnection.HTTP_UNAUTHORIZED:
                                if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(ProductActivityDirect.this, refreshTokenResponse.getMessage());
                                }

                                if (ProductActivityDirect.this != null) {
                                    SharedPreferenceUtils.setIsLoggedIn(ProductActivityDirect.this, false, "");
                                    SharedPreferenceUtils.clearAllPreference(ProductActivityDirect.this);
                                    Intent i = new Intent(ProductActivityDirect.this, InitialViewActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();
                                }
                                break;
                            // 410 and every other status only show the server message when it is
                            // non-empty; stored tokens and the login state stay as they are.
                            case HttpsURLConnection.HTTP_GONE:
                                if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(ProductActivityDirect.this, refreshTokenResponse.getMessage());
                                }
                                break;
                            default:
                                if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                    Utils.showToast(ProductActivityDirect.this, refreshTokenResponse.getMessage());
                                }
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes the device using the bridge id from preferences and the product and device ids held
     * in ContentManager, so these must still describe the device just added. On success it
     * restarts this activity on the intro screen for id.
     */
    public void apiCallDeleteDevice(int id) {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
        } else {
            Dialog loading = Utils.showLoadingDialog(this);
            loading.show();
            DeviceDeleteViewModel mDeviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);
            mDeviceDeleteViewModel
                    .deleteDevice(SharedPreferenceUtils.getBridgeId(this), ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(),
                            false, "Bearer " + SharedPreferenceUtils.getToken(this))
                    .observe(this, new Observer<DeviceDeleteResponse>() {
                        @Override
                        public void onChanged(DeviceDeleteResponse apiResponse) {
                            loading.dismiss();
                            // Success needs status 200 and a non-null message. Any other outcome
                            // only closes the loading dialog, leaving the user on the current
                            // wizard step with the add flag already cleared.
                            if (apiResponse != null && apiResponse.getStatusCode() == 200 && apiResponse.getMessage() != null) {

                                Intent setIntent = new Intent(ProductActivityDirect.this, ProductActivityDirect.class);
                                // The id goes under the literal key "ID", while the other intents
                                // here use the txt_key_id string resource as the key.
                                setIntent.putExtra("ID", id);
                                startActivity(setIntent);
                                finish();
                            }
                        }
                    });
        }
    }
}
