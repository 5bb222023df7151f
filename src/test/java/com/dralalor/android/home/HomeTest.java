/*
 * Checks the home screen against the test server. home() signs in and adds a Living Room product
 * with a shade, a lock and a door sensor, plus a Morning scene that sets the shade to 40, then
 * waits until scenes and products show. The tests read bridge and product texts, switch to a
 * second, offline bridge, play the scene and drag the shade's slider, and open each drawer entry.
 * They also check when the token is refreshed and when an expired session signs the user out. The
 * shade's id is kept in a field so position() can read that device's state from the server.
 */
package com.dralalor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;
import com.dralalor.android.account.AccountActivity;
import com.dralalor.android.activitylog.ActivityLogActivity;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.ProductsTestBase;
import com.dralalor.android.help.activity.HelpActivity;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** The home screen. */
public class HomeTest extends ProductsTestBase {

    /**
     * Set by home() and read by position().
     */
    private String shade;

    /** Signs in, puts a product with a shade, a lock and a door sensor and a scene on the bridge, and opens home. */
    private HomeActivity home() throws Exception {
        signIn();
        String product = addProduct("Living Room", "Window", "Casement Window");
        shade = addDevice(product, "Shade");
        addDevice(product, "Lock Sensor");
        addDevice(product, "Builtin Open/Close Sensor");
        // The scene is posted to the server directly with the shade at 40, so playing it later
        // shows as actionvalue1 40.
        post("bridge/api/SceneManagement/add", "{bridgeid:'" + BRIDGE + "',sceneName:'Morning',shadeArray:[{deviceid:'"
                + shade + "',position:'40',isSelected:true}]}");
        HomeActivity home = launch(HomeActivity.class);
        // Scenes and products load separately, so the wait covers both lists.
        idleUntil(() -> texts(home.findViewById(R.id.rv_home_scenes)).contains("Morning")
                && texts(home.llProducts).contains("Living Room"));
        return home;
    }

    private String position() {
        // The shade's record from the server as text. Tests look in it for actionvalue1, which
        // holds the last position sent.
        return device(shade).toString();
    }

    @Test
    public void landsOnHomeWithBridgesProductsDeviceStatesAndScenes() throws Exception {
        HomeActivity home = home();
        assertEquals("Bridge: Online|", texts(home.llBridges));
        String products = texts(home.llProducts);
        // A new shade reads Position 0%, the lock reads Locked, and the door sensor shows the
        // app's closed text.
        assertTrue(products, products.contains("Position 0%") && products.contains(": Locked")
                && products.contains(": " + context.getString(R.string.txt_closed)));
        assertEquals(View.GONE, home.tvBridgeOffline.getVisibility());
    }

    @Test
    public void switchingToAnOfflineBridgeSaysSo() throws Exception {
        home();
        String[] second = ApiServer.STAND_IN_BRIDGES[1];
        // Adds the second bridge by its MAC and setup code, then marks it offline. A new home
        // screen is launched so both bridges load.
        post("bridge/api/bridge/addextrabridge", "{bridgename:'Cabin',bridgemacid:'" + second[1] + "',setupcode:'" + second[2] + "'}");
        server.setBridgeOnline(second[1], false);
        HomeActivity home = launch(HomeActivity.class);
        idleUntil(() -> texts(home.llBridges).contains("Cabin: Offline"));
        bridge(home, "Cabin").performClick();
        // Choosing the offline bridge empties the product list and stores that bridge's id as the
        // current bridge.
        idleUntil(() -> texts(home.llProducts).isEmpty());
        assertEquals(second[0], SharedPreferenceUtils.getBridgeId(context));
        assertEquals(View.VISIBLE, home.tvBridgeOffline.getVisibility());
        // bridge() matches by prefix, so "Bridge:" picks the first bridge's row and not Cabin's.
        bridge(home, "Bridge:").performClick();
        assertTrue(texts(home.llProducts).contains("Living Room"));
        assertEquals(View.GONE, home.tvBridgeOffline.getVisibility());
    }

