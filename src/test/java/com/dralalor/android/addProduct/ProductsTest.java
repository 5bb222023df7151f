/*
 * Drives the products screen end to end under Robolectric. Each test signs in and puts products
 * and devices on the account through the server helpers of ProductsTestBase. It then opens the
 * screen from the home drawer and acts on the list's views. Results are checked through the
 * flattened row texts, toasts, dialogs and the next started activity. The field product keeps the
 * id created during setup so a test can compare it with what a later flow stores. Server replies
 * and pushes arrive asynchronously, so every check after an action waits through idleUntil or
 * settle.
 */
package com.dralalor.android.addProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.addProduct.devices.ui.CasementWindowFragment;
import com.dralalor.android.addProduct.products.ProductsFragment;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** The products screen (list, filters, bridge spinner, blind and shade controls, rename, delete, add device). */
public class ProductsTest extends ProductsTestBase {

    /**
     * Id of the Kitchen Window product created by the setup of the current test;
     * addsDeviceToProductWithoutNamingStep expects the wizard to pick up exactly this id.
     */
    private String product;

    /**
     * Common setup: one Casement Window named Kitchen Window holding a built-in sensor and a
     * blind. The adds must come after signIn, because every request carries the stored token, and
     * before openProducts, which waits until "Kitchen" is shown.
     */
    private MainActivity products() throws Exception {
        Activity home = signIn();
        product = addProduct("Kitchen Window", "Window", "Casement Window");
        addDevice(product, "Builtin Open/Close Sensor");
        addDevice(product, "Blind");
        return openProducts(home);
    }

    /**
     * The products fragment is whatever sits in llContainer; its mpopup field holds the
     * per-product menu that tvEdit opens.
     */
    private static ProductsFragment fragment(MainActivity a) {
        return (ProductsFragment) a.getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    /** Opens the product's menu and taps one of its items. */
    private static void menu(MainActivity a, String productName, int item) {
        // Clicks tvEdit on each row whose name equals productName exactly (contentEquals, not
        // contains), which opens that product's popup.
        View list = a.findViewById(R.id.llProducts);
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            View layout = ((android.view.ViewGroup) list).getChildAt(i);
            if (productName.contentEquals(((android.widget.TextView) layout.findViewById(R.id.tvName)).getText())) {
                layout.findViewById(R.id.tvEdit).performClick();
            }
        }
        // Item ids such as tvRename, tvDelete and tvAddDevice are looked up in the popup's content
        // view, not in the activity, because the popup is a separate window.
        fragment(a).mpopup.getContentView().findViewById(item).performClick();
        settle();
    }

    @Test
    public void listsProductsByProductByTypeAndTrippedAndSwitchesBridge() throws Exception {
        Activity home = signIn();
        String p = addProduct("Kitchen Window", "Window", "Casement Window");
        // Sends a server event for the sensor on the first bridge's MAC; the Tripped filter below
        // must then show the sensor and hide the blind.
        server.deviceEvent(MAC, addDevice(p, "Builtin Open/Close Sensor"), "2", "1");
        addDevice(p, "Blind");
        // Registers a second bridge from ApiServer's table (index 1 is its MAC, index 2 its setup
        // code) so the bridge spinner gets two entries.
        post("bridge/api/bridge/addextrabridge", "{bridgename:'Cabin',bridgemacid:'" + ApiServer.STAND_IN_BRIDGES[1][1]
                + "',setupcode:'" + ApiServer.STAND_IN_BRIDGES[1][2] + "'}");
        // Home is launched again and the test waits until ContentManager holds both bridges before
        // it opens Products.
        home = launch(HomeActivity.class);
        idleUntil(() -> ContentManager.getInstance().getBridgeLists().size() == 2);
        MainActivity a = openProducts(home);
        View list = a.findViewById(R.id.llProducts);
        // texts() ends every TextView's text with "|", so "Kitchen Window|" matches the product
        // heading itself rather than a longer name.
        assertTrue(texts(list), texts(list).contains("Kitchen Window|") && texts(list).contains("Builtin Open/Close Sensor 1") && texts(list).contains("Blind 1"));

        tap(a, R.id.btn_by_type);
        // In the By Type view, devices are grouped under the blinds-or-shades heading and each row
        // reads product name, hyphen, device name.
        assertTrue(texts(list), texts(list).contains(context.getString(R.string.txt_blind_or_shades) + "|Kitchen Window-Blind 1"));
        tap(a, R.id.btn_tripped);
        assertTrue(texts(list), texts(list).contains("Builtin Open/Close Sensor 1") && !texts(list).contains("Blind 1"));

        Spinner spinner = a.findViewById(R.id.spinnerBridges);
        assertEquals(2, spinner.getCount());
        // Choosing position 1 stores the second bridge's id "1002" and makes ivMessage visible;
        // that bridge has no products, so Kitchen drops out of the list.
        spinner.setSelection(1);
        idleUntil(() -> a.findViewById(R.id.ivMessage).getVisibility() == View.VISIBLE);
        assertEquals("1002", SharedPreferenceUtils.getBridgeId(context));
        assertFalse(texts(list).contains("Kitchen"));
    }

