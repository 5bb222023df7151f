package com.dralalor.android.addProduct.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.utils.SharedPreferenceUtils;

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

    static final String MAC = ApiServer.STAND_IN_BRIDGES[0][1];

    Activity openWizard() {
        Activity home = signIn();
        tap(home, R.id.txt_add_product_navigation);
        Activity wizard = next();
        assertTrue(wizard instanceof ProductActivityDirect);
        return wizard;
    }

    /** Taps a view of the fragment on top of the wizard's container (step screens are added over each other). */
    static void tapTop(Activity activity, int id) {
        settle();
        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.llContainer)
                .getView().findViewById(id).performClick();
        settle();
    }

    static View row(Activity activity, int recyclerId, int row) {
        settle();
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(row).itemView;
    }

    /** Types a name into the naming dialog on screen and submits it. */
    static void submitDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etProductName)).setText(name);
        dialog.findViewById(R.id.tvSubmit).performClick();
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Window, Casement Window, then the product name. */
    static void addCasementWindow(Activity wizard, String name) {
        row(wizard, R.id.rvProductList, 0).performClick();
        tapTop(wizard, R.id.clCasementWindow);
        submitDialog(name);
        idleUntil(() -> (name + " was added").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Steps through with Next until the wait step's title shows (the last Next adds the device). */
    static void nextUntil(Activity wizard, String waitTitle) {
        while (!waitTitle.equals(title(wizard))) {
            tapTop(wizard, R.id.btnNext);
        }
    }

    /** A GET on the server replacement with the app's session, as the app would make it. */
    String serverGet(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SharedPreferenceUtils.getToken(context));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    String serverProducts() throws Exception {
        return serverGet("bridge/api/productmanagement/getproductlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(context));
    }

    @Test
    public void addsCasementWindowWithBuiltInSensorAndNamesIt() throws Exception {
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Kitchen Window");
        tapTop(wizard, R.id.cvBuiltInOpenCloseSensor);
        for (int step = 1; step <= 6; step++) {
            assertEquals("Step " + step + " of 8", title(wizard));
            tapTop(wizard, R.id.btnNext);
        }
        idleUntil(() -> "Step 7 of 8".equals(title(wizard)));
        assertEquals(1, deliverPushes());
        idleUntil(() -> wizard.getString(R.string.txt_tittle_device_add_casement_window).equals(title(wizard)));
        tapTop(wizard, R.id.btnNext);
        next();
        settle();
        submitDialog("Kitchen Sensor");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        assertTrue(stored, stored.matches(".*\"productname\":\"Kitchen Window\".*\"devicename\":\"Kitchen Sensor\",\"devicetype\":\"Builtin Open/Close Sensor\".*"));
    }

    @Test
    public void addsGarageDoorAndNamesIt() throws Exception {
        Activity wizard = openWizard();
        row(wizard, R.id.rvProductList, 3).performClick();
        nextUntil(wizard, "Step 4 of 5");
        deliverPushes();
        idleUntil(() -> "Garage Door".equals(title(wizard)));
        tapTop(wizard, R.id.btnNext);
        submitDialog("Side Garage");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        assertTrue(stored, stored.matches(".*\"productcategoryname\":\"Garage Door\".*\"devicename\":\"Side Garage\",\"devicetype\":\"Garage Door\".*"));
    }

    @Test
    public void attachesUnassignedDeviceToNewWindow() throws Exception {
        String deviceId = server.manualPair(MAC, "Universal Open/Close Sensor");
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Hall Window");
        row(wizard, R.id.rvUnAssignedDevices, 0).findViewById(R.id.rb_unassigned).performClick();
        submitDialog("Hall Sensor");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        String stored = serverProducts();
        assertTrue(stored, stored.matches(".*\"productname\":\"Hall Window\".*\"deviceid\":\"" + deviceId + "\",\"devicename\":\"Hall Sensor\".*"));
        assertFalse(stored, stored.contains("Unassigned"));
    }

    @Test
    public void pairingThatTimesOutOrIsCancelledRemovesTheDevice() throws Exception {
        Activity wizard = openWizard();
        addCasementWindow(wizard, "Study Window");
        tapTop(wizard, R.id.clUniversalOpenCloseSensor);
        nextUntil(wizard, "Step 4 of 5");
        assertTrue(serverProducts().contains("Universal Open/Close Sensor"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        idleUntil(() -> wizard.getString(R.string.txt_unable_to_pair_device).equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> "Step 1 of 5".equals(title(wizard)));
        assertFalse(serverProducts().contains("Universal Open/Close Sensor"));
        // cancelled by the user: the same removal, without the failure message
        nextUntil(wizard, "Step 4 of 5");
        int toasts = ShadowToast.shownToastCount();
        tapTop(wizard, R.id.tvCancel);
        idleUntil(() -> "Step 1 of 5".equals(title(wizard)));
        assertFalse(serverProducts().contains("Universal Open/Close Sensor"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void productNameChecksAndRefusal() throws Exception {
        Activity wizard = openWizard();
        row(wizard, R.id.rvProductList, 0).performClick();
        tapTop(wizard, R.id.clCasementWindow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etProductName);
        assertTrue(name.getText().toString().startsWith("Casement Window "));
        name.setText("K");
        assertFalse(dialog.findViewById(R.id.tvSubmit).isEnabled());
        name.setText("   Den   ");
        assertTrue(dialog.findViewById(R.id.tvSubmit).isEnabled());
        // the session ended elsewhere: the server's message shows and the name is asked again
        server.renewTokens(USER, false);
        dialog.findViewById(R.id.tvSubmit).performClick();
        idleUntil(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
