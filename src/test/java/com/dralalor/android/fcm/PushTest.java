/*
 * Drives push messages end to end. A test has the test server queue a push: a device added, a
 * device event, a signal level, a resync, a factory reset, a bridge going offline or online, new
 * tokens, or a manual pairing. It then hands the queue to the app's messaging service and checks
 * the screen or stored state that changed. Before each test the user signs in and the test waits
 * for the phone's push token to be registered. Helpers open the products, device details and
 * bridge details screens, and walk the add-product wizard to the Universal pairing wait that most
 * tests start from.
 */
package com.dralalor.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.devices.ui.UniversalStepsFragment;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ApiServer;

/** Push messages the bridge's answers cause, from the server's queue through the push service to the open screen. */
public class PushTest extends AppTest {

    /**
     * The first bridge the server holds. Its id is what the app's screens are given, and its MAC
     * is what the server's push-making calls take.
     */
    static final String BRIDGE = ApiServer.STAND_IN_BRIDGES[0][0], MAC = ApiServer.STAND_IN_BRIDGES[0][1];

    /**
     * The screen sign-in lands on. Tests read its bridge list, and one test stops it so it no
     * longer reacts.
     */
    private Activity home;

    @Before
    public void signInAndRegister() {
        home = signIn();
        // Every test waits for the flag set once the push token is registered, so that the pushes
        // the server queues have a phone to go to.
        idleUntil(() -> ContentManager.getInstance().ismIsFcmTokenUpdate());
    }

    private Activity products() {
        // what the wizard's last step, left out here, does: the products screen loads the list again
        ContentManager.getInstance().setReloadProductListStatus(true);
        // Opens the products screen for BRIDGE with id 0. The settle call then lets its list load
        // before the caller reads it.
        Activity products = launch(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra(context.getString(R.string.txt_key_id), 0)
                .putExtra(context.getString(R.string.txt_key_product_bridge_id), BRIDGE));
        settle();
        return products;
    }

    /** What the system does to a screen that another one covers: pauses and stops it (its observers go quiet). */
    static void leave(Activity activity) {
        // Pausing alone leaves the lifecycle at STARTED, where LiveData observers still receive
        // updates. The reflective performStop call brings the activity to the stopped state, where
        // they go inactive.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        ReflectionHelpers.callInstanceMethod(activity, "performStop",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "covered"));
    }

    private void deliver() {
        // Waits until at least one queued push has been handed to the app, using the count
        // deliverPushes returns. It then settles so the observers the push fires can redraw.
        idleUntil(() -> deliverPushes() > 0);
        settle();
    }

