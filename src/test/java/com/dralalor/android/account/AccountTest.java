/*
 * Tests the account screens against the test server and checks both the screen's reaction and what
 * the server stores. The account menu starts UserAccountSettingsActivity with an ID extra of 1, 2
 * or 3, which selects the change-email, change-password or notification-settings fragment. The
 * settings helper signs in and opens that activity directly with a page id, under the same string
 * key the other screens use. The toast helper waits for the latest toast, and error reads a
 * field's error line. Account deletion is driven through the menu's confirmation dialog.
 */
package com.dralalor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductsTestBase;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account menu, change email, change password, notification settings and account deletion. */
public class AccountTest extends ProductsTestBase {

    private UserAccountSettingsActivity settings(int id) {
        // signIn runs before launch so the settings screen opens signed in. settle lets the chosen
        // fragment attach before the caller looks up its views.
        signIn();
        UserAccountSettingsActivity a = launch(UserAccountSettingsActivity.class,
                new Intent(context, UserAccountSettingsActivity.class).putExtra(context.getString(R.string.txt_key_id), id));
        settle();
        return a;
    }

    private static String error(Activity a, int id) {
        // Reads the text of the tvError view inside the CustomTextInput with this id. The cast
        // throws ClassCastException if the id belongs to another kind of view.
        return ((CustomTextInput) a.findViewById(id)).tvError.getText().toString();
    }

