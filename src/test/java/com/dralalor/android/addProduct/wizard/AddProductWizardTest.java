/*
 * Walks the add-product wizard in ProductActivityDirect under Robolectric. Tests sign in, open the
 * wizard from the home drawer, tap views on the fragment on top of llContainer and answer naming
 * dialogs. They check results by reading the product or bridge list back from the server with the
 * app's token. Step screens show their progress in tvTitle as "Step n of m", and helpers poll that
 * title because steps change only after a server reply or a push. Pairing is driven either by
 * delivering queued pushes or by moving the main looper's clock forward. Bridges arrive through
 * discovery listeners on the shadow NsdManager or by typing their details in.
 */
package com.dralalor.android.addProduct.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.addProduct.MainActivity;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.devices.ui.GarageDoorStepsFragment;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.NsdHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** The add-product wizard: categories, product name, device steps, pairing push and timer, device name. */
public class AddProductWizardTest extends AppTest {

    /**
     * MAC of the first bridge entry; manualPair uses it to put a device on that bridge.
     */
    static final String MAC = ApiServer.STAND_IN_BRIDGES[0][1];

    /**
     * The drawer's add-product item must start ProductActivityDirect; the assertion stops the test
     * early if anything else opens.
     */
    Activity openWizard() {
        Activity home = signIn();
        tap(home, R.id.txt_add_product_navigation);
        Activity wizard = next();
        assertTrue(wizard instanceof ProductActivityDirect);
        return wizard;
    }

