/*
 * Base activity that refreshes shared app data when a push-driven resync arrives, and that polls
 * network connectivity. On creation it binds a HomeViewModel and observes ContentManager's resync
 * LiveData: action codes "1", "2" and "3" fetch the bridge list, the product list and the scene
 * list, and each fetch needs connectivity and stored credentials from SharedPreferenceUtils.
 * Results go into the ContentManager singleton. A 401 from the product fetch, or a 401 with a
 * message from the bridge fetch, clears preferences and restarts at InitialViewActivity. The
 * public start/stop timer methods run a one-second poller that reports offline after more than
 * three failed checks in a row and reports online on the first success.
 */
package com.dralalor.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.getsceneList.SceneListResponse;
import com.dralalor.android.scenes.viewmodel.ScenesViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;

public class DralalorBaseActivity extends AppCompatActivity {


    public static final String TAG = "DralalorBaseActivity";

    public HomeViewModel homeViewModel;

    ////Internet connectivity check related items
    public static int INTERNET_CONNECTIVITY_INTERVAL = 1000;
    /**
     * With Long.MAX_VALUE as the countdown length the timer keeps ticking and in practice never
     * reaches onFinish.
     */
    public static long INTERNET_CONNECTIVITY_TIMEOUT = Long.MAX_VALUE;
    /**
     * Held so the timer can be cancelled; null means no poller is running, which
     * startOnlineCheckTimer relies on.
     */
    public OnlineCheckTimer onlineCheckTimer;

    /**
     * While true, onBackPressed swallows the back press.
     */
    public boolean isOffline = false;

