/*
 * Shows a HelpFragment inside a screen whose navigation drawer leads to the app's other screens.
 * onCreate calls initViews, which binds the drawer entries and registers the activity as their
 * click listener. It then places the fragment in llContainer and keeps the toolbar title in step
 * with ContentManager's LiveData. A drawer click highlights the chosen entry through
 * controlNavigationDrawerColors, usually marks the current bridge as primary, and starts the
 * target activity with a txt_key_id extra. Logout asks for confirmation, calls LogoutViewModel,
 * and on status 200 clears the stored preferences and restarts at InitialViewActivity in a new
 * task.
 */
package com.dralalor.android.help.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.navigation.NavigationView;
import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.help.fragments.HelpFragment;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Drawer entries bound in initViews. controlNavigationDrawerColors dereferences all of them
     * except logout and username, so they must be bound before it first runs.
     */
    public TextView txt_logout_navigation, txt_product_navigation, txt_home_navigation, txt_scene_navigation,
            txt_activity_log_navigation, txt_account_navigation, txt_username_navigation, txt_help_navigation,
            txt_add_product_navigation;
    public AppCompatTextView tvTitle;
    public ActionBarDrawerToggle mToggle;
    public Toolbar toolbar;
    public DrawerLayout mNavigationDrawerLayout;
    public AlertDialog offlineAlertDialog = null;
    public static final String TAG = "HelpActivity";


    /**
     * deviceId and token are captured by the Yes listener. The token arrives with its "Bearer "
     * prefix already added by onClick.
     */
    private void logoutDialog(final String deviceId, final String token) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout);
        // Set up the buttons
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before logout starts, so it does not overlap the loading
                // dialog that logout shows.
                logout(deviceId, token);
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Back and outside taps cannot close the dialog, so the user must pick Yes or No.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_closing_session));
        alertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Runs before the fragment transaction so the drawer views exist and Help is highlighted
        // before anything else touches them.
        initViews();
        DrawerLayout drawerLayout = findViewById(R.id.nav_drawer);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add. If the activity is recreated, the container holds one HelpFragment
        // rather than stacked copies.
        transaction.replace(R.id.llContainer, new HelpFragment(), null);
        transaction.commit();
        // Observing with this activity as lifecycle owner delivers titles only while the screen is
        // started and drops the observer on destroy. Null or empty titles are ignored, so the last
        // title stays.
        ContentManager.getInstance().getToolBarTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String titleName) {
                if (!TextUtils.isEmpty(titleName)) {
                    final AppCompatTextView tvTitle = findViewById(R.id.tvTitle_help);
                    tvTitle.setText(titleName);
                }
            }
        });
        findViewById(R.id.ivHamburger_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's hamburger icon acts as back navigation here, not as a drawer
                // opener.
                HelpActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Maps flag to the highlighted entry: 0 products, 1 scenes, 2 activity log, 3 add product, 4
     * account, 5 help, -1 home. The chosen entry gets the clicked drawable and white text, and the
     * other six get the normal drawable and #3A3939 text. Logout and the username are never
     * restyled.
     */
    private void controlNavigationDrawerColors(int flag) {
        String txtColorHex = "#3A3939";
        switch (flag) {
            case 0:
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_product_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case 1:
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_scene_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case 2:
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_activity_log_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case 3:
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_add_product_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case 4:
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_account_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case 5:
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_help_navigation.setTextColor(Color.WHITE);
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_home_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            case -1:
                txt_home_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_home_navigation.setTextColor(Color.WHITE);
                txt_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_scene_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_scene_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_activity_log_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_add_product_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_add_product_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_help_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_help_navigation.setTextColor(Color.parseColor(txtColorHex));
                txt_account_navigation.setBackground(getDrawable(R.drawable.nav_text_view_normal_style));
                txt_account_navigation.setTextColor(Color.parseColor(txtColorHex));
                break;
            default:
                // Any other flag value leaves every entry's style as it was.
                break;
        }
    }


    /**
     * Binds the drawer views, attaches drawer listeners, shows the stored user name, and makes the
     * activity the click handler for all eight drawer entries.
     */
    private void initViews() {
        mNavigationDrawerLayout = findViewById(R.id.nav_drawer);
        NavigationView navigationView = findViewById(R.id.nav_view);
        DrawerLayout drawer = findViewById(R.id.nav_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // Hides the toggle's own drawer indicator in the toolbar.
        toggle.setDrawerIndicatorEnabled(false);
        Toolbar toolbar = findViewById(R.id.toolbar_home_screen);
        mNavigationDrawerLayout.addDrawerListener(mToggle);
        txt_logout_navigation = (TextView) findViewById(R.id.txt_logout_navigation);
        txt_product_navigation = (TextView) findViewById(R.id.txt_products_navigation);
        txt_home_navigation = (TextView) findViewById(R.id.txt_home_navigation);
        txt_scene_navigation = (TextView) findViewById(R.id.txt_scenes_navigation);
        txt_activity_log_navigation = (TextView) findViewById(R.id.txt_activity_log_navigation);
        txt_account_navigation = (TextView) findViewById(R.id.txt_account_navigation);
        txt_username_navigation = (TextView) findViewById(R.id.txt_user_name_navigation);
        txt_help_navigation = (TextView) findViewById(R.id.txt_Help_navigation);
        txt_add_product_navigation = (TextView) findViewById(R.id.txt_add_product_navigation);
        // Read from shared preferences and shown in the drawer header; it is read once, so a later
        // name change shows only after the activity is created again.
        final String userName = SharedPreferenceUtils.getUserName(this);
        txt_username_navigation.setText(userName);
        txt_home_navigation.setOnClickListener(this);
        txt_scene_navigation.setOnClickListener(this);
        txt_logout_navigation.setOnClickListener(this);
        txt_product_navigation.setOnClickListener(this);
        txt_activity_log_navigation.setOnClickListener(this);
        txt_account_navigation.setOnClickListener(this);
        txt_help_navigation.setOnClickListener(this);
        txt_add_product_navigation.setOnClickListener(this);
        // Help is this screen, so its entry starts out highlighted.
        controlNavigationDrawerColors(5);
        ImageView hamburgerImageView = findViewById(R.id.ivHamburger_help);
        System.out.println(TAG);
    }


    /**
     * Drawer launches pass 1 under the txt_key_id extra, except Add product, which passes 0 (the
     * select-your-product list). The ivAdd branch in onClick passes 0 too.
     */
    private void loadAccountScreen() {
        // Carries txt_key_id = 1, like the other drawer launches.
        Intent accountIntent = new Intent(this, AccountActivity.class);
        accountIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(accountIntent);
        accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private void loadActivityLogScreen() {
        Intent activityLogIntent = new Intent(this, ActivityLogActivity.class);
        activityLogIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(activityLogIntent);
    }

    private void loadHelpScreen() {
        Intent helpScreenIntent = new Intent(this, HelpActivity.class);
        helpScreenIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(helpScreenIntent);
    }

    private void loadProductScreen() {
        Intent productIntent = new Intent(this, MainActivity.class);
        productIntent.putExtra(getString(R.string.txt_key_id), 1);
        startActivity(productIntent);
    }

    private void loadSelectProductScreen() {
        Intent selectProductIntent = new Intent(this, ProductActivityDirect.class);
        selectProductIntent.putExtra(getString(R.string.txt_key_id), 0);
        startActivity(selectProductIntent);
    }

    /**
     * Checks connectivity before anything else; offline, only a toast appears and no request is
     * made.
     */
    private void logout(String deviceId, final String token) {
        if (Utils.isOnline(getApplicationContext())) {
            final Dialog dialog = Utils.showLoadingDialog(this);
            dialog.show();
            // ViewModelProviders.of(this) scopes the view model to this activity, so repeated
            // logouts reuse the same instance.
            LogoutViewModel model = ViewModelProviders.of(this).get(LogoutViewModel.class);
            model.callLogout(deviceId, false, token).observe(this, new Observer<LogoutResponse>() {
                @Override
                public void onChanged(LogoutResponse logoutResponse) {
                    // The loading dialog closes on every emission, a null response included,
                    // before the result is checked.
                    dialog.dismiss();
                    if (logoutResponse == null) {
                        return;
                    }
                    // Only status 200 signs the user out. Any other code, or a null response,
                    // leaves the user on this screen with no message.
                    if (logoutResponse.getStatusCode() == 200) {
                        // Clears the logged-in flag first, then wipes every stored preference,
                        // token included.
                        SharedPreferenceUtils.setIsLoggedIn(HelpActivity.this, false, "");
                        SharedPreferenceUtils.clearAllPreference(getApplicationContext());
                        Intent intent = new Intent(HelpActivity.this, InitialViewActivity.class);
                        // CLEAR_TASK with NEW_TASK removes every activity in the task, so back
                        // cannot return to signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
        }

    }

    /**
     * Dispatches on the id of the clicked view. Every destination except Home and Logout first
     * makes the current bridge the primary one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_products_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(0);
                loadProductScreen();
                // 8388611 equals Gravity.START, so the drawer closes on the start side.
                mNavigationDrawerLayout.closeDrawer(8388611);
                break;
            case R.id.txt_account_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(4);
                // The drawer is not closed before Account starts.
                loadAccountScreen();
                break;
            case R.id.txt_scenes_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(1);
                Intent sceneIntent = new Intent(this, ScenesActivity.class);
                sceneIntent.putExtra(getString(R.string.txt_key_id), 1);
                startActivity(sceneIntent);
                mNavigationDrawerLayout.closeDrawer(8388611);
                break;
            case R.id.txt_activity_log_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(2);
                // The drawer is not closed before Activity log starts.
                loadActivityLogScreen();
                break;
            case R.id.txt_Help_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                // Already on Help, so this only restores the highlight and starts no new screen.
                controlNavigationDrawerColors(5);
                break;
            case R.id.txt_add_product_navigation:
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this);
                controlNavigationDrawerColors(3);
                mNavigationDrawerLayout.closeDrawer(8388611);
                // Unlike the other drawer launches, this passes 0 and opens ProductActivityDirect.
                loadSelectProductScreen();
                break;
            case R.id.txt_home_navigation:
                // Home does not change the primary bridge. CLEAR_TOP with finish() returns to an
                // existing HomeActivity and closes this screen.
                controlNavigationDrawerColors(-1);
                Intent homeIntent = new Intent(this, HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
            case R.id.txt_logout_navigation:
                // userName holds the device id, not a user name. Both it and the stored token must
                // be non-null before the confirmation dialog is shown.
                String userName = Utils.getDeviceId(this);
                String token = SharedPreferenceUtils.getToken(getApplicationContext());
                if (userName != null && token != null) {
                    logoutDialog(userName, "Bearer " + token);
                } else {
                    Log.d("", "onClick: deviceId or token is null ");
                }

                break;
            case R.id.ivAdd:
                // Opens MainActivity with key 0 only when online; offline it shows the no-internet
                // toast.
                if (Utils.isOnline(getApplicationContext())) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra(getString(R.string.txt_key_id), 0);
                    startActivity(intent);
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A drawer click restyles the entries before it leaves this screen, so coming back
        // re-highlights Help to match the screen on show.
        controlNavigationDrawerColors(5);
    }


}
