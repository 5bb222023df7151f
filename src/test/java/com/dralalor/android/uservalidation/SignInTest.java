/*
 * Tests sign-in through Robolectric against the test server: field checks, server refusals, the
 * unknown-username dialog, the too-many-sessions dialog, forgot password, a forced password reset,
 * an expired session and logout. Package-visible static helpers read field errors, string
 * resources and dialogs, and CreateAccountTest uses them too. Other devices are simulated by
 * calling the server's HTTP API directly with OkHttp, which lets the session tests fill the
 * account's session slots. State is checked in SharedPreferenceUtils and in the latest toast.
 */
package com.dralalor.android.uservalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.AppTest;
import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.forgotpassword.ui.ForgotPasswordFragment;
import com.dralalor.android.uservalidation.signin.ui.SignInFragment;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountUserDetailsFragment;
import com.dralalor.android.uservalidation.signup.ui.SignUpActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Sign in, its sessions dialog, forgot password, an expired session and logout. */
public class SignInTest extends AppTest {

    /**
     * Reads the error text a CustomTextInput shows under its field, empty when the field is valid.
     */
    static String error(Activity activity, int id) {
        return ((CustomTextInput) activity.findViewById(id)).tvError.getText().toString();
    }

    /**
     * Resolves a string resource through the Robolectric application, so expected messages follow
     * the app's resources.
     */
    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Waits for a dialog holding this view (a button of an alert, a view of a custom one). */
    static Dialog shown(int viewId) {
        // Polls until the latest dialog is showing and contains the view; the view id tells apart
        // which dialog has appeared.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for an alert and taps its button. */
    static Dialog dialog(int button) {
        // button1 is the framework's positive button id, so this waits for any alert with a
        // positive button before tapping the requested one.
        Dialog dialog = shown(android.R.id.button1);
        ((AlertDialog) dialog).getButton(button).performClick();
        // The dialog is returned after being tapped, so callers can still read its message.
        settle();
        return dialog;
    }

    /**
     * Reads the body text of a standard alert.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Types the credentials and taps Sign in without waiting, so each test decides what to wait
     * for.
     */
    private Activity signInScreen(String user, String password) {
        Activity signIn = launch(SignUpActivity.class);
        type(signIn, R.id.tl_username_sign_in, user);
        type(signIn, R.id.tl_password_sign_in, password);
        tap(signIn, R.id.btn_sign_in_sign_in);
        return signIn;
    }

    /**
     * signIn() comes from AppTest; the stored bridge id "1001", the "U" prefix of the user id and
     * a non-empty refresh token are what its sign-in is expected to store.
     */
    @Test
    public void goodCredentialsStoreTheSessionAndOpenHome() {
        Activity home = signIn();
        assertTrue(home instanceof HomeActivity);
        assertEquals("Successfully logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferenceUtils.getIsLoggedIn(context));
        assertEquals(USER, SharedPreferenceUtils.getUserName(context));
        assertEquals("1001", SharedPreferenceUtils.getBridgeId(context));
        assertTrue(SharedPreferenceUtils.getLoggedInId(context).startsWith("U"));
        assertFalse(SharedPreferenceUtils.getRefreshToken(context).isEmpty());
    }

    @Test
    public void fieldChecksShowTheirMessages() {
        // With both fields empty, both show the required-fields message.
        Activity signIn = signInScreen("", "");
        assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(signIn, R.id.tl_username_sign_in));
        assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(signIn, R.id.tl_password_sign_in));
        // "robin tester" fails on whitespace, and "r" fails on length, each without another tap.
        type(signIn, R.id.tl_username_sign_in, "robin tester");
        assertEquals(text(R.string.txt_input_error_invalid_user_name_with_white_space), error(signIn, R.id.tl_username_sign_in));
        type(signIn, R.id.tl_username_sign_in, "r");
        assertEquals(text(R.string.txt_input_error_invalid_user_name_length), error(signIn, R.id.tl_username_sign_in));
        settle();
        // No activity may have been started while the fields were invalid.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The account exists, so the refusal is the server's wrong-password message rather than
        // the unknown-username dialog.
        server.seedAccount(USER, PASSWORD, EMAIL, "3C:71:BF:10:01:01");
        signInScreen(USER, "Wrong2024");
        idleUntil(() -> "The password you entered is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
    }

    @Test
    public void unknownUsernameLeadsToCreateAccountAsRegisteredUser() {
        Activity signIn = signInScreen("nobody.here", PASSWORD);
        // Answering No to the unknown-username dialog clears the username field.
        assertEquals(text(R.string.txt_sorry_we_dont_recognize_that_username), message(dialog(DialogInterface.BUTTON_NEGATIVE)));
        assertEquals("", ((CustomTextInput) signIn.findViewById(R.id.tl_username_sign_in)).getEditText().getText().toString());

        type(signIn, R.id.tl_username_sign_in, "nobody.here");
        type(signIn, R.id.tl_password_sign_in, PASSWORD);
        tap(signIn, R.id.btn_sign_in_sign_in);
        // Answering Yes opens a second alert; confirming it starts CreateAccountActivity.
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.txt_move_to_registration_page_message), message(dialog(DialogInterface.BUTTON_POSITIVE)));
        Activity create = next();
        assertTrue(create instanceof CreateAccountActivity);
        settle();
        // Sign-up opened this way starts directly on the user-details step, skipping the first
        // screen that toBridgeStep taps through.
        assertTrue(((FragmentActivity) create).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_create_account) instanceof CreateAccountUserDetailsFragment);
    }

    /** Calls the server's API as another client would; returns the HTTP status. */
    private int call(String path, String token, String json) throws Exception {
        // An empty token still sends "Bearer " with nothing after it; the sign-in call below
        // relies on that being accepted.
        Request.Builder request = new Request.Builder().url(server.getBaseUrl() + path).header("Authorization", "Bearer " + token);
        // try-with-resources closes the response; only the status code is returned.
        try (Response response = new OkHttpClient().newCall(request.post(RequestBody.create(MediaType.get("application/json"), json)).build()).execute()) {
            return response.code();
        }
    }

    /** Signs the account in on another phone through the server's API. */
    private void signInElsewhere(String phone) throws Exception {
        // Each phone is sent as phonemacid, and "Phone " plus its name as hostname, which is the
        // label the sessions dialog shows.
        call("auth/api/signin", "", "{\"username\":\"" + USER + "\",\"password\":\"" + PASSWORD + "\",\"phonemacid\":\"" + phone
                + "\",\"hostname\":\"Phone " + phone + "\"}");
    }

    @Test
    public void tooManySessionsDialogRemovesTheTickedOnes() throws Exception {
        server.seedAccount(USER, PASSWORD, EMAIL, "3C:71:BF:10:01:01");
        // Five other phones fill the session slots, so this device's sign-in gets the sessions
        // dialog instead of home.
        for (int i = 1; i <= 5; i++) signInElsewhere("p" + i);
        Activity signIn = signInScreen(USER, PASSWORD);
        // The checkboxes are listed in sign-in order, so the first slot holds p1.
        Dialog sessions = shown(R.id.cb_host1);
        assertEquals("Phone p1", ((CheckBox) sessions.findViewById(R.id.cb_host1)).getText().toString());
        // OK with nothing ticked only shows a toast and leaves the dialog open.
        sessions.findViewById(R.id.btn_ok).performClick();
        assertEquals(text(R.string.please_select_atleast_one_check_box), ShadowToast.getTextOfLatestToast());
        ((CheckBox) sessions.findViewById(R.id.cb_host2)).setChecked(true);
        sessions.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "The session was removed. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));

        // p6 fills the slots again: p1, p3, p4, p5, p6, so p6 lands in slot 5.
        signInElsewhere("p6");
        tap(signIn, R.id.btn_sign_in_sign_in);
        Dialog again = shown(R.id.cb_host1);
        // A new dialog is built for the second refusal rather than the first being reused.
        assertNotEquals(sessions, again);
        assertEquals("Phone p6", ((CheckBox) again.findViewById(R.id.cb_host5)).getText().toString());
        ((CheckBox) again.findViewById(R.id.cb_host1)).setChecked(true);
        ((CheckBox) again.findViewById(R.id.cb_host5)).setChecked(true);
        again.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "2 sessions were removed. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        tap(signIn, R.id.btn_sign_in_sign_in);
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void forgotPasswordChecksTheNameAndGoesBack() {
        FragmentActivity signIn = (FragmentActivity) launch(SignUpActivity.class);
        tap(signIn, R.id.txt_forgot_password);
        settle();
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.fragment_sign_in) instanceof ForgotPasswordFragment);
        tap(signIn, R.id.btn_submit_forgot_password);
        assertEquals(text(R.string.txt_input_error_please_fill_required_fields), error(signIn, R.id.tl_username_forgot_password));
        type(signIn, R.id.tl_username_forgot_password, "nobody.here");
        tap(signIn, R.id.btn_submit_forgot_password);
        idleUntil(() -> text(R.string.txt_sorry_we_dont_recognize_that_username).equals(ShadowToast.getTextOfLatestToast()));
        tap(signIn, R.id.img_arrow_actionbar);
        settle();
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.fragment_sign_in) instanceof SignInFragment);
    }

    @Test
    public void passwordResetRequiredLeadsThroughForgotPasswordToANewPassword() {
        server.seedAccount(USER, PASSWORD, EMAIL, "3C:71:BF:10:01:01");
        // The server is told to demand a password reset, so correct credentials lead to the reset
        // dialog instead of home.
        server.requirePasswordReset(USER);
        FragmentActivity signIn = (FragmentActivity) signInScreen(USER, PASSWORD);
        shown(R.id.btn_reset_password).findViewById(R.id.btn_reset_password).performClick();
        settle();
        // The forgot-password field takes the email here, not the username.
        type(signIn, R.id.tl_username_forgot_password, EMAIL);
        tap(signIn, R.id.btn_submit_forgot_password);
        assertEquals("A new password has been sent to " + EMAIL, message(dialog(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(signIn.getSupportFragmentManager().findFragmentById(R.id.fragment_sign_in) instanceof SignInFragment);

        type(signIn, R.id.tl_username_sign_in, USER);
        // The new password is the rest of the last mail sent to EMAIL after its fixed opening,
        // which ties the test to that wording.
        type(signIn, R.id.tl_password_sign_in, server.lastMail(EMAIL).substring("Your new password is ".length()));
        tap(signIn, R.id.btn_sign_in_sign_in);
        assertTrue(next() instanceof HomeActivity);
    }

    @Test
    public void anExpiredSessionLogsOut() {
        signIn();
        // Changes the server's token state for USER with true, after which the test expects the
        // next launch to find the session expired.
        server.renewTokens(USER, true);
        launch(SplashActivity.class);
        // The first activity started after the splash is passed over; the test expects the one
        // after it to be the landing screen.
        next();
        assertTrue(next() instanceof InitialViewActivity);
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLandingScreen() throws Exception {
        Activity home = signIn();
        // The token is kept so the test can prove afterwards that the server no longer accepts it.
        String token = SharedPreferenceUtils.getToken(context);
        // Lets home finish starting up before the logout item is tapped.
        settle();
        tap(home, R.id.txt_logout_navigation);
        assertEquals(text(R.string.txt_alert_are_you_sure_you_want_to_logout), message(dialog(DialogInterface.BUTTON_POSITIVE)));
        assertTrue(next() instanceof InitialViewActivity);
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
        // Logout must replace or clear the stored token, and the server must refuse the old one
        // with 401.
        assertNotEquals(token, SharedPreferenceUtils.getToken(context));
        assertEquals(401, call("auth/api/registerfcm", token, "{\"devicetype\":\"1\",\"registrationid\":\"x\"}"));
        // the next session in the same process registers for pushes again
        Activity signIn = launch(SignUpActivity.class);
        type(signIn, R.id.tl_username_sign_in, USER);
        type(signIn, R.id.tl_password_sign_in, PASSWORD);
        tap(signIn, R.id.btn_sign_in_sign_in);
        next();
        // Calls renewTokens with false, then waits until deliverPushes reports at least one
        // delivery, which needs this session's push registration to have gone through.
        server.renewTokens(USER, false);
        idleUntil(() -> deliverPushes() > 0);
    }
}