    /** Taps a view of the fragment on top of the wizard's container (step screens are added over each other). */
    static void tapTop(Activity activity, int id) {
        // settle runs first so a fragment added by the previous action is in place;
        // findFragmentById returns the fragment added last to the container, so the tap reaches
        // the top step rather than one beneath it.
        settle();
        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.llContainer)
                .getView().findViewById(id).performClick();
        settle();
    }

    static View row(Activity activity, int recyclerId, int row) {
        settle();
        RecyclerView recycler = activity.findViewById(recyclerId);
        // The recycler is measured and laid out so its view holders get bound; without this the
        // position lookup finds nothing.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Types a name into the naming dialog on screen and submits it. */
    static void submitDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the naming dialog is not showing.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etProductName)).setText(name);
        dialog.findViewById(R.id.tvSubmit).performClick();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Window, Casement Window, then the product name. */
    static void addCasementWindow(Activity wizard, String name) {
        // Category row 0 then the Casement Window card; after naming, the wait lasts until the
        // toast reads, for example, "Kitchen Window was added".
        row(wizard, R.id.rvProductList, 0).performClick();
        tapTop(wizard, R.id.clCasementWindow);
        submitDialog(name);
        idleUntil(() -> (name + " was added").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Steps through with Next until the wait step's title shows (the last Next adds the device). */
    static void nextUntil(Activity wizard, String waitTitle) {
        // At most eight taps, stopping once the title matches; the final wait is needed because
        // the title changes only after the server answers the device add.
        for (int i = 0; i < 8 && !waitTitle.equals(title(wizard)); i++) {
            tapTop(wizard, R.id.btnNext);
        }
        idleUntil(() -> waitTitle.equals(title(wizard)));
    }

    /** A GET on the server replacement with the app's session, as the app would make it. */
    String serverGet(String path) throws Exception {
        // Uses a plain HttpURLConnection GET; getInputStream throws on an error status, and the
        // whole body is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SharedPreferenceUtils.getToken(context));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    String serverProducts() throws Exception {
        // The bridge id comes from preferences, so this lists products of whichever bridge the app
        // currently has selected.
        return serverGet("bridge/api/productmanagement/getproductlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(context));
    }

    @Test
    public void addsCasementWindowWithBuiltInSensorAndNamesIt() throws Exception {
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Kitchen Window");
        tapTop(wizard, R.id.cvBuiltInOpenCloseSensor);
        // The built-in sensor flow has eight steps; steps 1 to 6 are passed one by one, and the
        // title is checked before each Next.
        for (int step = 1; step <= 6; step++) {
            assertEquals("Step " + step + " of 8", title(wizard));
            tapTop(wizard, R.id.btnNext);
        }
        idleUntil(() -> "Step 7 of 8".equals(title(wizard)));
        // Exactly one push is queued for the device add; delivering it moves the wizard on to the
        // casement-window device title.
        assertEquals(1, deliverPushes());
        idleUntil(() -> wizard.getString(R.string.txt_tittle_device_add_casement_window).equals(title(wizard)));
        // Back opens the product list; the wait step comes back for a moment and its observer leaves with its view
        wizard.onBackPressed();
        // After back and settle, no observer may remain on mDeviceAddFcm, and the next started
        // activity must be the product list.
        settle();
        assertFalse(ContentManager.getInstance().getmDeviceAddFcm().hasObservers());
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        // Next on the remaining screen starts another activity whose naming dialog receives the
        // device name.
        tapTop(wizard, R.id.btnNext);
        next();
        settle();
        submitDialog("Kitchen Sensor");
        // An AppCompat alert taking the naming dialog's place marks the end of the flow; only then
        // is the server list read.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        // The stored JSON must hold the product name and, later on, the device's name directly
        // followed by its type.
        assertTrue(stored, stored.matches(".*\"productname\":\"Kitchen Window\".*\"devicename\":\"Kitchen Sensor\",\"devicetype\":\"Builtin Open/Close Sensor\".*"));
    }

    @Test
    public void addsGarageDoorAndNamesIt() throws Exception {
        Activity wizard = openWizard();
        // Category row 3 starts the garage door flow, which has five steps.
        row(wizard, R.id.rvProductList, 3).performClick();
        // a first try is cancelled (its pairing message never comes), then the door pairs: one success step
        nextUntil(wizard, "Step 4 of 5");
        tapTop(wizard, R.id.tvCancel);
        idleUntil(() -> "Step 1 of 5".equals(title(wizard)));
        // The pushes queued for this app's Firebase token are taken off the server, so the
        // cancelled try never gets its pairing message.
        server.takePushMessages(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
        nextUntil(wizard, "Step 4 of 5");
        deliverPushes();
        idleUntil(() -> "Garage Door".equals(title(wizard)));
        // Among all fragments in the manager there must be exactly one GarageDoorStepsFragment at
        // pos 4, even after the cancelled try.
        assertEquals(1, ((FragmentActivity) wizard).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GarageDoorStepsFragment && ((GarageDoorStepsFragment) f).pos == 4).count());
        tapTop(wizard, R.id.btnNext);
        submitDialog("Side Garage");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        assertTrue(stored, stored.matches(".*\"productcategoryname\":\"Garage Door\".*\"devicename\":\"Side Garage\",\"devicetype\":\"Garage Door\".*"));
    }

    @Test
    public void attachesUnassignedDeviceToNewWindow() throws Exception {
        // A device paired by hand on the first bridge without a product; after the window is
        // named, selecting it in rvUnAssignedDevices attaches it and the next dialog names it.
        String deviceId = server.manualPair(MAC, "Universal Open/Close Sensor");
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Hall Window");
        row(wizard, R.id.rvUnAssignedDevices, 0).findViewById(R.id.rb_unassigned).performClick();
        submitDialog("Hall Sensor");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        assertTrue(stored, stored.matches(".*\"productname\":\"Hall Window\".*\"deviceid\":\"" + deviceId + "\",\"devicename\":\"Hall Sensor\".*"));
        // Once attached, the device no longer appears under Unassigned in the stored list.
        assertFalse(stored, stored.contains("Unassigned"));
    }

    @Test
    public void pairingThatTimesOutOrIsCancelledRemovesTheDevice() throws Exception {
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Study Window");
        tapTop(wizard, R.id.clUniversalOpenCloseSensor);
        nextUntil(wizard, "Step 4 of 5");
        // By step 4 the device already exists on the server, so its removal afterwards can be
        // checked.
        assertTrue(serverProducts().contains("Universal Open/Close Sensor"));
        // Moving the main looper 121 seconds ahead runs the pairing timer out; the app then shows
        // the unable-to-pair toast, returns to step 1 and removes the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        idleUntil(() -> wizard.getString(R.string.txt_unable_to_pair_device).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> "Step 1 of 5".equals(title(wizard)));
        assertFalse(serverProducts().contains("Universal Open/Close Sensor"));
        // cancelled by the user: the same removal, without the failure message
        nextUntil(wizard, "Step 4 of 5");
        // The toast count is kept so the check below proves that cancelling adds no toast.
        int toasts = ShadowToast.shownToastCount();
        tapTop(wizard, R.id.tvCancel);
        idleUntil(() -> "Step 1 of 5".equals(title(wizard)));
        assertFalse(serverProducts().contains("Universal Open/Close Sensor"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void categoriesSurviveTurningTheDevice() {
        // rotate returns the recreated activity, which is used from then on; the category list
        // must survive a rotation both before and after a category is chosen.
        Activity wizard = rotate(openWizard());
        row(wizard, R.id.rvProductList, 0).performClick();
        assertNotNull(rotate(wizard).findViewById(R.id.rvProductList));
    }

    @Test
    public void productNameChecksAndRefusal() throws Exception {
        Activity wizard = openWizard();
        row(wizard, R.id.rvProductList, 0).performClick();
        tapTop(wizard, R.id.clCasementWindow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etProductName);
        // The name field is prefilled with text starting "Casement Window ".
        assertTrue(name.getText().toString().startsWith("Casement Window "));
        // One letter keeps submit disabled; "   Den   " enables it, so the surrounding spaces do
        // not count against the name.
        name.setText("K");
        assertFalse(dialog.findViewById(R.id.tvSubmit).isEnabled());
        name.setText("   Den   ");
        assertTrue(dialog.findViewById(R.id.tvSubmit).isEnabled());
        // the session ended elsewhere: the server's message shows and the name is asked again
        server.renewTokens(USER, false);
        dialog.findViewById(R.id.tvSubmit).performClick();
        idleUntil(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        // A new naming dialog, not the submitted one, is showing after the refusal.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Second bridge entry: index 0 goes into the discovered service name, index 1 is the MAC and
     * index 2 the setup code.
     */
    static final String[] BRIDGE = ApiServer.STAND_IN_BRIDGES[1];

    String bridgesOnServer() throws Exception {
        // Bridges are listed by the logged-in user id from preferences.
        return serverGet("bridge/api/bridge/getlist?userid=" + SharedPreferenceUtils.getLoggedInId(context));
    }

    static String error(Activity activity, int id) {
        // Reads the error line under a CustomTextInput field.
        return ((CustomTextInput) activity.findViewById(id)).tvError.getText().toString();
    }

    @Test
    public void addsBridgeFoundOnTheNetwork() throws Exception {
        Activity wizard = openWizard();
        tapTop(wizard, R.id.tvAddBridge);
        // Discovery is played back through the listeners the app registered on the shadow
        // NsdManager: the first discovery listener for the service type reports the service, then
        // its resolve listener reports the MAC and setup code attributes.
        NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("bridge-" + BRIDGE[0]);
        found.setServiceType(NsdHelper.SERVICE_TYPE);
        found.setAttribute("mac", BRIDGE[1]);
        found.setAttribute("setupcode", BRIDGE[2]);
        shadowOf(nsd).getDiscoveryListeners(NsdHelper.SERVICE_TYPE).get(0).onServiceFound(found);
        shadowOf(nsd).getResolveListeners(found).get(0).onServiceResolved(found);
        // The overlay becoming visible shows the found bridge is listed; row 0 is that bridge.
        idleUntil(() -> wizard.findViewById(R.id.clt_overlay).getVisibility() == View.VISIBLE);
        row(wizard, R.id.recyclerViewBridge, 0).performClick();
        tapTop(wizard, R.id.btn_next_find_auto_bridge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tl_name_naming_bridge)).setText("Cabin Bridge");
        dialog.findViewById(R.id.btn_save_naming_bridge).performClick();
        // Saving the name leads to HomeActivity, and the server then lists the bridge under the
        // new name.
        assertTrue(next() instanceof HomeActivity);
        assertTrue(bridgesOnServer().contains("\"bridgename\":\"Cabin Bridge\""));
    }

    @Test
    public void addsBridgeTypedIn() throws Exception {
        Activity wizard = openWizard();
        tapTop(wizard, R.id.tvAddBridge);
        tapTop(wizard, R.id.btn_next_find_auto_bridge);
        // Setup code, MAC and name of the second bridge are typed into the manual form, then
        // submitted.
        type(wizard, R.id.tl_setup_code, BRIDGE[2]);
        type(wizard, R.id.tl_mac_address, BRIDGE[1]);
        type(wizard, R.id.tl_bridge_name, "Barn Bridge");
        tapTop(wizard, R.id.btn_submit_add_extra_bridge);
        assertTrue(next() instanceof HomeActivity);
        assertTrue(bridgesOnServer().contains("\"bridgename\":\"Barn Bridge\""));
    }

    @Test
    public void typedInBridgeChecksRefusalAndExpiredSession() throws Exception {
        Activity wizard = openWizard();
        tapTop(wizard, R.id.tvAddBridge);
        tapTop(wizard, R.id.btn_next_find_auto_bridge);
        // Submitting the empty form marks all three fields as required.
        tapTop(wizard, R.id.btn_submit_add_extra_bridge);
        String required = wizard.getString(R.string.txt_input_error_please_fill_required_fields);
        assertEquals(required, error(wizard, R.id.tl_setup_code));
        assertEquals(required, error(wizard, R.id.tl_mac_address));
        assertEquals(required, error(wizard, R.id.tl_bridge_name));
        // A code of eight digits with no dashes and a MAC with only five groups each get their own
        // format error.
        type(wizard, R.id.tl_setup_code, "12345678");
        type(wizard, R.id.tl_mac_address, "3C:71:BF:10:01");
        assertEquals(wizard.getString(R.string.txt_input_error_invalid_setup_code), error(wizard, R.id.tl_setup_code));
        assertEquals(wizard.getString(R.string.txt_input_error_invalid_mac_address), error(wizard, R.id.tl_mac_address));
        // well formed, but not this bridge's code: the server's refusal shows
        type(wizard, R.id.tl_setup_code, "999-99-999");
        type(wizard, R.id.tl_mac_address, BRIDGE[1]);
        type(wizard, R.id.tl_bridge_name, "Barn Bridge");
        tapTop(wizard, R.id.btn_submit_add_extra_bridge);
        // The server's refusal of the mismatched code is shown as a toast.
        idleUntil(() -> "The setup code does not match this bridge".equals(ShadowToast.getTextOfLatestToast()));
        // the session ended elsewhere: signed out to the first screen
        server.renewTokens(USER, false);
        type(wizard, R.id.tl_setup_code, BRIDGE[2]);
        tapTop(wizard, R.id.btn_submit_add_extra_bridge);
        // Once the session is ended, submitting signs out to InitialViewActivity and clears the
        // stored token.
        assertTrue(next() instanceof InitialViewActivity);
        assertTrue(TextUtils.isEmpty(SharedPreferenceUtils.getToken(context)));
    }
}