    @Test
    public void movesBlindByArrowsAndShadeBySlider() throws Exception {
        Activity home = signIn();
        product = addProduct("Kitchen Window", "Window", "Casement Window");
        addDevice(product, "Blind");
        addDevice(product, "Shade");
        View list = openProducts(home).findViewById(R.id.llProducts);
        // Pending pushes are delivered once before the arrow is tapped.
        deliverPushes();
        row(list, "Blind 1").findViewById(R.id.img_blind_up).performClick();
        // deliverPushes() >= 0 always holds; it is there so each poll of idleUntil also delivers
        // pushes, until the blind row's slider reads 30.
        idleUntil(() -> deliverPushes() >= 0 && progress(list, "Blind 1") == 30);

        SeekBar slider = row(list, "Shade 1").findViewById(R.id.slide_shade_or_blinds);
        slider.setProgress(60);
        // setProgress alone does not report a drag; the listener's onStopTrackingTouch is called
        // by hand, as lifting a finger would do.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        // The slider must be a different view, meaning the row was rebound, and that view must
        // read 60, so the value comes from the refreshed list rather than from the setProgress
        // call.
        idleUntil(() -> deliverPushes() >= 0 && row(list, "Shade 1").findViewById(R.id.slide_shade_or_blinds) != slider
                && progress(list, "Shade 1") == 60);
    }

    /**
     * row() lays the recycler out before searching, so this reads the slider of the row as it is
     * currently bound.
     */
    private static int progress(View list, String device) {
        return ((SeekBar) row(list, device).findViewById(R.id.slide_shade_or_blinds)).getProgress();
    }

    @Test
    public void renamesAndDeletesProduct() throws Exception {
        MainActivity a = products();
        View list = a.findViewById(R.id.llProducts);
        menu(a, "Kitchen Window", R.id.tvRename);
        // The rename dialog is the latest dialog shown; its name field is filled and its submit
        // view clicked directly.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etProductName)).setText("Kitchen Bay");
        dialog.findViewById(R.id.tvSubmit).performClick();
        idleUntil(() -> texts(list).contains("Kitchen Bay|"));
        assertEquals("The product was renamed to Kitchen Bay", ShadowToast.getTextOfLatestToast());

        menu(a, "Kitchen Bay", R.id.tvDelete);
        // confirm() presses the positive button of the delete alert.
        confirm();
        idleUntil(() -> !texts(list).contains("Kitchen Bay|"));
        assertEquals("Kitchen Bay was deleted", ShadowToast.getTextOfLatestToast());
        // After the product is deleted its blind stays on the account and is listed under
        // Unassigned.
        assertTrue(texts(list), texts(list).contains("Unassigned|Blind 1"));
    }

    @Test
    public void addsDeviceToProductWithoutNamingStep() throws Exception {
        MainActivity a = products();
        menu(a, "Kitchen Window", R.id.tvAddDevice);
        // Add Device opens ProductActivityDirect straight at the Casement Window device step, with
        // the product id set in ContentManager and no naming dialog showing.
        ProductActivityDirect wizard = (ProductActivityDirect) next();
        settle();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof CasementWindowFragment);
        assertEquals(product, ContentManager.getInstance().getmProductId());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingDeviceOpensItsDetails() throws Exception {
        MainActivity a = products();
        // clTop3 is the tappable area of a device row; the details screen must show
        // DeviceDetailsFragment with the device's name in etName.
        row(a.findViewById(R.id.llProducts), "Builtin Open/Close Sensor 1").findViewById(R.id.clTop3).performClick();
        ProductActivityDirect details = (ProductActivityDirect) next();
        idleUntil(() -> details.getSupportFragmentManager().findFragmentById(R.id.llContainer) instanceof DeviceDetailsFragment);
        assertEquals("Builtin Open/Close Sensor 1", ((EditText) details.findViewById(R.id.etName)).getText().toString());
    }

    @Test
    public void renameChecksNameAndShowsServerRefusal() throws Exception {
        MainActivity a = products();
        // Den Window is created on the server after the list was loaded, so the duplicate refusal
        // at the end must come from the server.
        addProduct("Den Window", "Window", "Hung Window");
        menu(a, "Kitchen Window", R.id.tvRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etProductName);
        View submit = dialog.findViewById(R.id.tvSubmit);
        // "Den" enables submit, yet submitting it gives the invalid-name toast; a blank name of
        // spaces disables submit.
        name.setText("Den");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(context.getString(R.string.txt_input_error_invalid_product_name), ShadowToast.getTextOfLatestToast());
        name.setText("  ");
        assertFalse(submit.isEnabled());
        name.setText("Den Window");
        submit.performClick();
        // The server refuses the duplicate name and its message shows as a toast; a new rename
        // dialog (a different instance that still has etProductName) then takes the old one's
        // place.
        idleUntil(() -> "A product named Den Window already exists".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.etProductName) != null);
    }

    @Test
    public void offlineBridgeRefusalIsShownAndExpiredSessionLogsOut() throws Exception {
        MainActivity a = products();
        View list = a.findViewById(R.id.llProducts);
        // With the bridge marked offline, the down-arrow command is refused and the server's
        // message is shown as a toast.
        server.setBridgeOnline(MAC, false);
        row(list, "Blind 1").findViewById(R.id.img_blind_down).performClick();
        idleUntil(() -> "Bridge is offline".equals(ShadowToast.getTextOfLatestToast()));

        // After the session is ended on the server, the next command must finish this activity,
        // start InitialViewActivity and clear the stored token.
        server.renewTokens(USER, false);
        row(list, "Blind 1").findViewById(R.id.img_blind_down).performClick();
        idleUntil(() -> a.isFinishing());
        assertEquals(InitialViewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(android.text.TextUtils.isEmpty(SharedPreferenceUtils.getToken(context)));
    }
}
