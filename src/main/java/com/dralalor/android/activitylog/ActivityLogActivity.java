/*
 * Hosts the activity-log screen inside a navigation drawer. onCreate sets up the views and the
 * drawer, then puts in an ActivityLogFragment whose arguments come from the launching intent. It
 * also watches a connectivity LiveData on the shared ContentManager singleton: it shows an offline
 * dialog, and once that dialog exists, a later "online" report refreshes the auth token. onResume
 * fetches the bridge list only when ContentManager's home-page refresh status is true. Drawer taps
 * highlight an entry by index and launch other screens. Logout, and any 401 reply from the token
 * or bridge-list calls, clear the stored preferences and restart at InitialViewActivity in a
 * cleared task.
 */
package com.dralalor.android.activitylog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.navigation.NavigationView;
import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ui.ActivityLogFragment;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRequest;
import com.dralalor.android.home.model.registerFcm.RegisterFcmResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.home.viewmodel.LogoutViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

/**
 * Implements View.OnClickListener so that every drawer text entry set up in initViews shares the
 * single onClick dispatcher below.
 */
public class ActivityLogActivity extends DralalorBaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the Log.d calls in onClick and in the bridge-list callback.
     */
    public static final String TAG = "ActivityLog";
    /**
     * Drawer entries looked up in initViews; they must be assigned before
     * controlNavigationDrawerColors runs, because it dereferences them without null checks.
     */
    public TextView txt_logout_navigation, txt_products_navigation, txt_home_navigation, txt_scene_navigation, txt_activity_log_navigation, txt_accounts_navigation, txt_add_product_navigation, txt_help_navigation, txt_username_navigation;
    public DrawerLayout mNavigationDrawerLayout;
    public LinearLayout linearLayoutActivityLog;
    public AppCompatTextView tvScenes;
    /**
     * Obtained in onCreate and used by the bridge-list and FCM registration calls;
     * ViewModelProviders scopes it to this activity.
     */
    public HomeViewModel homeViewModel;
    /**
     * Loading dialog shared only with apiCallToGetBridgeList; the other network calls keep their
     * loading dialog in a local variable.
     */
    public Dialog dialog;
    /**
     * The offline dialog currently shown, if any; being non-null is also what allows a later
     * "online" report to trigger a token refresh.
     */
    public AlertDialog offlineAlertDialog = null;

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        // setContentView must come before initViews and initActionBar, since both rely on
        // findViewById for views from this layout.
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_activity_log );
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // Passes false to the shared ContentManager's home-page refresh setting, which onResume
        // reads through getRefreshHomePageStatus when deciding whether to fetch the bridge list.
        ContentManager.getInstance().refreshHomePage( false );
        // initViews also commits the activity-log fragment, so the fragment is requested before
        // the action bar and connectivity observer are set up.
        initViews();
        initActionBar();
        initDrawerLayout();
        initInternetAvailableObserver();
        // A single toast at creation time, separate from the observer registered just above, which
        // reacts only to later status changes.
        if (!Utils.isOnline(getApplicationContext())){
            Utils.showToast(getApplicationContext(),getString(R.string.toast_no_internet_access));
        }
    }

    @Override
    public void onResume () {
        // Runs after onCreate and again each time the user comes back from a screen launched from
        // the drawer.
        super.onResume();
        if ( ContentManager.getInstance().getRefreshHomePageStatus() ) {
            apiCallToGetBridgeList();
        }

        // Drawer taps that open another screen move the highlight to that entry without finishing
        // this activity; re-selecting index 2 here restores the activity-log highlight on return.
        controlNavigationDrawerColors( 2 );
    }

    /**
     * Builds the fragment arguments from intent extras, defaulting to false for the sensor-fault
     * flag and "" for the bridge id when an extra is absent. Example: an intent with activity-log
     * bridge id "A" and push-notification bridge id "B" gives the fragment "B"; an intent with
     * neither gives "".
     */
    private void loadActivityLogFragment () {
        boolean isSensorFault = false;
        String bridgeId = "";
        if ( getIntent().hasExtra( getString( R.string.txt_key_is_sensor_fault ) ) ) {
            isSensorFault = getIntent().getBooleanExtra( getString( R.string.txt_key_is_sensor_fault ), false );
        }
        if ( getIntent().hasExtra( getString( R.string.txt_key_activity_log_bridge_id ) ) ) {
            bridgeId = getIntent().getStringExtra( getString( R.string.txt_key_activity_log_bridge_id ) );
        }
        // A bridge id from a push notification takes precedence
        if ( getIntent().hasExtra( getString( R.string.txt_push_notification_bridge_id ) ) ) {
            bridgeId = getIntent().getStringExtra( getString( R.string.txt_push_notification_bridge_id ) );

        }

        Fragment fragment = new ActivityLogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(getString(R.string.txt_key_is_sensor_fault),isSensorFault);
        // The bridge id is always stored under the push-notification key, whichever extra it came
        // from, so the fragment reads a single key.
        bundle.putString(getString(R.string.txt_push_notification_bridge_id),bridgeId);
        fragment.setArguments(bundle);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace removes any fragment already in the container, for instance one restored by the
        // fragment manager, before adding this one; no tag is set, so it can only be found by
        // container id.
        mFragmentTransaction.replace( R.id.llContainer_activity_logs, fragment, null);
        mFragmentTransaction.commit();
    }

    /**
     * Observing with this activity as lifecycle owner delivers changes only while it is started
     * and drops the observer when it is destroyed.
     */
    private void initInternetAvailableObserver () {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(ActivityLogActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged (Boolean isAvailable) {
                if(!isAvailable){
                    // Each offline report closes the previous dialog and builds a new one.
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    // Utils.showInternetOfflineDialog may return null; in that case nothing is
                    // shown and the field stays null, so the next "online" report does not refresh
                    // the token.
                    offlineAlertDialog = Utils.showInternetOfflineDialog(ActivityLogActivity.this);
                    if(offlineAlertDialog != null) {
                        offlineAlertDialog.show();
                    }
                }else{
                    // The field is not reset after dismissal, so once any offline dialog has been
                    // created, every later "online" report dismisses it again and calls
                    // callRefreshToken.
                    if(offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                        callRefreshToken();
                    }
                }
            }
        });
    }

    /**
     * Sets R.id.toolbar as the action bar and wires a drawer toggle to it. The toggle's own icon
     * is disabled, so the R.id.ivHamburger image is what opens and closes the drawer from the
     * toolbar.
     */
    private void initActionBar () {
        Toolbar toolbar = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        NavigationView navigationView = findViewById( R.id.nav_view );
        DrawerLayout drawer = findViewById( R.id.nav_drawer );
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.app_name );
        // Registering the toggle as a drawer listener keeps its state in step with drawer slides;
        // syncState at the end applies the current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled( false );
        ImageView iconDraw = findViewById( R.id.ivHamburger );
        iconDraw.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                // Toggles the start-side drawer: closes it if open, opens it otherwise.
                if ( drawer.isDrawerOpen( GravityCompat.START ) )
                    drawer.closeDrawer( GravityCompat.START );
                else drawer.openDrawer( GravityCompat.START );
            }
        } );
        toggle.syncState();
    }

    private void initDrawerLayout () {

    }

    /**
     * Registers a push registration id with the server: the request carries the fixed device type
     * string "1" and the given id, authorised with the stored token as a Bearer header. The
     * response message is only printed; a null response is ignored.
     */
    private void apiCallToUpdateFcm ( String InstanceId ) {
        RegisterFcmRequest registerFcmRequest = new RegisterFcmRequest();
        registerFcmRequest.setDevicetype( "1" );
        registerFcmRequest.setRegistrationid( InstanceId );

        String token = "Bearer " + SharedPreferenceUtils.getToken( this );
        homeViewModel.registerFcm( registerFcmRequest, false, token ).observe( this, new Observer<RegisterFcmResponse>() {
            @Override
            public void onChanged ( RegisterFcmResponse registerFcmResponse ) {
                if ( registerFcmResponse != null ) {
                    System.out.println( "HomeActivity.onChanged " + registerFcmResponse.getMessage() );
                }
            }
        } );
    }


    /**
     * Refreshes the session tokens. When offline it shows a toast and returns before any loading
     * dialog exists, so nothing is left on screen. Otherwise it sends the stored access and
     * refresh tokens, with the access token also sent as a Bearer header. Status 200 saves the new
     * tokens, 401 ends the session, and 410 or any other status shows the server message if one is
     * present.
     */
    private void callRefreshToken(){
        if (!Utils.isOnline(this)){
            Utils.showToast(this,getString(R.string.toast_no_internet_access));
            return;
        }
        // Local dialog captured by the observer below; it is dismissed on the first callback
        // whatever the outcome.
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        RefreshTokenViewModel refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(this),SharedPreferenceUtils.getRefreshToken(this),false,"Bearer " + SharedPreferenceUtils.getToken(this)).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                // Dismissing before the null check means a null response also closes the loading
                // dialog, with nothing else happening.
                dialog.dismiss();
                if (refreshTokenResponse != null) {
                    switch (refreshTokenResponse.getStatusCode()) {
                        case 200:
                            // Each token is replaced independently; if the reply carries only an
                            // access token, the stored refresh token is kept.
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(ActivityLogActivity.this, refreshTokenResponse.getToken());
                            }
                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(ActivityLogActivity.this, refreshTokenResponse.getRefreshtoken());
                            }
                            break;
                        case 410:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(ActivityLogActivity.this, refreshTokenResponse.getMessage());
                            }
                            break;
                        // An unauthorised refresh logs the user out locally: the logged-in flag is
                        // cleared, all preferences are wiped and the initial screen is started.
                        case 401:
                            if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(ActivityLogActivity.this, refreshTokenResponse.getMessage());
                            }
                            if ( ActivityLogActivity.this != null) {
                                SharedPreferenceUtils.setIsLoggedIn(ActivityLogActivity.this,false,"");
                                SharedPreferenceUtils.clearAllPreference(ActivityLogActivity.this);
                                Intent intent = new Intent(ActivityLogActivity.this, InitialViewActivity.class);
                                // CLEAR_TASK with NEW_TASK removes every activity in the task, so
                                // Back cannot return to a screen of the ended session; finish also
                                // closes this one.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityLogActivity.this.startActivity(intent);
                                ActivityLogActivity.this.finish();
                            }
                            break;
                        default:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(ActivityLogActivity.this, refreshTokenResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Finds the drawer and its entries, shows the stored user name, highlights the activity-log
     * entry, registers this activity as each entry's click listener, and finally loads the
     * fragment. A second drawer toggle is attached here to R.id.toolbar_home_screen, separate from
     * the one initActionBar attaches to R.id.toolbar on the same drawer.
     */
    private void initViews () {
        mNavigationDrawerLayout = findViewById( R.id.nav_drawer );
        NavigationView navigationView = findViewById( R.id.nav_view );
        Toolbar toolbar = findViewById(R.id.toolbar_home_screen);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,  mNavigationDrawerLayout , toolbar, R.string.app_name, R.string.app_name );
        mNavigationDrawerLayout.addDrawerListener( toggle );
        toggle.syncState();
        txt_logout_navigation = findViewById( R.id.txt_logout_navigation );
        txt_products_navigation = findViewById( R.id.txt_products_navigation );
        txt_home_navigation = findViewById( R.id.txt_home_navigation );
        txt_scene_navigation = findViewById( R.id.txt_scenes_navigation );
        txt_activity_log_navigation = findViewById(R.id.txt_activity_log_navigation);
        txt_accounts_navigation = findViewById( R.id.txt_account_navigation );
        txt_add_product_navigation = findViewById( R.id.txt_add_product_navigation );
        txt_help_navigation = findViewById( R.id.txt_Help_navigation );
        txt_username_navigation = findViewById( R.id.txt_user_name_navigation );
        txt_username_navigation.setText( SharedPreferenceUtils.getUserName( this ) );
        linearLayoutActivityLog = findViewById(R.id.llContainer_activity_logs);
        // Must follow every findViewById above, since the highlight code touches each entry.
        controlNavigationDrawerColors( 2 );
        txt_home_navigation.setOnClickListener( this );
        txt_scene_navigation.setOnClickListener( this );
        txt_logout_navigation.setOnClickListener( this );
        txt_products_navigation.setOnClickListener( this );
        txt_activity_log_navigation.setOnClickListener(this);
        txt_accounts_navigation.setOnClickListener( this );
        txt_add_product_navigation.setOnClickListener( this );
        txt_help_navigation.setOnClickListener( this );
        loadActivityLogFragment();
    }

    /**
     * Highlights one drawer entry: 0 products, 1 scenes, 2 activity log, 3 add product, 4
     * accounts, 5 help, -1 home. The chosen entry gets the clicked drawable and white text, and
     * the other six get the normal drawable and the shared normal text colour. Any other index
     * changes nothing. Logout is never restyled. Example: 4 makes accounts white and resets the
     * other six. A new drawer entry would need to be handled in every case.
     */
    private void controlNavigationDrawerColors ( int tabIndex ) {
        switch ( tabIndex ) {
            case 0: {
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_products_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            case 1: {
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_scene_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            // Index 2 is this screen's own entry, used by initViews and onResume.
            case 2: {
                txt_activity_log_navigation.setBackground(getDrawable(R.drawable.nav_text_view_clicked_style));
                txt_activity_log_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            case 3: {
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_add_product_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            case 4: {
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_accounts_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            case 5: {
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_help_navigation.setTextColor( Color.WHITE );
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_home_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            // Home uses -1 rather than a further positive index.
            case -1: {
                txt_home_navigation.setBackground( getDrawable( R.drawable.nav_text_view_clicked_style ) );
                txt_home_navigation.setTextColor( Color.WHITE );
                txt_products_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_products_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_scene_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_scene_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_activity_log_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_activity_log_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_accounts_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_accounts_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_help_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_help_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
                txt_add_product_navigation.setBackground( getDrawable( R.drawable.nav_text_view_normal_style ) );
                txt_add_product_navigation.setTextColor( Color.parseColor( "#3A3939" ) );
            }
            break;
            default:
                break;
        }
    }

    /**
     * Dispatches drawer taps by view id. Branches that end with break fall through to closing the
     * drawer; help, add product, logout and unknown ids return and leave the drawer as it is.
     * Tapping the activity-log entry only closes the drawer, since this screen is already showing.
     */
    @Override
    public void onClick ( View v ) {
        switch ( v.getId() ) {
            case R.id.txt_Help_navigation: {
                // Every branch that opens another screen, except home, calls
                // setCurrentBridgeIdAsPrimaryBridgeId before moving the highlight and starting it.
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this );
                controlNavigationDrawerColors( 5 );
                loadHelpScreen();
            }
            return;
            case R.id.txt_activity_log_navigation:
                break;
            case R.id.txt_home_navigation: {
                controlNavigationDrawerColors( -1 );
                Intent intent = new Intent( this, HomeActivity.class );
                // CLEAR_TOP brings an existing HomeActivity in the task to the front and removes
                // activities above it; this activity then finishes, and the drawer close after the
                // switch still runs while it is finishing.
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
                finish();
            }
            break;
            case R.id.txt_account_navigation: {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this );
                controlNavigationDrawerColors( 4 );
                loadAccountScreen();
            }
            break;
            case R.id.txt_scenes_navigation: {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this );
                controlNavigationDrawerColors( 1 );
                loadSceneScreen();
            }
            break;

            case R.id.txt_add_product_navigation: {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this );
                controlNavigationDrawerColors( 3 );
                loadProductScreendirect();
            }
            return;
            case R.id.txt_products_navigation: {
                Utils.setCurrentBridgeIdAsPrimaryBridgeId(this );
                controlNavigationDrawerColors( 0 );
                loadProductScreen();
            }
            break;
            case R.id.txt_logout_navigation: {
                String token, deviceId;
                // The token string always starts with "Bearer ", so only the device id decides
                // between showing the confirmation and logging.
                deviceId = Utils.getDeviceId( this );
                token = "Bearer " + SharedPreferenceUtils.getToken( getApplicationContext() );
                if ( null != deviceId && null != token ) {
                    System.out.println("Activity log deviceid " + deviceId);
                    showConfirmLogoutAlertDialog( deviceId, token );
                } else {
                    Log.d(TAG, "onClick: deviceId or token is null ");
                }
            }
            // Returns without closing the drawer, so the confirmation dialog appears over the open
            // drawer.
            return;
            default:
                return;
        }
        // Reached only by the activity-log, home, accounts, scenes and products branches.
        mNavigationDrawerLayout.closeDrawer( GravityCompat.START );
    }

    /**
     * Asks for confirmation before logging out. The dialog is not cancelable, so Back or an
     * outside tap cannot dismiss it. Yes dismisses it and calls logout with the device id and
     * Bearer token; No only cancels it.
     */
    private void showConfirmLogoutAlertDialog ( String deviceId, String token ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_logout);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logout(deviceId, token );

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
     * Sends the logout request for this device. When offline it only shows a toast. The local
     * session is cleared and the initial screen started in a fresh task only on status 200; a null
     * or non-200 response just closes the loading dialog with no message.
     */
    private void logout ( String deviceId, String token ) {
        if ( !Utils.isOnline(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        LogoutViewModel logoutViewModel = ViewModelProviders.of(this).get(LogoutViewModel.class);
        // LogoutViewModel is scoped to this activity by ViewModelProviders, so repeated logouts
        // reuse the same instance.
        logoutViewModel.callLogout( deviceId, false, token).observe(this, new Observer<LogoutResponse>() {
            @Override
            public void onChanged ( LogoutResponse logoutResponse ) {
                dialog.dismiss();
                if ( logoutResponse == null ) {
                    return;
                }
                if ( logoutResponse.getStatusCode() == 200 ) {
                    SharedPreferenceUtils.setIsLoggedIn( ActivityLogActivity.this, false, "" );
                    SharedPreferenceUtils.clearAllPreference(getApplicationContext());
                    Intent intent = new Intent(ActivityLogActivity.this, InitialViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityLogActivity.this.startActivity(intent);
                    ActivityLogActivity.this.finish();

                }
            }
        } );
    }

    /**
     * Starts ScenesActivity without finishing this one and passes 1 under the id key, the same
     * number controlNavigationDrawerColors uses for scenes.
     */
    private void loadSceneScreen () {
        Intent intent = new Intent( this, ScenesActivity.class );
        intent.putExtra( getString( R.string.txt_key_id ), 1 );
        startActivity( intent );
    }

    /**
     * Starts AccountActivity with 4 under the id key, matching the accounts highlight index here.
     */
    private void loadAccountScreen () {
        Intent intent = new Intent( this, AccountActivity.class );
        intent.putExtra( getString( R.string.txt_key_id ), 4 );
        startActivity( intent );
    }

    /**
     * Starts HelpActivity with 1 under the id key; this activity stays in the back stack.
     */
    private void loadHelpScreen () {
        Intent intent = new Intent( this, HelpActivity.class );
        intent.putExtra( getString( R.string.txt_key_id ), 1);
        startActivity( intent );
    }

    /**
     * Add-product entry: starts ProductActivityDirect with 0 under the id key.
     */
    private void loadProductScreendirect () {
        Intent intent = new Intent( this, ProductActivityDirect.class );
        intent.putExtra( getString( R.string.txt_key_id ), 0 );
        startActivity( intent );
    }

    /**
     * Products entry: starts MainActivity with 0 under the id key, the same value the add-product
     * screen receives.
     */
    private void loadProductScreen () {
        Intent intent = new Intent( this, MainActivity.class );
        intent.putExtra( getString( R.string.txt_key_id ), 0 );
        startActivity( intent );
    }

    /**
     * Fetches the bridge list for the logged-in user, with the user id placed in the query string
     * of the relative URL and the stored token as a Bearer header. The shared loading dialog is
     * shown until the first callback. Status 200 only logs the response; 401 clears the session as
     * in callRefreshToken; 410 and other statuses show a non-empty server message.
     */
    private void apiCallToGetBridgeList () {
        final String URL = "bridge/api/bridge/getlist?userid=" + SharedPreferenceUtils.getLoggedInId( this );
        dialog = Utils.showLoadingDialog( this );
        dialog.show();
        String token = "Bearer " + SharedPreferenceUtils.getToken( getApplicationContext() );
        homeViewModel.getBridgeList( URL, false, token ).observe(this, new Observer<BridgeListResponse>() {
            @Override
            public void onChanged ( BridgeListResponse bridgeListResponse ) {
                // Dismissing before the null check means a null response also closes the loading
                // dialog.
                dialog.dismiss();
                if ( bridgeListResponse != null ) {
                    switch ( bridgeListResponse.getStatusCode() ) {
                        case 200:
                            Log.d(TAG, "onChanged: " + bridgeListResponse.toString());
                            break;
                        case 410:
                            if ( !TextUtils.isEmpty( bridgeListResponse.getMessage() ) ) {
                                Utils.showToast(ActivityLogActivity.this, bridgeListResponse.getMessage());
                            }
                            break;
                        case 401:
                            if ( !TextUtils.isEmpty( bridgeListResponse.getMessage() ) ) {
                                Utils.showToast(ActivityLogActivity.this, bridgeListResponse.getMessage());
                            }
                            // Same session teardown as the 401 branch of callRefreshToken: the
                            // logged-in flag is cleared, preferences are wiped, and the initial
                            // screen starts in a cleared task.
                            SharedPreferenceUtils.setIsLoggedIn(ActivityLogActivity.this,false,"");
                            SharedPreferenceUtils.clearAllPreference(ActivityLogActivity.this);
                            Intent intent = new Intent(ActivityLogActivity.this, InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            if ( !TextUtils.isEmpty( bridgeListResponse.getMessage() ) ) {
                                Utils.showToast(ActivityLogActivity.this, bridgeListResponse.getMessage());
                            }
                            break;

                    }
                }
            }
        } );
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it fall back
     * to the default handling, which leaves this activity.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mNavigationDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

}
