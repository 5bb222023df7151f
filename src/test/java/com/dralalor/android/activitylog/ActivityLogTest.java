/*
 * Tests the activity log screen against events recorded by the test server. openLog builds a fixed
 * setup: a door product whose open/close sensor and blind report three events on the main bridge,
 * plus a Cabin bridge whose lock sensor reports one. It then sets which bridge home treats as
 * current and opens the log from home's drawer, waiting for a given text to appear. The other
 * tests drive the filter panel through filter and loaded, scroll to load more pages, switch
 * bridges, and replay notifications or pushes. The log is read either as the joined texts of its
 * date groups or as a row count summed over the groups.
 */
package com.dralalor.android.activitylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;
import com.dralalor.android.activitylog.ui.ActivityLogFragment;
import com.dralalor.android.addProduct.ProductsTestBase;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;

import stubs.server.ApiServer;

/** The activity log (date groups, filters, paging, bridges, notifications and pushes). */
public class ActivityLogTest extends ProductsTestBase {

    /**
     * Device ids that openLog creates; they stay null until it has run, so tests that send further
     * events to them call openLog first.
     */
    protected String sensor, blind, lock;

    protected ActivityLogActivity openLog() throws Exception {
        // Opens on the main bridge and waits until an entry containing "tampered" is shown.
        return openLog(BRIDGE, "tampered");
    }

    /**
     * Signs in with a sensor and a blind that reported a few events, and a second bridge, Cabin, whose lock sensor
     * unlocked; makes the given bridge current on home and opens the log from home's drawer.
     */
    protected ActivityLogActivity openLog(String bridge, String shown) throws Exception {
        signIn();
        String product = addProduct("Front Door", "Door", "Entry Door");
        sensor = addDevice(product, "Builtin Open/Close Sensor");
        blind = addDevice(product, "Blind");
        // Three events on the main bridge and one on Cabin produce the entries the tests look for.
        // Each event's code and value are passed to the server as strings.
        server.deviceEvent(MAC, sensor, "2", "1");
        server.deviceEvent(MAC, blind, "5", "15");
        server.deviceEvent(MAC, sensor, "9", "1");
        lock = cabin();
        server.deviceEvent(ApiServer.STAND_IN_BRIDGES[1][1], lock, "3", "0");
        // The current bridge id is stored before home launches, so home, and the log opened from
        // it, start on that bridge.
        SharedPreferenceUtils.setBridgeID(context, bridge);
        Activity home = launch(HomeActivity.class);
        // Home's product list must be filled before its drawer entry is tapped, so the tap lands
        // on a loaded screen.
        idleUntil(() -> ContentManager.getInstance().getProductList().size() > 0);
        tap(home, R.id.txt_activity_log_navigation);
        ActivityLogActivity log = (ActivityLogActivity) next();
        // shown must be text that appears only once the log for that bridge has loaded; otherwise
        // the helper could return too early.
        idleUntil(() -> logs(log).contains(shown));
        return log;
    }

    protected static String logs(Activity a) {
        // texts joins the texts of the view tree with "|" between them, as the expected strings
        // show. Assertions therefore match on substrings and on their order.
        return texts(a.findViewById(R.id.llActivityLogView));
    }

    @Test
    public void showsTheBridgesLogGroupedByDateNewestFirst() throws Exception {
        ActivityLogActivity a = openLog();
        // The first group header must be today, formatted with the pattern MMMM d, yyyy and US
        // month names, and it must be directly followed by the newest entry.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US));
        assertTrue(logs(a), logs(a).startsWith(today + "|Builtin Open/Close Sensor 1 was tampered with|"));
        // A lower index in the joined text means higher in the list, so the blind's battery entry
        // must sit above the sensor's opened entry.
        assertTrue(logs(a), logs(a).indexOf("Blind 1 battery at 15%") < logs(a).indexOf("Builtin Open/Close Sensor 1 opened"));
    }

