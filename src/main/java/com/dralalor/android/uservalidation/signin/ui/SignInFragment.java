/*
 * Runs the sign-in screen: it checks the username and password fields, sends them with the device
 * id and a readable device name to SignInActivityViewModel, and routes on the status code of the
 * SignInResponse it observes. A successful login stores the token and user details through
 * SharedPreferenceUtils, then opens the home screen, or first registers the FCM token and opens
 * the migration screen when the returned migration status asks for it. A 411 opens a dialog for
 * picking sessions to remove. A 409 or a password-reset message opens alert chains that lead to
 * registration or to ForgotPasswordFragment. Field error messages appear after the first sign-in
 * tap, because the listeners that show them are only attached then.
 */
package com.dralalor.android.uservalidation.signin.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dralalor.android.R;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.customViews.CustomTextInputEditTex;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRequest;
import com.dralalor.android.home.model.registerFcm.RegisterFcmResponse;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.migration.MigrationActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.uservalidation.forgotpassword.ui.ForgotPasswordFragment;
import com.dralalor.android.uservalidation.signin.model.RemoveSessionRequest;
import com.dralalor.android.uservalidation.signin.model.Session;
import com.dralalor.android.uservalidation.signin.model.SessionRemoveResponse;
import com.dralalor.android.uservalidation.signin.model.SignInResponse;
import com.dralalor.android.uservalidation.signin.viewmodel.SignInActivityViewModel;
import com.dralalor.android.uservalidation.signup.ui.CreateAccountActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SignInFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SignInFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SignInFragment extends Fragment {
    /**
     * Log tag shared by every Log.d call in this class.
     */
    public static final String TAG = "SignInFragment";

    /**
     * Layouts for the two input fields, looked up in initViews; the validators and the alert
     * handlers read and clear their edit texts.
     */
    public CustomTextInput mTextInputLayoutUserName, mTextInputLayoutPassword;
    public CustomTextInputEditTex tiUsername;
    public OnFragmentInteractionListener mListener;
    public Button mButtonSignIn;
    public ImageView mImageViewBack;
    /**
     * Guards initTextWatchers so listeners are attached once per view, and keeps the watchers
     * quiet until that attachment has finished.
     */
    public boolean mIsTextWatchersInitialized = false;
    /**
     * Holds the ForgotPasswordFragment most recently created by the forgot-password link or by the
     * reset-password alert.
     */
    public Fragment mForgotPasswordFragment;


    /**
     * Second step of the unknown-username flow: OK dismisses the dialog and opens
     * CreateAccountActivity with a boolean extra set to true under the registered-user key. Only
     * OK is offered and the dialog is not cancelable, so OK is the only way out.
     */
    private void showNavigateToRegistrationPopUp(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // message and non-cancelable flag live in the builder's params
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent newIntent = new Intent(getActivity(), CreateAccountActivity.class);
                newIntent.putExtra(getString(R.string.txt_key_is_registeredUser), true);
                startActivity(newIntent);
            }
        });

        // The title is set on the built dialog rather than on the builder, so it must come before
        // show() to appear.
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alert.show();
    }


    ///////////////////////////// not Valid user alert ///////////////////////////////



    private void showNotAValidUserPopUp(String message) {
        // Shown for a 409 whose message matches the unrecognized-username string. OK chains to the
        // registration prompt, and Cancel resets the form so the user can try again.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // message and non-cancelable flag live in the builder's params
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showNavigateToRegistrationPopUp(getString(R.string.txt_move_to_registration_page_message));
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Each field's text is cleared before its error is cleared. Clearing the text
                // fires the text watcher, which is active by now because this popup only follows a
                // sign-in tap, and the watcher sets the required-field error. The setError(null)
                // that follows removes it again.
                mTextInputLayoutUserName.requestFocus();
                mTextInputLayoutUserName.getEditText().setText("");
                mTextInputLayoutUserName.setError(null);

                mTextInputLayoutPassword.getEditText().setText("");
                mTextInputLayoutPassword.setError(null);

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alert.show();
    }

    public SignInFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param param1 Parameter 1 (unused).
     * @param param2 Parameter 2 (unused).
     * @return A new instance of fragment SignInFragment.
     */

    public static SignInFragment newInstance(String param1, String param2) {
        // The two parameters are ignored, and the arguments Bundle stays empty.
        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh view has edit texts with no listeners, so the flag is reset here. Otherwise
        // initTextWatchers would skip attaching them after the view is recreated.
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        mIsTextWatchersInitialized = false;
        initViews(view);
        return view;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach nulls it, so calls after detach do
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Initialize Text watcher for input text fields
     */
    private void initTextWatchers() {
        // Runs on every sign-in tap, but the flag limits it to one pass per view, so repeated taps
        // do not stack duplicate watchers.
        if (!mIsTextWatchersInitialized) {
            mTextInputLayoutUserName.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Rechecks the username on each edit, so its error clears as soon as the input
                    // becomes valid.
                    if (mIsTextWatchersInitialized) {
                        usernameFieldValidation();
                    }
                }
            });

            mTextInputLayoutUserName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Validates when focus leaves the field, which catches a field the user
                    // skipped without typing.
                    if (!hasFocus) {
                        usernameFieldValidation();
                    }
                }
            });

            mTextInputLayoutPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsTextWatchersInitialized) {
                        passwordFieldValidation();
                    }
                }
            });

            mTextInputLayoutPassword.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        passwordFieldValidation();
                    }
                }
            });

            // Set last, so the watchers added above only start validating after attachment is
            // complete.
            mIsTextWatchersInitialized = true;
        }
    }

    /**
     * Initialization of the views
     *
     * @param view
     */
    private void initViews(View view) {

        // Both layouts start with no error, so a recreated view does not carry an earlier message.
        mTextInputLayoutPassword = view.findViewById(R.id.tl_password_sign_in);
        mTextInputLayoutPassword.setHint(getString(R.string.txt_password));
        mTextInputLayoutPassword.setToggele();
        mTextInputLayoutPassword.setError(null);

        mTextInputLayoutUserName = view.findViewById(R.id.tl_username_sign_in);
        mTextInputLayoutUserName.setHint(getString(R.string.txt_user_name));
        mTextInputLayoutUserName.setError(null);

        TextView txtForgotPassword = view.findViewById(R.id.txt_forgot_password);
        mButtonSignIn = view.findViewById(R.id.btn_sign_in_sign_in);

        // The back arrow belongs to the host activity's layout (its action bar), not to this
        // fragment's view, which is why it is looked up through getActivity().
        if (getActivity() != null) {
            mImageViewBack = getActivity().findViewById(R.id.img_arrow_actionbar);
        }

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back restarts InitialViewActivity and finishes the current activity rather
                // than popping a back stack.
                Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                startActivity(intent);
                getActivity().finish();
            }


        });

        mButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attaches the live validators on the first tap, so from then on errors follow the
                // user's typing.
                initTextWatchers();

                // The request is sent only when both fields pass; checkInputValidation has already
                // set the error text on any failing field.
                if (checkInputValidation()) {
                    signIn(mTextInputLayoutUserName.getEditText().getText().toString(),
                            mTextInputLayoutPassword.getEditText().getText().toString(), Utils.getDeviceId(getActivity().getApplicationContext()));
                }
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new ForgotPasswordFragment, which replaces the content of the
                // R.id.fragment_sign_in container. Adding the swap to the back stack lets Back
                // return to this screen.
                mForgotPasswordFragment = new ForgotPasswordFragment();

                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_sign_in, mForgotPasswordFragment, "forgot_password_fragment");
                transaction.addToBackStack("forgot_password_fragment");
                transaction.commit();
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The only callback, reached through onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Checking the given input contains any invalid data
     *
     * @return boolean
     */
    private boolean checkInputValidation() {
        // Both validators are called into separate variables before the results are combined, so a
        // bad username does not skip the password check. Both fields show their errors at once.
        boolean isboVaildUserName = usernameFieldValidation();
        boolean isboValidPassword = passwordFieldValidation();

        boolean isDataValid = isboVaildUserName && isboValidPassword;

        return isDataValid;
    }

    /**
     * Validation of the password field
     *
     * @return boolean
     */
    private boolean passwordFieldValidation() {
        // A missing layout counts as valid. Otherwise the only rule is non-empty, as judged by
        // InputValidationHelper.isFieldIsEmpty.
        boolean isInputValid = true;
        if (mTextInputLayoutPassword != null)
        {
            String password = mTextInputLayoutPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(password)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                isInputValid = false;
            } else {
                mTextInputLayoutPassword.setError(null);
            }
        }

        return isInputValid;
    }

    /**
     * Validation of the username field
     *
     * @return boolean
     */
    private boolean usernameFieldValidation() {
        // Rules are checked in order, and only the first failure sets an error: empty, then
        // containing white space, then length. For example, "a b" fails on white space and never
        // reaches the length check.
        boolean isInputValid = true;
        if (mTextInputLayoutUserName != null)
        {
            String userName = mTextInputLayoutUserName.getEditText().getText().toString();

            if (InputValidationHelper.isFieldIsEmpty(userName)) {
                mTextInputLayoutUserName.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                isInputValid = false;
            } else if (InputValidationHelper.isContainingWhiteSpace(userName)) {
                mTextInputLayoutUserName.setError(getString(R.string.txt_input_error_invalid_user_name_with_white_space));
                isInputValid = false;
            } else if (InputValidationHelper.isValidInputLength(userName)) {
                mTextInputLayoutUserName.setError(null);
            } else {
                mTextInputLayoutUserName.setError(getString(R.string.txt_input_error_invalid_user_name_length));
                isInputValid = false;
            }
        }

        return isInputValid;
    }

    private void signIn(String username, String password, String deviceId) {

        // When offline, the method returns before the button is disabled or a loading dialog is
        // created, so nothing needs undoing.
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity().getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }
        // Blocks repeat taps while the request is in flight. It is re-enabled as the first step of
        // onChanged, for every response including null.
        mButtonSignIn.setClickable(false);
        String devicename = getDeviceName();
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Always sent as true with this screen's sign-in call.
        boolean isMigration = true;

        // The view model is scoped to this fragment, and the observer is bound to the fragment's
        // lifecycle, so callbacks stop once the fragment is destroyed.
        SignInActivityViewModel signInActivityViewModel = ViewModelProviders.of(this).get(SignInActivityViewModel.class);
        signInActivityViewModel.callSignIn(username, password, deviceId, devicename, isMigration).observe(this, new Observer<SignInResponse>() {
            @Override
            public void onChanged(SignInResponse signInResponse) {

                // Button re-enabling and loading-dialog dismissal happen before the null check, so
                // a null response still unblocks the screen.
                mButtonSignIn.setClickable(true);

                dialog.dismiss();

                if (signInResponse == null) {
                    return;
                }


                // A 200 without a token is treated as a failure: only the server message is shown,
                // and nothing is stored.
                if (signInResponse.getStatusCode() == 200) {
                    Log.d(TAG, "onChanged: " + signInResponse.toString());

                    if (TextUtils.isEmpty(signInResponse.getToken())) {
                        Utils.showToast(getActivity(), signInResponse.getMessage());
                    } else {
                        // The token is saved first; apiCallToUpdateFcm later reads it back from
                        // preferences for its Bearer header.
                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), true, signInResponse.getToken());
                        if (signInResponse.getRefreshtoken() != null) {
                            SharedPreferenceUtils.setRefreshToken(getActivity(), signInResponse.getRefreshtoken());
                        }
                        SharedPreferenceUtils.setUserName(getActivity(), username);
                        SharedPreferenceUtils.setLoggedinId(getActivity(), signInResponse.getUserId());
                        SharedPreferenceUtils.setBridgeID(getActivity(), signInResponse.getBridgeid());
                        SharedPreferenceUtils.setMigrationStatus(getActivity(), signInResponse.getMigrationstatus());

                        // Migration is needed only when the status text exactly equals one of the
                        // two resource strings. Any other value, or null, goes to HomeActivity.
                        if (signInResponse.getMigrationstatus() != null && (signInResponse.getMigrationstatus().equals(getString(R.string.txt_please_reboot_your_bridge))
                                || signInResponse.getMigrationstatus().equals(getString(R.string.txt_migration_in_progress)))) {
                            //Register the FCM token, then navigate to the migration page
                            apiCallToUpdateFCMToken();
                        } else {
                            Utils.showToast(getActivity(), "Successfully logged in");
                            Intent newIntent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(newIntent);
                            getActivity().finish();
                        }
                    }
                } else {
                    // Non-200 codes: 401 logs out, 410 just reports, 409 may start the
                    // unknown-user dialogs, 411 offers session removal, and any other code may
                    // redirect to password reset.
                    switch (signInResponse.getStatusCode()) {
                        // On 401, all stored preferences are wiped and InitialViewActivity starts
                        // in a new, cleared task, so no earlier screen stays reachable.
                        case 401:
                            if (!TextUtils.isEmpty(signInResponse.getMessage())) {
                                Utils.showToast(getActivity(), signInResponse.getMessage());
                            }

                            if (getActivity() != null) {
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                return;
                            }

                            break;
                        // 410 only shows the server message, and the user stays on the form.
                        case 410:
                            if (!TextUtils.isEmpty(signInResponse.getMessage())) {
                                Utils.showToast(getActivity(), signInResponse.getMessage());
                            }
                            break;
                        case 409:
                            // Only an exact, case-sensitive match with the unrecognized-username
                            // string opens the dialogs; any other 409 message is a plain toast.
                            if (getString(R.string.txt_sorry_we_dont_recognize_that_username).equals(signInResponse.getMessage())) {
                                SignInFragment.this.showNotAValidUserPopUp(signInResponse.getMessage());
                            } else {
                                if (!TextUtils.isEmpty(signInResponse.getMessage())) {
                                    Utils.showToast(getActivity(), signInResponse.getMessage());
                                }
                            }
                            break;
                        // The response is passed twice, as both the first and the third argument
                        // of showMultiSessionDialog.
                        case 411:
                            Log.d(TAG, "onChanged:multisession " + signInResponse.getStatusCode());
                            showMultiSessionDialog(signInResponse, username, signInResponse);
                            break;
                        default:
                            if (!TextUtils.isEmpty(signInResponse.getMessage())) {
                                // This comparison ignores case, unlike the 409 match; a match
                                // opens the reset-password alert instead of a toast.
                                if (signInResponse.getMessage().equalsIgnoreCase(getString(R.string.txt_alert_message_a_password_reset_required))) {
                                    showReDirectToForgotPassword();
                                } else {
                                    Utils.showToast(getActivity(), signInResponse.getMessage());
                                }
                            }
                            break;
                    }

                }


            }
        });
    }

    /**
     * Avoids repeating the maker when the model already starts with it. Maker "maker" with model
     * "maker Z1" gives "Maker Z1", while maker "maker" with model "Z1" gives "Maker Z1" too, built
     * as the capitalized maker plus a space plus the model.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character changes: "z1" becomes "Z1", "Z1" is returned unchanged, and null or
     * "" give "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Fetches the FCM token asynchronously and then registers it. The success listener is tied to
     * the activity, so it is dropped if the activity stops first; no failure listener is
     * registered.
     */
    private void apiCallToUpdateFCMToken() {
        // Get token
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(getActivity(), new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                // Passes the freshly fetched token on to the registration call.
                String newToken = instanceIdResult.getToken();
                Log.d(TAG, "fcm token onSuccess" + newToken);
                apiCallToUpdateFcm(newToken);
            }
        });

    }

    /**
     * Sends the token with device type "1", using the login token that signIn stored just before
     * this call as the Bearer credential.
     */
    private void apiCallToUpdateFcm(String newToken) {

        RegisterFcmRequest registerFcmRequest = new RegisterFcmRequest();
        registerFcmRequest.setDevicetype("1");
        registerFcmRequest.setRegistrationid(newToken);

        HomeViewModel homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // The view model is scoped to this fragment, so it is a separate instance from any
        // HomeViewModel held by HomeActivity.
        homeViewModel.registerFcm(registerFcmRequest, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<RegisterFcmResponse>() {
            @Override
            public void onChanged(RegisterFcmResponse response) {
                if (response == null) {
                    return;
                }
                System.out.println("HomeActivity.onChanged " + response.getMessage());

                switch (response.getStatusCode()) {
                    case 200:
                        // MigrationActivity is started without finishing the current activity.
                        Intent intent = new Intent(getActivity(), MigrationActivity.class);
                        startActivity(intent);
                        break;
                    // An authorization failure here logs out the same way as a 401 on sign-in.
                    case 401:
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }

                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent2 = new Intent(getActivity(), InitialViewActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent2);
                            getActivity().finish();
                        }
                        break;
                    case 410:
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                        break;
                }
            }
        });

    }

    /**
     * Lists up to five of the user's sessions as checkboxes and sends the checked ones for
     * removal.
     */
    public void showMultiSessionDialog(SignInResponse signInResponse, String username, SignInResponse pswResponse) {
        Log.d(TAG, "onChanged: showMultiSessionDialog "
                + (signInResponse.getSessionList() != null ? signInResponse.getSessionList().size() : 0) + "sesssionlist"
                + signInResponse.getSessionList());
        // The dialog appears only when there are more than 4 sessions and the shared
        // ContentManager flag is true. The flag is set false just before the dialog shows, so a
        // second 411 cannot stack another dialog until Cancel or OK sets it back.
        if (ContentManager.getInstance().isInternetAvailable() && signInResponse.getSessionList() != null
                && signInResponse.getSessionList().size() > 4) {
            Log.d(TAG, "onChanged: showMultiSessionDialog else >>> "
                    + signInResponse.getSessionList().size() + "sesssionlist"
                    + signInResponse.getSessionList());
            // Uses the platform alert theme and a custom layout instead of
            // R.style.AlertDialogStyle used by the other alerts.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_Alert);
            View view = getLayoutInflater().inflate(R.layout.layout_multi_session, null);
            builder.setView(view);
            Button mBtnCancel = view.findViewById(R.id.btn_cancel);
            Button mBtnOk = view.findViewById(R.id.btn_ok);
            CheckBox mCbHost1 = view.findViewById(R.id.cb_host1);
            // The outer guard requires more than four sessions, so indices 0 to 4 all exist and
            // every get call below stays in range.
            mCbHost1.setText(signInResponse.getSessionList().get(0).getHostname());
            CheckBox mCbHost2 = view.findViewById(R.id.cb_host2);
            CheckBox mCbHost3 = view.findViewById(R.id.cb_host3);
            CheckBox mCbHost4 = view.findViewById(R.id.cb_host4);
            CheckBox mCbHost5 = view.findViewById(R.id.cb_host5);
            // A list of 5 or more gets all five labels, from the first five sessions. Boxes 1 to
            // 5 always map to list indices 0 to 4, so checking box 5 on a 7-item list still
            // removes the session at index 4.
            if (signInResponse.getSessionList().size() >= 5) {
                mCbHost1.setText(signInResponse.getSessionList().get(0).getHostname());
                mCbHost2.setText(signInResponse.getSessionList().get(1).getHostname());
                mCbHost3.setText(signInResponse.getSessionList().get(2).getHostname());
                mCbHost4.setText(signInResponse.getSessionList().get(3).getHostname());
                mCbHost5.setText(signInResponse.getSessionList().get(4).getHostname());
            }
            // not cancelable
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            // Cancel removes nothing; it only closes the dialog and restores the flag.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    ContentManager.getInstance().setInternetAvailable(true);
                }
            });

            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one box must be checked; otherwise a toast asks for a selection and
                    // the dialog stays open.
                    if (mCbHost1.isChecked() || mCbHost2.isChecked() || mCbHost3.isChecked() || mCbHost4.isChecked() || mCbHost5.isChecked()) {
                        RemoveSessionRequest request = new RemoveSessionRequest();
                        // The removal request carries the user id from this 411 response together
                        // with the chosen session ids.
                        request.setUserid(signInResponse.getUserId());
                        // Ids are added in box order: checking boxes 2 and 5 sends the sessions at
                        // indices 1 and 4, in that order.
                        ArrayList<Session> sessionList = new ArrayList<>();
                        if (mCbHost1.isChecked()) {
                            Session session1 = new Session();
                            session1.setSessionid(signInResponse.getSessionList().get(0).getSessionid());
                            sessionList.add(session1);
                        }
                        if (mCbHost2.isChecked()) {
                            Session session2 = new Session();
                            session2.setSessionid(signInResponse.getSessionList().get(1).getSessionid());
                            sessionList.add(session2);
                        }
                        if (mCbHost3.isChecked()) {
                            Session session3 = new Session();
                            session3.setSessionid(signInResponse.getSessionList().get(2).getSessionid());
                            sessionList.add(session3);
                        }
                        if (mCbHost4.isChecked()) {
                            Session session4 = new Session();
                            session4.setSessionid(signInResponse.getSessionList().get(3).getSessionid());
                            sessionList.add(session4);
                        }
                        if (mCbHost5.isChecked()) {
                            Session session5 = new Session();
                            session5.setSessionid(signInResponse.getSessionList().get(4).getSessionid());
                            sessionList.add(session5);
                        }
                        request.setSessionList(sessionList);
                        // Uses the token from this response, not the stored one, since the 411
                        // path saved nothing to preferences.
                        String token = "Bearer " + signInResponse.getToken();
                        // The request is started before the dialog closes. sessionRemove shows its
                        // own loading dialog, or a toast when offline.
                        sessionRemove(request, token);
                        alert.dismiss();
                        // Closed as by Cancel: the flag goes back so a later 411 can show the dialog again.
                        ContentManager.getInstance().setInternetAvailable(true);
                    } else {
                        Utils.showToast(getActivity(), getString(R.string.please_select_atleast_one_check_box));
                    }
                }
            });
            // Cleared right before showing; both buttons set it back to true when they close the
            // dialog.
            ContentManager.getInstance().setInternetAvailable(false);
            Log.d(TAG, "showInternetOfflineDialog: ");
            alert.show();
        }
    }

    /**
     * Repeats the success handling of the 200 branch in signIn for a given response: an empty
     * token only shows the message; otherwise it stores the session details and goes to migration
     * or home.
     */
    public void signOkResponse(SignInResponse signInResponse, String username, SignInResponse pswResponse) {
        if (TextUtils.isEmpty(signInResponse.getToken())) {
            Utils.showToast(getActivity(), signInResponse.getMessage());
        } else {
            // Store order matches signIn, with the token first, so a following FCM registration
            // can read it.
            SharedPreferenceUtils.setIsLoggedIn(getActivity(), true, signInResponse.getToken());
            if (signInResponse.getRefreshtoken() != null) {
                SharedPreferenceUtils.setRefreshToken(getActivity(), signInResponse.getRefreshtoken());
            }
            SharedPreferenceUtils.setUserName(getActivity(), username);
            SharedPreferenceUtils.setLoggedinId(getActivity(), signInResponse.getUserId());
            SharedPreferenceUtils.setBridgeID(getActivity(), signInResponse.getBridgeid());
            SharedPreferenceUtils.setMigrationStatus(getActivity(), signInResponse.getMigrationstatus());

            if (signInResponse.getMigrationstatus() != null && (signInResponse.getMigrationstatus().equals(getString(R.string.txt_please_reboot_your_bridge))
                    || signInResponse.getMigrationstatus().equals(getString(R.string.txt_migration_in_progress)))) {
                //Register the FCM token, then navigate to the migration page
                apiCallToUpdateFCMToken();
            } else {
                Utils.showToast(getActivity(), "Successfully logged in");
                Intent i = new Intent(getActivity(), HomeActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        }
    }

    /**
     * Asks the server to end the selected sessions, authorized with the given Bearer token.
     */
    private void sessionRemove(RemoveSessionRequest request, String token) {

        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity().getApplicationContext(), getString(R.string.toast_no_internet_access));
            return;
        }
        // The loading dialog is dismissed at the start of onChanged, before the null check, so it
        // closes for every response.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        SignInActivityViewModel metaDataViewModel = ViewModelProviders.of(this).get(SignInActivityViewModel.class);
        metaDataViewModel.callSessionRemove(request, false, token).observe(this, new Observer<SessionRemoveResponse>() {
            @Override
            public void onChanged(SessionRemoveResponse response) {
                dialog.dismiss();
                if (response == null) {
                    return;
                }

                // On success only the server message is shown; no new sign-in is started, so the
                // user stays on this form and must tap sign in again.
                if (response.getStatusCode() == 200) {
                    Log.d(TAG, "onChanged: " + response.toString());

                    Utils.showToast(getActivity(), response.getMessage());


                } else {

                    switch (response.getStatusCode()) {
                        // A 401 here clears preferences and restarts at InitialViewActivity in a
                        // cleared task, like a 401 on sign-in.
                        case 401:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }

                            if (getActivity() != null) {
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                return;
                            }

                            break;
                        case 410:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;
                    }

                }
            }
        });
    }

    /**
     * For Migrated User alert
     */
    private void showReDirectToForgotPassword() {

        // Nothing is shown if the fragment is no longer attached.
        if (getActivity() != null) {
            // custom dialog
            final Dialog dialogAlert = new Dialog(getActivity());
            // Back can close the alert, but a touch outside it cannot.
            dialogAlert.setCancelable(true);
            dialogAlert.setCanceledOnTouchOutside(false);
            // Transparent window background, so only the drawing of the inflated layout shows.
            dialogAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.migrated_user_forgot_password_alert, null);

            dialogAlert.setContentView(inflatedView);

            // The only handled control; it leads to the same ForgotPasswordFragment swap as the
            // forgot-password link.
            Button buttonResetPassword = (Button) inflatedView.findViewById(R.id.btn_reset_password);

            buttonResetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogAlert.dismiss();
                    // Same replace-and-add-to-back-stack steps as the forgot-password link, so
                    // Back returns to the sign-in form.
                    mForgotPasswordFragment = new ForgotPasswordFragment();

                    FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_sign_in, mForgotPasswordFragment, "forgot_password_fragment");
                    transaction.addToBackStack("forgot_password_fragment");
                    transaction.commit();
                }
            });
            dialogAlert.show();
        }
    }
}