    @Test
    public void playsASceneAndSetsAShadePosition() throws Exception {
        HomeActivity home = home();
        row(home.findViewById(R.id.rv_home_scenes), "Morning").performClick();
        idleUntil(() -> position().contains("\"actionvalue1\":\"40\""));

        // Child 1 of the product list is the shade's slider.
        SeekBar slider = (SeekBar) home.llProducts.getChildAt(1);
        slider.setProgress(75);
        // setProgress does not call onStopTrackingTouch, where a finger lift is handled, so the
        // test calls the listener itself.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The new position has to reach both the server and the slider's label.
        idleUntil(() -> position().contains("\"actionvalue1\":\"75\"") && texts(home.llProducts).contains("Position 75%"));

        // a shade the bridge paired by hand sits in the Unassigned group, which has no product id to move
        server.manualPair(MAC, "Shade");
        HomeActivity again = launch(HomeActivity.class);
        idleUntil(() -> texts(again.llProducts).contains("Unassigned"));
        // Only the Living Room shade has a slider; the unassigned shade gets none.
        assertEquals(1, sliders(again));

        // a position the server can't be reached for closes the loading dialog
        server.stop();
        SeekBar shade = (SeekBar) again.llProducts.getChildAt(1);
        shade.setProgress(20);
        shadowOf(shade).getOnSeekBarChangeListener().onStopTrackingTouch(shade);
        // With the server stopped, the request fails and the loading dialog it opened must close.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static int sliders(HomeActivity home) {
        int count = 0;
        // Counts only direct children that are SeekBars, that is, the shades that can be moved
        // from home.
        for (int i = 0; i < home.llProducts.getChildCount(); i++) if (home.llProducts.getChildAt(i) instanceof SeekBar) count++;
        return count;
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Activity home = signIn();
        settle();
        // Each pair is a drawer entry and the activity it has to start. getNextStartedActivity
        // takes each intent off the queue.
        Object[][] items = {{R.id.txt_products_navigation, MainActivity.class}, {R.id.txt_scenes_navigation, ScenesActivity.class},
                {R.id.txt_activity_log_navigation, ActivityLogActivity.class}, {R.id.txt_add_product_navigation, ProductActivityDirect.class},
                {R.id.txt_account_navigation, AccountActivity.class}, {R.id.txt_Help_navigation, HelpActivity.class}};
        for (Object[] item : items) {
            tap(home, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refreshesTheTokenOnlyWhenSplashFlaggedItAndRegistersFcmOnce() throws Exception {
        signIn();
        // Waiting for registration first makes the push count at the end meaningful.
        idleUntil(() -> ContentManager.getInstance().ismIsFcmTokenUpdate());
        String token = SharedPreferenceUtils.getToken(context);
        launch(HomeActivity.class);
        settle();
        // Opening home on its own keeps the token: there is no refresh without the splash screen's
        // flag.
        assertEquals(token, SharedPreferenceUtils.getToken(context));

        launch(SplashActivity.class);
        // The splash screen moves on to home, which refreshes the token because splash set the
        // flag.
        HomeActivity home = (HomeActivity) next();
        idleUntil(() -> !token.equals(SharedPreferenceUtils.getToken(context)));
        idleUntil(() -> texts(home.llBridges).contains("Bridge"));
        // The flag is clear again after the refresh.
        assertFalse(ContentManager.getInstance().isRefreshTokenApi());
        // registered once: the bridge going offline queues one push for this phone
        server.setBridgeOnline(MAC, false);
        assertEquals(1, deliverPushes());
    }

    @Test
    public void anExpiredSessionOnHomeSignsOut() {
        signIn();
        // The server issues new tokens but no push delivers them, so the app still holds an access
        // token the server has replaced.
        server.renewTokens(USER, false);
        launch(HomeActivity.class);
        // Home's first call is refused, so the user is signed out, the logged-in flag is cleared,
        // and the expiry toast is shown.
        assertTrue(next() instanceof InitialViewActivity);
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    private static View bridge(HomeActivity home, String name) {
        for (int i = 0; i < home.llBridges.getChildCount(); i++) {
            // texts starts with the row's bridge name. The AssertionError names a bridge that no
            // row starts with.
            if (texts(home.llBridges.getChildAt(i)).startsWith(name)) return home.llBridges.getChildAt(i);
        }
        throw new AssertionError(name);
    }
}