    /** Picks the entry with this text in the filter spinner and applies the filters with OK. */
    protected static void filter(ActivityLogActivity a, int spinner, String value) {
        // The filter panel must be visible before its spinners are used.
        tap(a, R.id.ivFilter);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_filter).getVisibility());
        Spinner s = a.findViewById(spinner);
        // The adapter is cast to ArrayAdapter<String> so an entry can be found by its label;
        // getPosition returns -1 for a label that is not in the list.
        s.setSelection(((android.widget.ArrayAdapter<String>) s.getAdapter()).getPosition(value));
        settle();
        tap(a, R.id.tv_filter_ok);
        // Waits for the reload that OK starts before the caller reads the log.
        loaded(a);
    }

    protected static void loaded(ActivityLogActivity a) {
        ActivityLogFragment f = (ActivityLogFragment) a.getSupportFragmentManager().findFragmentById(R.id.llContainer_activity_logs);
        // Returns at once if the flag is already false, so it depends on the load having begun
        // when it is called.
        idleUntil(() -> !f.isActivityLogLoading);
    }

    @Test
    public void filtersByEventDeviceTypeDeviceAndDate() throws Exception {
        ActivityLogActivity a = openLog();
        // Each filter is set back to All before the next one is tried, so every check isolates a
        // single filter.
        filter(a, R.id.spinner_event_type, "Sensor fault");
        assertFalse(logs(a), logs(a).contains("opened") || logs(a).contains("battery"));
        filter(a, R.id.spinner_event_type, "All");
        assertTrue(logs(a), logs(a).contains("opened"));

        filter(a, R.id.spinner_device_type, "Blind/Shade");
        assertTrue(logs(a), logs(a).contains("Blind 1 battery at 15%") && !logs(a).contains("Sensor 1"));
        filter(a, R.id.spinner_device_type, "All");

        filter(a, R.id.spinner_device, "Builtin Open/Close Sensor 1");
        assertTrue(logs(a), logs(a).contains("Sensor 1 opened") && !logs(a).contains("Blind 1"));
        filter(a, R.id.spinner_device, "All");

        // All events were posted during the test, so Yesterday must give an empty log, while Today
        // and a custom interval must keep the entries.
        filter(a, R.id.spinner_date_time, "Yesterday");
        assertEquals("", logs(a));
        filter(a, R.id.spinner_date_time, "Today");
        assertTrue(logs(a), logs(a).contains("tampered"));
        filter(a, R.id.spinner_date_time, "Custom interval");
        assertTrue(logs(a), logs(a).contains("tampered"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.clt_calender_view).getVisibility());
        // A new custom interval defaults both ends to Utils.getCurrentDate(); the "|" separators
        // that texts inserts are removed before comparing.
        String today = com.dralalor.android.utils.Utils.getCurrentDate();
        assertEquals(today, texts(a.findViewById(R.id.txt_select_from)).replace("|", ""));
        assertEquals(today, texts(a.findViewById(R.id.txt_select_to)).replace("|", ""));
    }

    @Test
    public void scrollingToTheBottomAddsPagesUntilTheTotal() throws Exception {
        signIn();
        String sensor = addDevice(addProduct("Front Door", "Door", "Entry Door"), "Builtin Open/Close Sensor");
        // The 300 events alternate their last argument between "0" and "1".
        for (int i = 0; i < 300; i++) server.deviceEvent(MAC, sensor, "2", String.valueOf(i % 2));
        Activity home = launch(HomeActivity.class);
        idleUntil(() -> ContentManager.getInstance().getProductList().size() > 0);
        tap(home, R.id.txt_activity_log_navigation);
        ActivityLogActivity a = (ActivityLogActivity) next();
        ActivityLogFragment f = (ActivityLogFragment) a.getSupportFragmentManager().findFragmentById(R.id.llContainer_activity_logs);
        idleUntil(() -> f.totalCount > 0 && !f.isActivityLogLoading);
        // The total is expected to be 302 and the first load to show 250 rows, so the two scrolls
        // below must bring in the remaining 52.
        assertEquals(302, f.totalCount);
        assertEquals(250, rows(a));
        for (int page = 0; page < 2; page++) {
            android.view.View root = a.getWindow().getDecorView();
            // layout gives the views real sizes, so scrolling to a very large y reaches the
            // bottom. ViewTreeObserver.dispatchOnScrollChanged is not public API, so it is called
            // through reflection to notify the scroll listeners.
            layout(root);
            f.svLogs.scrollTo(0, 1_000_000);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(f.svLogs.getViewTreeObserver(), "dispatchOnScrollChanged");
            // Each pass waits for its page to finish loading before scrolling again.
            loaded(a);
        }
        assertEquals(302, rows(a));
    }

    /** Pairs the second stand-in bridge as "Cabin" with a lock sensor. Returns the sensor. */
    protected String cabin() throws Exception {
        // Registers the second bridge as Cabin using the MAC and setup code from
        // ApiServer.STAND_IN_BRIDGES[1]. It then adds a product and a Lock Sensor on bridgeid
        // 1002, the same id the tests use to select Cabin, and returns the device id from the
        // reply.
        post("bridge/api/bridge/addextrabridge", "{bridgename:'Cabin',bridgemacid:'" + ApiServer.STAND_IN_BRIDGES[1][1]
                + "',setupcode:'" + ApiServer.STAND_IN_BRIDGES[1][2] + "'}");
        String product = post("bridge/api/productmanagement/addproduct", "{bridgeid:'1002',productname:'Shed',"
                + "productcategoryname:'Door',productsubcategoryname:'Entry Door'}").get("productid").getAsString();
        return post("bridge/api/DeviceManager/adddevice", "{bridgeid:'1002',devicetype:'Lock Sensor',devicecategory:'sensor',"
                + "productid:'" + product + "'}").get("deviceid").getAsString();
    }

    @Test
    public void opensOnHomesCurrentBridgeAndSwitchesBridge() throws Exception {
        // With 1002 as the current bridge, the log must open on Cabin and show only its lock
        // event.
        ActivityLogActivity a = openLog("1002", "Lock Sensor 1 unlocked");
        Spinner spinner = a.findViewById(R.id.spinnerBridges);
        assertEquals("Cabin", spinner.getSelectedItem());
        settle();
        assertFalse(logs(a), logs(a).contains("tampered"));

        // Choosing Bridge in the spinner must reload the log with the main bridge's events and
        // also store BRIDGE as the current bridge id.
        spinner.setSelection(((android.widget.ArrayAdapter<String>) spinner.getAdapter()).getPosition("Bridge"));
        idleUntil(() -> logs(a).contains("tampered"));
        assertFalse(logs(a), logs(a).contains("Lock Sensor 1"));
        assertEquals(BRIDGE, SharedPreferenceUtils.getBridgeId(context));
    }

    @Test
    public void anEventNotificationOpensThatBridgesLog() throws Exception {
        openLog();
        // A new lock event arrives on Cabin while the main bridge is current, and at least one
        // push must be delivered for it.
        server.deviceEvent(ApiServer.STAND_IN_BRIDGES[1][1], lock, "3", "1");
        assertTrue(deliverPushes() > 0);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = null;
        // The last notification whose text matches is kept. If none matches, n stays null and
        // reading contentIntent fails the test with an exception.
        for (Notification each : shadowOf(nm).getAllNotifications()) {
            if ("Lock Sensor 1 locked".equals(each.extras.getString(Notification.EXTRA_TEXT))) n = each;
        }
        // The notification's saved intent is replayed into SplashActivity, as a tap on it would,
        // and must route to the log on Cabin.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        launch(SplashActivity.class, tapped);
        ActivityLogActivity a = (ActivityLogActivity) next();
        idleUntil(() -> logs(a).contains("Lock Sensor 1 locked"));
        settle();
        // Splitting on the text and subtracting one counts its occurrences; for example, "a|X|b"
        // split on "X" gives two parts, which is one occurrence.
        assertEquals(logs(a), 1, logs(a).split("Lock Sensor 1 locked").length - 1);
        assertFalse(logs(a), logs(a).contains("tampered"));
        assertEquals("Cabin", ((Spinner) a.findViewById(R.id.spinnerBridges)).getSelectedItem());
    }

    @Test
    public void anEventsPushRefreshesTheOpenLog() throws Exception {
        ActivityLogActivity a = openLog();
        // A new sensor event on the open log's bridge must appear after the push without the
        // screen being reopened.
        server.deviceEvent(MAC, sensor, "2", "0");
        deliverPushes();
        idleUntil(() -> logs(a).contains("Builtin Open/Close Sensor 1 closed"));
    }

    @Test
    public void aStartDateAfterTheEndShowsTheServersErrorAndAnExpiredSessionLogsOut() throws Exception {
        ActivityLogActivity a = openLog();
        filter(a, R.id.spinner_date_time, "Custom interval");
        tap(a, R.id.ivFilter);
        tap(a, R.id.txt_select_from);
        // Tapping the From field opens a DatePickerDialog, which is taken as the latest dialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The field shows day/month/year without zero padding; for example, the 7th of the 3rd
        // month reads 7/3/ followed by the year.
        assertEquals(tomorrow.getDayOfMonth() + "/" + tomorrow.getMonthValue() + "/" + tomorrow.getYear(),
                texts(a.findViewById(R.id.txt_select_from)).replace("|", ""));
        tap(a, R.id.tv_filter_ok);
        idleUntil(() -> "The start date is after the end date".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // After server.renewTokens(USER, true), the next request must end the session: the app
        // must return to the initial view and clear the login flag.
        server.renewTokens(USER, true);
        tap(a, R.id.tv_filter_ok);
        assertEquals(InitialViewActivity.class, next().getClass());
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
    }

    protected static int rows(Activity a) {
        // Counts rows rather than texts. Each child of llActivityLogView is one date group with
        // its own RecyclerView, and the adapters' item counts are summed, so rows that are not
        // laid out still count.
        android.view.ViewGroup days = a.findViewById(R.id.llActivityLogView);
        int count = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            count += ((androidx.recyclerview.widget.RecyclerView) days.getChildAt(i).findViewById(R.id.rvActivity_logs)).getAdapter().getItemCount();
        }
        return count;
    }
}