    /**
     * Static, so consecutive failed checks are counted across every instance of this activity, not
     * per screen.
     */
    public static int INTERNET_CONNECTION_LOST_COUNT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dralalor_base);
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        //For Sync new data after push notification
        ContentManager.getInstance().resyncFcmObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String action) {


                // Actions are only handled while ContentManager reports a resync notification; the
                // action codes are strings, and unknown codes do nothing.
                if (ContentManager.getInstance().isResyncNotificationReceived()) {
                    switch (action) {
                        case "1":
                            apiCallToGetBridgeList();
                            break;
                        case "2":
                            apiCallToGetProducts();
                            break;
                        case "3":
                            apiCallToGetSceneList();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //For Internet Connectivity
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOnline) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        if (!isOffline)
            super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void apiCallToGetSceneList() {

        // Each fetch returns silently when offline, so a resync missed here is not retried by this
        // class.
        if (!Utils.isOnline(DralalorBaseActivity.this)) {
            return;
        }

        String mSceneListApi = "", token = "";

        // Both the bridge id and the token must be stored; otherwise no request is made.
        if (SharedPreferenceUtils.getBridgeId(DralalorBaseActivity.this) != null && SharedPreferenceUtils.getToken(DralalorBaseActivity.this) != null) {

            // With bridge id "B1" the path becomes
            // "bridge/api/SceneManagement/getlist?bridgeid=B1".
            mSceneListApi = "bridge/api/SceneManagement/getlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(DralalorBaseActivity.this);
            token = "Bearer " + SharedPreferenceUtils.getToken(DralalorBaseActivity.this);


            // Scoped to this activity, so repeated resyncs reuse the same ScenesViewModel, while
            // each call adds another lifecycle-bound observer.
            ScenesViewModel mViewModel = ViewModelProviders.of(this).get(ScenesViewModel.class);
            mViewModel.getSceneList(mSceneListApi, false, token).observe(this, new Observer<SceneListResponse>() {
                @Override
                public void onChanged(SceneListResponse response) {
                    if (response != null) {
                        // Non-200 responses leave the stored scene list as it was; a 200 with a
                        // null or empty list stores a new empty list, so readers get a non-null
                        // list.
                        if (response.getStatusCode() == 200) {
                            if (response.getSceneList() != null && response.getSceneList().size() > 0) {
                                ContentManager.getInstance().setmSceneList(response.getSceneList());
                            } else {
                                ContentManager.getInstance().setmSceneList(new ArrayList<Scene>());
                            }
                        }

                    }
                }
            });


        }
    }

    private void apiCallToGetProducts() {

        if (!Utils.isOnline(DralalorBaseActivity.this)) {
            return;
        }

        String apiPath = "", token;

        // Same precondition as the scene fetch: a bridge id and a token must both be stored.
        if (SharedPreferenceUtils.getBridgeId(this) != null && SharedPreferenceUtils.getToken(this) != null) {

            apiPath = "bridge/api/productmanagement/getproductlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(this);
            token = "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext());

            homeViewModel.getProductList(apiPath, false, token).observe(this, new Observer<ProductListResponse>() {
                @Override
                public void onChanged(ProductListResponse response) {

                    if (response != null) {
                        int statusCode = response.getStatusCode();
                        // A 200 stores the data, a 401 logs out, a 410 is ignored, and other codes
                        // store an empty list only when a message is present; a null response also
                        // stores an empty list.
                        switch (statusCode) {
                            case 200:
                                ContentManager.getInstance().saveProductList(response.getData());
                                break;
                            case 401:
                                // The user is marked as logged out before every preference is
                                // cleared.
                                SharedPreferenceUtils.setIsLoggedIn(DralalorBaseActivity.this, false, "");
                                SharedPreferenceUtils.clearAllPreference(DralalorBaseActivity.this);

                                Intent intent = new Intent(DralalorBaseActivity.this, InitialViewActivity.class);
                                // NEW_TASK with CLEAR_TASK discards the whole back stack, so the
                                // user cannot navigate back into signed-in screens; finish() also
                                // ends this activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            case 410:
                                break;
                            default:
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                                }
                                break;
                        }


                    } else {
                        ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                    }
                }
            });

        }
    }

    private void apiCallToGetBridgeList() {

        if (!Utils.isOnline(DralalorBaseActivity.this)) {
            return;
        }

        String loggedUserId = SharedPreferenceUtils.getLoggedInId(this);
        String apiPath = "", token;

        // Requires a non-null, non-empty user id; unlike the other fetches, the token is not
        // checked here.
        if (loggedUserId != null && !loggedUserId.equalsIgnoreCase("")) {

            // With user id "42" the path becomes "bridge/api/bridge/getlist?userid=42".
            apiPath = "bridge/api/bridge/getlist?userid=" + SharedPreferenceUtils.getLoggedInId(DralalorBaseActivity.this);
            token = "Bearer " + SharedPreferenceUtils.getToken(getApplicationContext());


            homeViewModel.getBridgeList(apiPath, false, token).observe(this, new Observer<BridgeListResponse>() {
                @Override
                public void onChanged(BridgeListResponse response) {
                    if (response != null) {

                        int statusCode = response.getStatusCode();
                        // Status codes other than 200, 410 and 401 fall through with no effect on
                        // stored data.
                        switch (statusCode) {
                            case 200:
                                ContentManager.getInstance().setBridgeLists(response.getBridgeList());
                                break;
                            case 410:
                                String message = response.getMessage();
                                if (TextUtils.isEmpty(message)) {

                                } else {
                                }
                                break;
                            case 401:
                                // A 401 logs the user out only when the response carries a
                                // non-empty message.
                                if (!TextUtils.isEmpty(response.getMessage())) {
                                    SharedPreferenceUtils.setIsLoggedIn(DralalorBaseActivity.this, false, "");
                                    SharedPreferenceUtils.clearAllPreference(DralalorBaseActivity.this);

                                    Intent intent = new Intent(DralalorBaseActivity.this, InitialViewActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                                break;
                        }
                    }

                }
            });
        }

    }


    //////////////Internet connectivity check related methods start
    public void startOnlineCheckTimer() {
        // The null check makes repeated starts harmless, so each activity runs at most one poller.
        if (onlineCheckTimer == null) {
            onlineCheckTimer = new OnlineCheckTimer(INTERNET_CONNECTIVITY_TIMEOUT, INTERNET_CONNECTIVITY_INTERVAL);
            onlineCheckTimer.start();
        }

    }

    public void stopOnlineCheckTimer() {
        if (onlineCheckTimer != null) {
            onlineCheckTimer.cancel();
            // Clearing the reference lets a later startOnlineCheckTimer create and start a fresh
            // timer.
            onlineCheckTimer = null;
        }
    }

    /**
     * Countdown used as a repeating one-second ticker; each tick checks connectivity and updates
     * ContentManager's availability state.
     */
    public class OnlineCheckTimer extends CountDownTimer {

        public OnlineCheckTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The connectivity check runs on a new background thread on every tick, keeping it off
            // the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!Utils.isOnline(getApplicationContext())) {
                        INTERNET_CONNECTION_LOST_COUNT++;

                        Log.d(TAG, "run: offline timer on tick");

                        // For example, ticks that see counts 1, 2 and 3 change nothing; the fourth
                        // failed tick in a row makes the count 4 and reports offline, but only
                        // while ContentManager still considers the network available.
                        if (INTERNET_CONNECTION_LOST_COUNT > 3) {
                            if (ContentManager.getInstance().isInternetAvailable()) {

                                Log.d(TAG, "run: offline observer called");
                                ContentManager.getInstance().setmInternetAvailabilityStatusObserver(false);
                            }
                        }

                    } else {
                        // One successful check resets the failure streak, so offline needs four
                        // failures in a row.
                        INTERNET_CONNECTION_LOST_COUNT = 0;

                        // Online is reported only on a change from unavailable, and the flag is
                        // set before observers are notified.
                        if (!ContentManager.getInstance().isInternetAvailable()) {

                            Log.d(TAG, "run: online observer called");
                            ContentManager.getInstance().setInternetAvailable(true);
                            ContentManager.getInstance().setmInternetAvailabilityStatusObserver(true);
                            isOffline = false;
                            INTERNET_CONNECTION_LOST_COUNT = 0;
                        }
                    }
                }
            });
            thread.start();
        }

        /**
         * Never reached in practice, given the Long.MAX_VALUE length.
         */
        @Override
        public void onFinish() {
        }
    }
    //////////////Internet connectivity check related methods end
}
