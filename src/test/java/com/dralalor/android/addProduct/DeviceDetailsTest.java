/*
 * Tests ProductActivityDirect, which shows one device or one bridge and swaps fragments in
 * llContainer for its subpages, against the test server. details signs in, adds a window product
 * with an open/close sensor and a shade, and opens the chosen device from the products list.
 * bridgeDetails opens a bridge by long-pressing its row on home. Each test edits, removes,
 * unpairs, restores or sets triggers on screen, then reads the stored result back from the server
 * through device, post or call. Several tests wait on pushes delivered by deliverPushes. The
 * product, sensor and shade fields keep the ids from the last details call for these checks.
 */
package com.dralalor.android.addProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.NotificationTriggerFragment;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.restorebackuplist.fragments.SavedBridgeSetupsFragment;
import com.dralalor.android.utils.CustomTimePickerDialog;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Device details, notification triggers, bridge details, saved bridge setups and restore. */
public class DeviceDetailsTest extends ProductsTestBase {

    /**
     * Ids set by details; they stay null until it has run.
     */
    private String product, sensor, shade;

    /** Signs in with a product holding a sensor and a shade, and opens the named device's details. */
    private ProductActivityDirect details(String device) throws Exception {
        Activity home = signIn();
        product = addProduct("Kitchen Window", "Window", "Casement Window");
        sensor = addDevice(product, "Builtin Open/Close Sensor");
        shade = addDevice(product, "Shade");
        MainActivity products = openProducts(home);
        View row = row(products.findViewById(R.id.llProducts), device);
        // Shade rows open details from cl_shade and other device rows from clTop3, so the
        // clickable view is chosen by the device's name.
        row.findViewById(device.startsWith("Shade") ? R.id.cl_shade : R.id.clTop3).performClick();
        ProductActivityDirect details = (ProductActivityDirect) next();
        // An empty serial number means the details have not loaded yet, so the wait keeps the
        // caller from reading half-filled views.
        idleUntil(() -> ((TextView) details.findViewById(R.id.tvSerialNumber)).length() > 0);
        return details;
    }

    private static int image(Activity a, int id) {
        // Uses Robolectric's shadow to return the resource id the ImageView's drawable was created
        // from, so icons are compared by resource rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Fragment shown(Activity a) {
        // The cast throws ClassCastException for any other activity, and the result is null while
        // llContainer holds no fragment.
        return ((ProductActivityDirect) a).getSupportFragmentManager().findFragmentById(R.id.llContainer);
    }

    @Test
    public void showsDeviceAndSavesNameNotificationAndShadeType() throws Exception {
        ProductActivityDirect a = details("Shade 1");
        // The serial must be SN1001 followed by the device id, and the time must match MM/dd/yyyy
        // hh:mm followed by AM or PM.
        assertEquals("SN1001" + shade, ((TextView) a.findViewById(R.id.tvSerialNumber)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tvTime)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals(R.drawable.battery_100, image(a, R.id.ivBatteryStrength));
        assertEquals(R.drawable.signal_streangth_good_new, image(a, R.id.ivSignelStrength));

        // The fields become editable after tapping ivEdit. The name, the notification toggle and
        // the Top Down shade type are then saved together and read back from the server.
        tap(a, R.id.ivEdit);
        type(a, R.id.etName, "Patio Shade");
        ((SwitchButton) a.findViewById(R.id.switchNotificationSwitch)).toggle();
        settle();
        tap(a, R.id.rb_top_down);
        tap(a, R.id.tvSave);
        idleUntil(a::isFinishing);
        JsonObject d = device(shade);
        assertEquals("Patio Shade", d.get("devicename").getAsString());
        assertEquals("false", d.get("notification").getAsString());
        assertEquals("Top Down", d.get("shadetype").getAsString());
    }

    @Test
    public void removesDeviceFromProduct() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        tap(a, R.id.btnRemoveFromProduct);
        confirm();
        idleUntil(a::isFinishing);
        // Removing the device from the product must leave it on the server with an empty
        // productid.
        assertEquals("", device(sensor).get("productid").getAsString());
        assertEquals("Builtin Open/Close Sensor 1 was removed from the product", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpairsDeviceWhenBridgeConfirms() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        tap(a, R.id.btnUnPairFromBridge);
        confirm();
        // The screen closes only after the bridge's confirming push, so deliverPushes runs on
        // every poll until the activity finishes.
        idleUntil(() -> deliverPushes() > 0 && a.isFinishing());
        // The server's device reply must then carry the no-longer-paired message instead of device
        // data.
        assertEquals("That device is no longer paired with Bridge", device(sensor).get("message").getAsString());
    }

    @Test
    public void showsLiveSignalStrength() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        server.deviceEvent(MAC, sensor, "16", "20");
        // deliverPushes() >= 0 is always true, so it only delivers pushes on each poll; the signal
        // icon must switch to the poor drawable without the screen being reopened.
        idleUntil(() -> deliverPushes() >= 0 && image(a, R.id.ivSignelStrength) == R.drawable.signal_streangth_poor_new);
    }

