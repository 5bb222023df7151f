/*
 * Drives the create-account flow through Robolectric, from the first screen through user details
 * and location to the bridge step, and checks where each path ends. toBridgeStep fills every
 * earlier step with valid values and asserts the flow reached AutoDetectBridgeFragment, so four of
 * the five tests start from the bridge step. A bridge is either reported through the shadowed NSD
 * discovery and resolve listeners or typed in, and checked against the test server. Field errors
 * are read with the helpers from SignInTest, and server refusals are read from the latest toast.
 */
package com.dralalor.android.uservalidation;

import static com.dralalor.android.uservalidation.SignInTest.error;
import static com.dralalor.android.uservalidation.SignInTest.shown;
import static com.dralalor.android.uservalidation.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.pairbridge.AutoDetectBridgeFragment;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountLocationDetailsFragment;
import com.dralalor.android.utils.NsdHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Create an account through its steps and pair its first bridge. */
public class CreateAccountTest extends AppTest {

    /**
     * Returns whichever step fragment sits in the create-account container, so a test can tell
     * which step the flow is on.
     */
    private static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_create_account);
    }

    /**
     * Reads the text a CustomTextInput currently holds, as filled in by the app rather than typed
     * by the test.
     */
    private static String value(Activity activity, int id) {
        return ((CustomTextInput) activity.findViewById(id)).getEditText().getText().toString();
    }

    /** Before you start, the account details and the location, up to the bridge step. */
    private FragmentActivity toBridgeStep(String user) {
        // Every tap that changes the step is followed by settle(), so the fragment change is done
        // before the next field is looked up. The zip code is left empty, so the location step
        // accepts the form without it.
        FragmentActivity create = (FragmentActivity) launch(CreateAccountActivity.class);
        tap(create, R.id.btn_next_bys);
        settle();
        type(create, R.id.tl_first_name, "Robin");
        type(create, R.id.tl_last_name, "Tester");
        type(create, R.id.tl_email, user + "@example.com");
        type(create, R.id.tl_confirm_email, user + "@example.com");
        type(create, R.id.tl_user_name_sign_in, user);
        type(create, R.id.tl_password, PASSWORD);
        type(create, R.id.tl_confirm_password, PASSWORD);
        tap(create, R.id.btn_next_create_ac_userdetails);
        settle();
        type(create, R.id.tl_mobile_number, "5551234567");
        tap(create, R.id.btn_next_create_ac_location_details);
        settle();
        // Guarantees callers start on the bridge step and do not type into fields of a step that
        // is not shown.
        assertTrue(current(create) instanceof AutoDetectBridgeFragment);
        return create;
    }

    /**
     * Each row of ApiServer.STAND_IN_BRIDGES is used as id, MAC and setup code, in that order: [0]
     * becomes the stored bridge id, [1] the mac attribute and [2] the setupcode attribute.
     */
    @Test
    public void createAccountWithABridgeFoundOnTheNetwork() {
        FragmentActivity create = toBridgeStep(USER);
        String[] bridge = ApiServer.STAND_IN_BRIDGES[1];
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("Bridge " + bridge[0]);
        found.setServiceType(NsdHelper.SERVICE_TYPE);
        // The discovery listener the app registered for NsdHelper.SERVICE_TYPE is told the service
        // was found, and the app is expected to answer by asking to resolve it.
        nsd.getDiscoveryListeners(NsdHelper.SERVICE_TYPE).get(0).onServiceFound(found);
        // The attributes are set before resolution is reported, so the resolved service already
        // carries the MAC and setup code the app reads.
        found.setAttribute("mac", bridge[1]);
        found.setAttribute("setupcode", bridge[2]);
        // get(0) expects the app to have asked to resolve this exact service after onServiceFound;
        // without that, the list is empty.
        nsd.getResolveListeners(found).get(0).onServiceResolved(found);

        RecyclerView list = create.findViewById(R.id.recyclerViewBridge);
        // Discovery results reach the list asynchronously, so the test waits until it has an
        // adapter and is visible.
        idleUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        // Robolectric does not lay views out on its own, and findViewHolderForAdapterPosition
        // gives null until rows are laid out. Measuring and laying out at a fixed exact size
        // creates the first row's holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row should copy the bridge's MAC and setup code into the manual fields.
        assertEquals(bridge[1], value(create, R.id.tl_mac_address));
        assertEquals(bridge[2], value(create, R.id.tl_setup_code));

        tap(create, R.id.btn_next_find_auto_bridge);
        // Waits for the dialog that names the bridge, identified by its Save button.
        Dialog name = shown(R.id.btn_save_naming_bridge);
        ((EditText) name.findViewById(R.id.tl_name_naming_bridge)).setText("Garage Bridge");
        name.findViewById(R.id.btn_save_naming_bridge).performClick();
        Activity home = next();
        assertTrue(home instanceof HomeActivity);
        assertEquals(bridge[0], SharedPreferenceUtils.getBridgeId(context));
        LinearLayout bridges = home.findViewById(R.id.ll_home_bridges);
        // The home bridge list fills asynchronously; exactly one row whose text contains the
        // chosen name proves the name reached the server and came back.
        idleUntil(() -> bridges.getChildCount() == 1 && ((TextView) bridges.getChildAt(0)).getText().toString().contains("Garage Bridge"));
    }

    /**
     * Uses the third bridge row, entered by hand instead of through discovery.
     */
    @Test
    public void createAccountWithMacAndSetupCodeTypedIn() {
        FragmentActivity create = toBridgeStep(USER);
        String[] bridge = ApiServer.STAND_IN_BRIDGES[2];
        // Waits for the bridge step's message view before typing, so the fields are typed into
        // once the step has settled.
        idleUntil(() -> create.findViewById(R.id.txt_message).getVisibility() == View.VISIBLE);
        type(create, R.id.tl_mac_address, bridge[1]);
        type(create, R.id.tl_setup_code, bridge[2]);
        tap(create, R.id.btn_next_find_auto_bridge);
        // Cancelling the naming dialog still finishes sign-up, and the session and bridge id are
        // stored without a name.
        shown(R.id.btn_cancel_naming_bridge).findViewById(R.id.btn_cancel_naming_bridge).performClick();
        assertTrue(next() instanceof HomeActivity);
        assertTrue(SharedPreferenceUtils.getIsLoggedIn(context));
        assertEquals(USER, SharedPreferenceUtils.getUserName(context));
        assertEquals(bridge[0], SharedPreferenceUtils.getBridgeId(context));
    }

    @Test
    public void eachFieldCheckShowsItsMessage() {
        FragmentActivity create = (FragmentActivity) launch(CreateAccountActivity.class);
        tap(create, R.id.btn_next_bys);
        settle();
        // Next is tapped with every field empty, so each of the seven fields in the loop must show
        // the required-fields message.
        tap(create, R.id.btn_next_create_ac_userdetails);
        for (int id : new int[]{R.id.tl_first_name, R.id.tl_last_name, R.id.tl_email, R.id.tl_confirm_email,
                R.id.tl_user_name_sign_in, R.id.tl_password, R.id.tl_confirm_password}) {
            assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(create, id));
        }
        // Each error below appears after typing alone, without another tap on Next. "R" has one
        // character and fails the first-name length check.
        type(create, R.id.tl_first_name, "R");
        assertEquals(text(R.string.txt_input_error_invalid_first_name_length), error(create, R.id.tl_first_name));
        type(create, R.id.tl_last_name, "Te ster");
        assertEquals(text(R.string.txt_input_error_invalid_last_name_contains_whitespace), error(create, R.id.tl_last_name));
        type(create, R.id.tl_email, "robin@");
        assertEquals(text(R.string.txt_input_error_invalid_email_address), error(create, R.id.tl_email));
        // A valid email is typed first so the confirm field is checked only for matching, not for
        // format.
        type(create, R.id.tl_email, EMAIL);
        type(create, R.id.tl_confirm_email, "other@example.com");
        assertEquals(text(R.string.txt_input_error_email_address_not_matching), error(create, R.id.tl_confirm_email));
        type(create, R.id.tl_user_name_sign_in, "robin tester");
        assertEquals(text(R.string.txt_input_error_invalid_user_name_with_white_space), error(create, R.id.tl_user_name_sign_in));
        type(create, R.id.tl_password, "garden");
        assertEquals(text(R.string.txt_input_error_invalid_password), error(create, R.id.tl_password));
        type(create, R.id.tl_confirm_password, "Garden2025");
        assertEquals(text(R.string.txt_input_error_password_not_matching), error(create, R.id.tl_confirm_password));
        // The invalid fields must have kept the flow from moving to the location step.
        settle();
        assertTrue(current(create) != null && !(current(create) instanceof CreateAccountLocationDetailsFragment));
    }

    @Test
    public void locationAndBridgeChecksShowTheirMessages() {
        FragmentActivity create = toBridgeStep(USER);
        tap(create, R.id.btn_next_find_auto_bridge);
        assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(create, R.id.tl_mac_address));
        assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(create, R.id.tl_setup_code));
        // This MAC has five groups, where the bridge rows and seeded MACs such as
        // "3C:71:BF:10:01:01" have six. "1010-1001" is refused by the form itself, while
        // "999-99-999" below passes the form and is refused by the server.
        type(create, R.id.tl_mac_address, "3C:71:BF:10:01");
        type(create, R.id.tl_setup_code, "1010-1001");
        tap(create, R.id.btn_next_find_auto_bridge);
        assertEquals(text(R.string.txt_input_error_invalid_mac_address), error(create, R.id.tl_mac_address));
        assertEquals(text(R.string.txt_input_error_invalid_setup_code), error(create, R.id.tl_setup_code));

        // The action-bar arrow goes back one step, to the location details.
        tap(create, R.id.img_arrow_actionbar);
        settle();
        assertTrue(current(create) instanceof CreateAccountLocationDetailsFragment);
        // "555 123" fails on its space before any length check; "1234" fails the zip check.
        type(create, R.id.tl_mobile_number, "555 123");
        type(create, R.id.tl_zip_code, "1234");
        tap(create, R.id.btn_next_create_ac_location_details);
        assertEquals(text(R.string.txt_input_error_invalid_phone_number_contains_white_spaces), error(create, R.id.tl_mobile_number));
        assertEquals(text(R.string.txt_input_error_invalid_zip_code), error(create, R.id.tl_zip_code));
        // Without the space, "555123" still fails as a phone number; the ten-digit "5551234567" in
        // toBridgeStep passes.
        type(create, R.id.tl_mobile_number, "555123");
        tap(create, R.id.btn_next_create_ac_location_details);
        assertEquals(text(R.string.txt_input_error_invalid_phone_number), error(create, R.id.tl_mobile_number));
        settle();
        assertTrue(current(create) instanceof CreateAccountLocationDetailsFragment);
    }

    @Test
    public void aBadSetupCodeOrATakenUsernameShowsTheServersMessage() {
        FragmentActivity create = toBridgeStep(USER);
        type(create, R.id.tl_mac_address, ApiServer.STAND_IN_BRIDGES[1][1]);
        // The code passes the form's checks, so the refusal has to come back from the server as a
        // toast.
        type(create, R.id.tl_setup_code, "999-99-999");
        tap(create, R.id.btn_next_find_auto_bridge);
        idleUntil(() -> "The setup code does not match this bridge".equals(ShadowToast.getTextOfLatestToast()));

        // Seeding an account with the same username makes the next attempt clash. It is tied to
        // the first bridge's MAC, not the second's.
        server.seedAccount(USER, PASSWORD, "someone@example.com", ApiServer.STAND_IN_BRIDGES[0][1]);
        // The second bridge's real setup code is typed, so the setup code passes and the username
        // check is what fails.
        type(create, R.id.tl_setup_code, ApiServer.STAND_IN_BRIDGES[1][2]);
        tap(create, R.id.btn_next_find_auto_bridge);
        idleUntil(() -> "This username is already taken".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal from the server the flow stays on the bridge step.
        assertTrue(current(create) instanceof AutoDetectBridgeFragment);
    }
}