    /** Texts of every TextView under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Buttons and EditTexts are TextViews too, so their texts are listed. Only the view's own
        // visibility is checked, not its parents', so a visible child of a GONE group is still
        // listed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Walks depth first in child order, so texts come out in the order they are laid out
            // in the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts a screen shows, after a layout pass. */
    static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A pass at a fixed 1080 by 1920 size gives the tree real bounds, so RecyclerViews bind
        // their rows before texts walks them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root);
    }

    static void tapRow(RecyclerView recycler, int row) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out. Without this
        // pass it returns null and the click below throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Lets the screen or fragment that the tap starts come up before the caller reads it.
        settle();
    }

    static Fragment top(Activity activity, int container) {
        // Whatever fragment currently fills the container, which changes as the wizard moves on.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** Pairs a Universal sensor through the add-product wizard up to its pairing wait; returns the wizard. */
    private Activity pairUniversalUntilWait() {
        Activity wizard = launch(ProductActivityDirect.class);
        settle();
        // Adapter position 4 is the product whose steps are a UniversalStepsFragment, as the cast
        // below requires.
        tapRow(wizard.findViewById(R.id.rvProductList), 4);
        // Three Next taps move the wizard on. The fragment is looked up again each time, because a
        // tap can replace it.
        for (int step = 0; step < 3; step++) {
            top(wizard, R.id.llContainer).getView().findViewById(R.id.btnNext).performClick();
            settle();
        }
        // Step 3 is the pairing wait. The tests call deliver afterwards to hand over the push that
        // ends it.
        idleUntil(() -> ((UniversalStepsFragment) top(wizard, R.id.llContainer)).pos == 3);
        return wizard;
    }

    @Test
    public void deviceAddEndsThePairingWait() {
        Activity wizard = pairUniversalUntilWait();
        // a message without an action (a notification-only push) changes nothing
        Robolectric.buildService(com.dralalor.android.fcm.FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(server.getBaseUrl(), new HashMap<>()));
        // The message without an action leaves the wizard at the wait.
        assertEquals(3, ((UniversalStepsFragment) top(wizard, R.id.llContainer)).pos);
        deliver();
        UniversalStepsFragment step = (UniversalStepsFragment) top(wizard, R.id.llContainer);
        // The delivered push moves the step from the wait (3) to the result (4) and shows the
        // success text.
        assertEquals(4, step.pos);
        assertEquals(context.getString(R.string.txt_device_add_success), step.tvMessage.getText().toString());
    }

    @Test
    public void eventChangesTheDeviceStateOnTheProductsScreen() {
        pairUniversalUntilWait();
        deliver();
        // The device id stored by the pairing, which the server's event has to name.
        String device = ContentManager.getInstance().getDeviceID();
        Activity products = products();
        // The two codes sent here are the ones the screen draws as the red circle checked below.
        server.deviceEvent(MAC, device, "2", "1");
        deliver();
        ImageView status = products.findViewById(R.id.ivStatus);
        // getCreatedFromResId tells which resource a drawable was built from, since drawables
        // cannot be compared directly.
        assertEquals(R.drawable.redcircle, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /** Opens the paired device's details from the products screen, as a tap on its row does. */
    private Activity deviceDetails() {
        pairUniversalUntilWait();
        deliver();
        Activity products = products();
        // Tapping the product name opens the details screen, which next() returns.
        products.findViewById(R.id.tvProductName).performClick();
        Activity details = next();
        settle();
        return details;
    }

    @Test
    public void signalSetsTheDeviceDetailsIcon() {
        Activity details = deviceDetails();
        // The level sent here is the one the screen shows with the icon asserted below.
        server.reportSignal(MAC, 5);
        deliver();
        ImageView signal = details.findViewById(R.id.ivSignelStrength);
        assertEquals(R.drawable.signal_streangth_no_new, shadowOf(signal.getDrawable()).getCreatedFromResId());
    }

    private Activity bridgeDetails() {
        ((ViewGroup) home.findViewById(R.id.ll_home_bridges)).getChildAt(0).performLongClick();
        Activity details = next();
        settle();
        return details;
    }

    @Test
    public void resyncReloadsBridgesProductsAndScenes() {
        pairUniversalUntilWait();
        deliver();
        // 1: the bridge answers a rename on its details screen with resync 1; home shows the new name
        Activity details = bridgeDetails();
        ((EditText) details.findViewById(R.id.etName)).setText("Garden Bridge");
        // Saving sends the rename, and the server answers with resync push 1, which reloads home's
        // bridge list.
        tap(details, R.id.tvSave);
        deliver();
        assertTrue(texts(home.findViewById(R.id.ll_home_bridges)).contains("Garden Bridge: Online"));
        // 2 and 3 follow a restore of the setup saved at a factory reset: the products screen gets them back
        server.factoryReset(MAC);
        deliver();
        Activity products = products();
        // After the reset push, the products screen no longer lists the paired sensor; the restore
        // below has to bring it back.
        assertTrue(!shown(products).contains("Universal 1"));
        details = bridgeDetails();
        // Downloads the saved setups, picks the first one and confirms the restore dialog.
        tap(details, R.id.btn_download_save_bridge);
        settle();
        tapRow(details.findViewById(R.id.rv_saved_bridge), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver();
        assertEquals("Restore completed completed", ShadowToast.getTextOfLatestToast());
        // The products screen is still alive under the details screen, so it picks up the reload
        // caused by the restore pushes. idleUntil retries until the row shows.
        idleUntil(() -> shown(products).contains("Universal 1"));
    }

    @Test
    public void bridgeOfflineAndOnlineShowOnHome() {
        View offline = home.findViewById(R.id.tv_home_bridge_offline);
        server.setBridgeOnline(MAC, false);
        deliver();
        // The offline push shows home's offline banner.
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertTrue(texts(home.findViewById(R.id.ll_home_bridges)).contains("Bridge: Offline"));
        server.setBridgeOnline(MAC, true);
        deliver();
        assertEquals(View.GONE, offline.getVisibility());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two pushes, offline and then online, leave exactly two system notifications.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void factoryResetClearsTheProductsScreen() {
        pairUniversalUntilWait();
        deliver();
        Activity products = products();
        // Stopping home first means only the products screen, which covers it, reacts to the reset
        // push.
        leave(home);
        server.factoryReset(MAC);
        deliver();
        assertEquals("Bridge was reset to factory settings", ShadowToast.getTextOfLatestToast());
        // The reset empties the shared product list as well as the screen.
        assertTrue(ContentManager.getInstance().getProductList().isEmpty());
        // The message argument prints the shown texts if the check fails.
        assertTrue(shown(products).toString(), !shown(products).contains("Universal 1"));
    }

    @Test
    public void tokenRefreshAndRenewalReplaceTheStoredTokens() {
        // Both tokens are kept so each renewal can be compared with them.
        String token = SharedPreferenceUtils.getToken(context), refresh = SharedPreferenceUtils.getRefreshToken(context);
        server.renewTokens(USER, false);
        deliver();
        String refreshed = SharedPreferenceUtils.getToken(context);
        // With false, only the access token is replaced and the refresh token stays the same.
        assertTrue(!refreshed.equals(token) && refresh.equals(SharedPreferenceUtils.getRefreshToken(context)));
        server.renewTokens(USER, true);
        deliver();
        // With true, both tokens change.
        assertTrue(!refreshed.equals(SharedPreferenceUtils.getToken(context)) && !refresh.equals(SharedPreferenceUtils.getRefreshToken(context)));
        // the renewed token is the one the server now accepts: a screen that loads with it is not signed out
        products();
        // A null result means the products screen started no other activity, such as the sign-in
        // screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void manualPairingShowsTheUnassignedDevice() {
        Activity products = products();
        server.manualPair(MAC, "Builtin Open/Close Sensor");
        deliver();
        // The manually paired device is listed by its type name with 1 appended.
        assertTrue(shown(products).toString(), shown(products).contains("Builtin Open/Close Sensor 1"));
    }
}