    private static void toast(String text) {
        // text.equals is used rather than the reverse, so a null latest toast, when none has been
        // shown yet, just keeps the wait going.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountMenuOpensEachSettingsScreen() {
        signIn();
        AccountActivity account = launch(AccountActivity.class);
        settle();
        // rows and screens are parallel arrays, and row i must open page i + 1. For example, the
        // password row (i = 1) must send ID 2 and show ChangePasswordFragment.
        int[] rows = {R.id.tv_change_email_account, R.id.tv_change_password_account, R.id.tv_notification_settings_account};
        Class<?>[] screens = {ChangeEmailFragment.class, ChangePasswordFragment.class, NotificationSettingsFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(account, rows[i]);
            // The account activity stays open, so each pass taps it again and takes the newly
            // started settings activity.
            UserAccountSettingsActivity settings = (UserAccountSettingsActivity) next();
            assertEquals(i + 1, settings.getIntent().getIntExtra("ID", 0));
            Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.llContainer_user_account_settings);
            assertEquals(screens[i], shown.getClass());
        }
    }

    @Test
    public void changesTheEmail() throws Exception {
        UserAccountSettingsActivity a = settings(1);
        assertEquals(View.VISIBLE, a.tvSave.getVisibility());
        type(a, R.id.tl_email_change_email, "robin.new@example.com");
        tap(a, R.id.tvSave);
        toast("Your email was changed");
        assertTrue(a.isFinishing());
        // Requesting a password reset for the new address and finding a mail sent to it checks on
        // the server that the email changed, not only that the screen closed.
        post("auth/api/forgotpassword", "{username:'robin.new@example.com'}");
        assertNotNull(server.lastMail("robin.new@example.com"));
    }

    @Test
    public void emailChecksAndTheServersRefusal() {
        UserAccountSettingsActivity a = settings(1);
        // Each case is {input, expected error}. The input doubles as the assertion message, so a
        // failure names the value that was typed.
        String[][] cases = {{"", context.getString(R.string.txt_input_error_please_fill_required_fields)},
                {"robin @example.com", context.getString(R.string.txt_input_error_invalid_email_address_with_whitespace)},
                {"robin.example.com", context.getString(R.string.txt_input_error_invalid_email_address)}};
        for (String[] c : cases) {
            type(a, R.id.tl_email_change_email, c[0]);
            tap(a, R.id.tvSave);
            settle();
            assertEquals(c[0], c[1], error(a, R.id.tl_email_change_email));
        }
        server.seedAccount("sam.other", PASSWORD, "sam@example.com", stubs.server.ApiServer.STAND_IN_BRIDGES[1][1]);
        type(a, R.id.tl_email_change_email, "sam@example.com");
        tap(a, R.id.tvSave);
        toast("An account with this email already exists");
        assertFalse(a.isFinishing());
    }

    @Test
    public void changesThePassword() throws Exception {
        UserAccountSettingsActivity a = settings(2);
        type(a, R.id.tl_current_password_change_password, PASSWORD);
        type(a, R.id.tl_password_change_password, "Meadow2025");
        type(a, R.id.tl_confirm_password_change_password, "Meadow2025");
        tap(a, R.id.btn_submit_change_password);
        toast("Your password was changed");
        assertTrue(a.isFinishing());
        // Signing in with the new password and finding a token in the reply shows that the server
        // stored it.
        assertTrue(post("auth/api/signin", "{username:'" + USER + "',password:'Meadow2025',phonemacid:'t',hostname:'t'}").toString().contains("\"token\""));
    }

    @Test
    public void passwordChecksShowPasswordsAndAWrongCurrentPassword() {
        UserAccountSettingsActivity a = settings(2);
        // The current password is left empty, "short" is not accepted as a new password, and the
        // confirmation differs, so a single submit must show all three field errors at once.
        type(a, R.id.tl_password_change_password, "short");
        type(a, R.id.tl_confirm_password_change_password, "other");
        tap(a, R.id.btn_submit_change_password);
        assertEquals(context.getString(R.string.txt_input_error_please_fill_required_fields), error(a, R.id.tl_current_password_change_password));
        assertEquals(context.getString(R.string.txt_input_error_invalid_password), error(a, R.id.tl_password_change_password));
        assertEquals(context.getString(R.string.txt_input_error_password_not_matching), error(a, R.id.tl_confirm_password_change_password));

        CustomTextInput current = a.findViewById(R.id.tl_current_password_change_password);
        ((CheckBox) a.findViewById(R.id.checkboxShowPasswords)).setChecked(true);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the check holds
        // whatever class flags the field also carries.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, current.getEditText().getInputType() & InputType.TYPE_MASK_VARIATION);

        // With valid, matching new passwords, only the wrong current password is left for the
        // server to refuse, and the screen stays open.
        type(a, R.id.tl_current_password_change_password, "Wrong2024x");
        type(a, R.id.tl_password_change_password, "Meadow2025");
        type(a, R.id.tl_confirm_password_change_password, "Meadow2025");
        tap(a, R.id.btn_submit_change_password);
        toast("The current password is incorrect");
        assertFalse(a.isFinishing());
    }

    @Test
    public void notificationSettingsLoadToggleAndSave() throws Exception {
        UserAccountSettingsActivity a = settings(3);
        Switch email = a.findViewById(R.id.switch_email);
        // Waits until the bridge list shows the row named Bridge before reading switch states,
        // which are only meaningful once the settings have loaded.
        idleUntil(() -> texts(a.findViewById(R.id.rv_enable_notifications)).contains("Bridge"));
        assertTrue(email.isChecked());
        // Save must be hidden while nothing differs from what was loaded. Turning email off and
        // back on must hide it again, so Save follows the difference from the loaded state, not
        // merely whether anything changed.
        assertEquals(View.GONE, a.tvSave.getVisibility());
        email.setChecked(false);
        assertEquals(View.VISIBLE, a.tvSave.getVisibility());
        email.setChecked(true);
        assertEquals(View.GONE, a.tvSave.getVisibility());

        // Email off and the Bridge row's switch off are saved together. The reply is then expected
        // to have isemailnotif and isglobalnotif false, with ispushnotif still true.
        email.setChecked(false);
        ((Switch) row(a.findViewById(R.id.rv_enable_notifications), "Bridge").findViewById(R.id.switch_bridge_name_enable_notifications)).setChecked(false);
        tap(a, R.id.tvSave);
        idleUntil(a::isFinishing);
        // Reads the settings back from the server for the logged-in user id, so the assertion
        // checks what was stored, not what the screen shows.
        String saved = call("bridge/api/BridgeAccount/notificationsetting?userid=" + SharedPreferenceUtils.getLoggedInId(context), null).toString();
        assertTrue(saved, saved.contains("\"isemailnotif\":\"false\"") && saved.contains("\"isglobalnotif\":\"false\"")
                && saved.contains("\"ispushnotif\":\"true\""));
    }

    @Test
    public void backWithUnsavedNotificationChangesAsksToSave() {
        UserAccountSettingsActivity a = settings(3);
        idleUntil(() -> texts(a.findViewById(R.id.rv_enable_notifications)).contains("Bridge"));
        ((Switch) a.findViewById(R.id.switch_tamper_alarm_alert)).setChecked(false);
        // An unsaved change makes back ask first. Confirming must save and close, which is checked
        // by istampernotif being false on the server.
        a.onBackPressed();
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_save_the_changes), alert());
        confirm();
        idleUntil(a::isFinishing);
        assertTrue(call("bridge/api/BridgeAccount/notificationsetting?userid=" + SharedPreferenceUtils.getLoggedInId(context), null).toString()
                .contains("\"istampernotif\":\"false\""));
    }

    @Test
    public void deletesTheAccountAfterConfirmation() throws Exception {
        signIn();
        AccountActivity account = launch(AccountActivity.class);
        settle();
        tap(account, R.id.tv_delete_account);
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_to_delete_account), alert());
        // After confirmation the app must land on the initial view with a deletion toast and a
        // cleared login flag. The server must also no longer recognise the username.
        confirm();
        assertTrue(next() instanceof InitialViewActivity);
        assertEquals("Your account was deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
        assertTrue(post("auth/api/signin", "{username:'" + USER + "',password:'" + PASSWORD + "',phonemacid:'t',hostname:'t'}")
                .toString().contains("Sorry, we don't recognize that username"));
    }

}