    @Test
    public void addsMoreThanAndBetweenTriggers() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        tap(a, R.id.ivNotificationTrigger);
        idleUntil(() -> shown(a) instanceof NotificationTriggerFragment);
        Spinner period = a.findViewById(R.id.spinner_more_than);
        // Index 2 is selected and its label is read back, so the expected text does not hard-code
        // the spinner's contents.
        period.setSelection(2);
        String minutes = period.getSelectedItem().toString();
        tap(a, R.id.tvSave);
        View triggers = a.findViewById(R.id.rv_notification_triggers);
        idleUntil(() -> texts(a.findViewById(R.id.rv_notification_triggers)).contains("for more than " + minutes + " minutes"));

        tap(a, R.id.ivNotificationTrigger);
        idleUntil(() -> shown(a) instanceof NotificationTriggerFragment);
        tap(a, R.id.rb_between);
        tap(a, R.id.txt_start_time);
        // Hours are given in 24-hour form, so 21:35 must read 09:35 PM and 6:00 must read 06:00
        // AM.
        pickTime(21, 35);
        tap(a, R.id.txt_end_time);
        pickTime(6, 0);
        assertEquals("09:35 PM", ((TextView) a.findViewById(R.id.txt_start_time)).getText().toString());
        tap(a, R.id.tvSave);
        idleUntil(() -> texts(a.findViewById(R.id.rv_notification_triggers)).contains("between 09:35 PM and 06:00 AM"));
    }

    /** Sets the five-minute-step picker shown last and confirms it. */
    private static void pickTime(int hour, int minute) {
        // The minute NumberPicker has twelve labels in five-minute steps, with index 11 showing
        // 55, so its value is an index. setMinute(minute / 5) turns 35 into 7, and a minute such
        // as 37 also becomes 7, which shows 35. The picker is found by the framework's "minute" id
        // inside mTimePicker.
        CustomTimePickerDialog picker = (CustomTimePickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker minutes = picker.mTimePicker.findViewById(android.content.res.Resources.getSystem().getIdentifier("minute", "id", "android"));
        assertEquals("55", minutes.getDisplayedValues()[11]);
        picker.mTimePicker.setHour(hour);
        picker.mTimePicker.setMinute(minute / 5);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void loadsEditsAndDeletesTrigger() throws Exception {
        details("Builtin Open/Close Sensor 1");
        // A trigger is seeded directly on the server. A new ProductActivityDirect launched with
        // the ID extra 3 must then list it.
        post("bridge/api/DeviceManager/addtrigger", "{bridgeid:'" + BRIDGE + "',deviceid:'" + sensor + "',triggertype:'0',triggerstate:'Closed',timeperiod:'10'}");
        ProductActivityDirect a = launch(ProductActivityDirect.class, new Intent(context, ProductActivityDirect.class).putExtra("ID", 3));
        idleUntil(() -> texts(a.findViewById(R.id.rv_notification_triggers)).contains("Closed for more than 10 minutes"));
        row(a.findViewById(R.id.rv_notification_triggers), "10 minutes").findViewById(R.id.tvEdit_notification_trigger).performClick();
        // Editing must prefill the form from the stored trigger, so the wait covers both spinners
        // and not only the fragment switch.
        idleUntil(() -> shown(a) instanceof NotificationTriggerFragment && "10".equals(((Spinner) a.findViewById(R.id.spinner_more_than)).getSelectedItem())
                && "Closed".equals(((Spinner) a.findViewById(R.id.spinner_state)).getSelectedItem()));
        ((Spinner) a.findViewById(R.id.spinner_more_than)).setSelection(5);
        tap(a, R.id.tvSave);
        idleUntil(() -> texts(a.findViewById(R.id.rv_notification_triggers)).contains("Closed for more than 30 minutes"));

        row(a.findViewById(R.id.rv_notification_triggers), "30 minutes").findViewById(R.id.tvEdit_notification_trigger).performClick();
        // The delete button is waited on until it becomes visible, and only then tapped.
        idleUntil(() -> shown(a) instanceof NotificationTriggerFragment && a.findViewById(R.id.btn_delete_trigger).getVisibility() == View.VISIBLE);
        tap(a, R.id.btn_delete_trigger);
        confirm();
        idleUntil(() -> shown(a) instanceof DeviceDetailsFragment && ((TextView) a.findViewById(R.id.tvSerialNumber)).length() > 0);
        assertFalse(texts(a.findViewById(R.id.rv_notification_triggers)).contains("minutes"));

        // turning the device on the trigger screen brings the device's details back
        tap(a, R.id.ivNotificationTrigger);
        idleUntil(() -> shown(a) instanceof NotificationTriggerFragment);
        // rotate returns the activity to check afterwards, and that instance, not a, is used for
        // the final wait.
        Activity turned = rotate(a);
        idleUntil(() -> shown(turned) instanceof DeviceDetailsFragment);
    }

    @Test
    public void showsAndSavesBridgeDetailsAndRemovesBridge() throws Exception {
        signIn();
        // Cabin is registered with entry 1 of ApiServer.STAND_IN_BRIDGES[1] as its MAC and entry 2
        // as its setup code.
        post("bridge/api/bridge/addextrabridge", "{bridgename:'Cabin',bridgemacid:'" + ApiServer.STAND_IN_BRIDGES[1][1]
                + "',setupcode:'" + ApiServer.STAND_IN_BRIDGES[1][2] + "'}");
        ProductActivityDirect a = bridgeDetails("Cabin");
        assertEquals(ApiServer.STAND_IN_BRIDGES[1][1], ((TextView) a.findViewById(R.id.tvMacAddress)).getText().toString());
        assertEquals("2.4.1", ((TextView) a.findViewById(R.id.tvfwVersion)).getText().toString());
        tap(a, R.id.ivEdit);
        type(a, R.id.etName, "Lake Cabin");
        tap(a, R.id.rbLow);
        ((SwitchButton) a.findViewById(R.id.switchPrimaryBridgeOnAccount)).toggle();
        settle();
        tap(a, R.id.tvSave);
        assertEquals(HomeActivity.class, next().getClass());
        JsonObject b = post("bridge/api/bridge/getbridgedetail?bridgeid=1002", null);
        assertEquals("Lake Cabin", b.get("bridgename").getAsString());
        assertEquals("Low", b.get("chimvolume").getAsString());
        assertEquals("true", b.get("isprimary").getAsString());

        // The renamed bridge is found by its new name. Removing it must return to home and leave
        // one bridge in the account's getlist reply.
        a = bridgeDetails("Lake Cabin");
        tap(a, R.id.btnRemoveFromAccount);
        confirm();
        assertEquals(HomeActivity.class, next().getClass());
        assertEquals(1, call("bridge/api/bridge/getlist?userid=" + com.dralalor.android.utils.SharedPreferenceUtils.getLoggedInId(context), null).getAsJsonArray().size());
    }

    /** Opens a bridge's details from the home screen by a long press on its row. */
    private ProductActivityDirect bridgeDetails(String name) {
        HomeActivity home = launch(HomeActivity.class);
        idleUntil(() -> texts(home.findViewById(R.id.ll_home_bridges)).contains(name));
        ViewGroup bridges = home.findViewById(R.id.ll_home_bridges);
        for (int i = 0; i < bridges.getChildCount(); i++) {
            // Every row whose texts contain the name gets a long press, and the details screen
            // that opens is taken as next().
            if (texts(bridges.getChildAt(i)).contains(name)) bridges.getChildAt(i).performLongClick();
        }
        ProductActivityDirect a = (ProductActivityDirect) next();
        idleUntil(() -> ((TextView) a.findViewById(R.id.tvMacAddress)).length() > 0);
        return a;
    }

    @Test
    public void listsSavedSetupsAndRestoresOne() throws Exception {
        signIn();
        addDevice(addProduct("Kitchen Window", "Window", "Casement Window"), "Blind");
        // After server.factoryReset(MAC), the main bridge's details must offer
        // btn_download_save_bridge, and the saved setups list must show a row with that MAC.
        server.factoryReset(MAC);
        ProductActivityDirect a = bridgeDetails("Bridge");
        idleUntil(() -> a.findViewById(R.id.btn_download_save_bridge).getVisibility() == View.VISIBLE);
        tap(a, R.id.btn_download_save_bridge);
        idleUntil(() -> shown(a) instanceof SavedBridgeSetupsFragment && texts(a.findViewById(R.id.rv_saved_bridge)).contains(MAC));
        row(a.findViewById(R.id.rv_saved_bridge), MAC).performClick();
        confirm();
        // deliverPushes runs on every poll until the restore's completion toast shows. The
        // server's product list for BRIDGE must then again contain Kitchen Window.
        idleUntil(() -> deliverPushes() >= 0 && "Restore completed completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("bridge/api/productmanagement/getproductlist?bridgeid=" + BRIDGE, null).toString().contains("Kitchen Window"));
    }

    @Test
    public void deviceNameIsCheckedAndBackOffersToSave() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        tap(a, R.id.ivEdit);
        // A name padded around a single letter must be refused with the device-name length toast.
        type(a, R.id.etName, " A ");
        tap(a, R.id.tvSave);
        assertEquals(context.getString(R.string.txt_input_error_invalid_device_name_length), ShadowToast.getTextOfLatestToast());
        type(a, R.id.etName, "Front Sensor");
        // Back with an unsaved name must ask first and keep the screen open; confirming saves
        // Front Sensor to the server.
        a.onBackPressed();
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_save_the_changes), alert());
        assertFalse(a.isFinishing());
        confirm();
        idleUntil(a::isFinishing);
        assertEquals("Front Sensor", device(sensor).get("devicename").getAsString());
    }

    @Test
    public void unpairWithoutBridgeAnswerShowsRefusalThenFailure() throws Exception {
        ProductActivityDirect a = details("Builtin Open/Close Sensor 1");
        // With the bridge offline, unpairing must first show the offline toast and then the
        // un-pairing-failed alert, and the device keeps its productid.
        server.setBridgeOnline(MAC, false);
        tap(a, R.id.btnUnPairFromBridge);
        confirm();
        idleUntil(() -> "Bridge is offline".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && alert().equals(context.getString(R.string.txt_alert_un_pairing_failed)));
        assertEquals(product, device(sensor).get("productid").getAsString());
    }

    @Test
    public void triggerIconIsOffAtTenTriggers() throws Exception {
        details("Builtin Open/Close Sensor 1");
        // Ten triggers are seeded with periods 5, 10, … 50 minutes (5 + 5 * i for i from 0 to 9).
        // Once 50 minutes is listed, the add-trigger icon must be disabled.
        for (int i = 0; i < 10; i++) {
            post("bridge/api/DeviceManager/addtrigger", "{bridgeid:'" + BRIDGE + "',deviceid:'" + sensor + "',triggertype:'0',triggerstate:'Opened',timeperiod:'" + (5 + 5 * i) + "'}");
        }
        ProductActivityDirect a = launch(ProductActivityDirect.class, new Intent(context, ProductActivityDirect.class).putExtra("ID", 3));
        idleUntil(() -> texts(a.findViewById(R.id.rv_notification_triggers)).contains("50 minutes"));
        assertFalse(a.findViewById(R.id.ivNotificationTrigger).isEnabled());
    }

    @Test
    public void bridgeNameIsChecked() throws Exception {
        signIn();
        ProductActivityDirect a = bridgeDetails("Bridge");
        tap(a, R.id.ivEdit);
        // A blank name must get the enter-a-name toast and a one-letter name the length toast, and
        // neither may change the name "Bridge" stored on the server.
        type(a, R.id.etName, "  ");
        tap(a, R.id.tvSave);
        assertEquals(context.getString(R.string.txt_input_error_please_enter_a_name), ShadowToast.getTextOfLatestToast());
        type(a, R.id.etName, "B");
        tap(a, R.id.tvSave);
        assertEquals(context.getString(R.string.txt_input_error_invalid_bridge_name_length), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("Bridge", post("bridge/api/bridge/getbridgedetail?bridgeid=" + BRIDGE, null).get("bridgename").getAsString());
    }
}
