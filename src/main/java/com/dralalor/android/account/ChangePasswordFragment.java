/*
 * Lets a logged-in user change their password using current, new and confirm fields inflated from
 * the fragment layout, plus a title and back icon that belong to the host activity. A submit click
 * first installs live validation on the new and confirm fields, then validates all three fields
 * and, if they pass, calls the view model. The view model returns LiveData, and its observer
 * closes the loading dialog and branches on the response status code. A 200 status returns to the
 * previous screen, 401 wipes the stored session and restarts at the initial activity, and any
 * other code only shows the server message. The flag mIsInitializeTextWatchers is shared between
 * onCreateView, initTextWatchers and the watchers themselves, so listeners are added at most once
 * per inflated view.
 */
package com.dralalor.android.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dralalor.android.R;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordResponse;
import com.dralalor.android.account.changeemailandpassword.viewmodel.ChangeEmailPasswordViewModel;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

public class ChangePasswordFragment extends Fragment {

    public CustomTextInput mTextInputLayoutCurrentPassword;
    public CustomTextInput mTextInputLayoutPassword;
    public CustomTextInput mTextInputLayoutConfirmPassword;
    public CheckBox checkboxShowPasswords;
    /**
     * Tracks whether the new and confirm fields of the current view already have their listeners,
     * so repeated submit clicks do not stack duplicate watchers.
     */
    public boolean mIsInitializeTextWatchers = false;
    /**
     * Points at a view in the host activity's layout, not in this fragment's layout.
     */
    public AppCompatTextView tvTittle;
    public ImageView mImageViewBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // A freshly inflated view has EditTexts with no listeners, so the flag must start false
        // again or initTextWatchers would skip them after the fragment view is recreated.
        mIsInitializeTextWatchers = false;
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews(View view) {
        Button buttonChangePassword = view.findViewById(R.id.btn_submit_change_password);
        checkboxShowPasswords = view.findViewById(R.id.checkboxShowPasswords);

        mTextInputLayoutCurrentPassword = (CustomTextInput) view.findViewById(R.id.tl_current_password_change_password);
        // Each field gets its hint set, any earlier error cleared and its text masked before the
        // user types.
        mTextInputLayoutCurrentPassword.setHint(getString(R.string.txt_current_password));
        mTextInputLayoutCurrentPassword.setError(null);
        mTextInputLayoutCurrentPassword.setHidePassword();

        mTextInputLayoutPassword = (CustomTextInput) view.findViewById(R.id.tl_password_change_password);
        mTextInputLayoutPassword.setHint(getString(R.string.txt_new_password));
        mTextInputLayoutPassword.setError(null);
        mTextInputLayoutPassword.setHidePassword();

        mTextInputLayoutConfirmPassword = (CustomTextInput) view.findViewById(R.id.tl_confirm_password_change_password);
        mTextInputLayoutConfirmPassword.setHint(getString(R.string.txt_confirm_password));
        mTextInputLayoutConfirmPassword.setError(null);
        mTextInputLayoutConfirmPassword.setHidePassword();

        // The title and back icon are looked up in the activity because they live in its layout
        // and are shared across account settings screens.
        if (getActivity() != null) {
            tvTittle = getActivity().findViewById(R.id.tvTitle_account_settings);
        }
        tvTittle.setText(getString(R.string.txt_tittle_change_password));

        mImageViewBack = getActivity().findViewById(R.id.ivBack);


        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watchers are added only on the first submit, so errors do not appear while the
                // user is still filling the form for the first time. After that, editing or
                // leaving the new and confirm fields revalidates them.
                initTextWatchers();
                if (checkInputValidation()) {
                    callChangePassword();
                }
            }
        });
        // One checkbox switches masking for all three fields together, so they always share the
        // same visibility.
        checkboxShowPasswords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTextInputLayoutCurrentPassword.setShowPassword();
                    mTextInputLayoutPassword.setShowPassword();
                    mTextInputLayoutConfirmPassword.setShowPassword();
                } else {
                    mTextInputLayoutCurrentPassword.setHidePassword();
                    mTextInputLayoutPassword.setHidePassword();
                    mTextInputLayoutConfirmPassword.setHidePassword();
                }
            }
        });


        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * Shared exit path used by the back icon, a 200 response and the OK button of the
     * password-generated dialog.
     */
    private void onBackClicked() {
        getActivity().onBackPressed();
    }


    /**
     * All three validators run into separate variables before combining. Writing them inline with
     * && would short-circuit and leave later fields without their error messages after the first
     * failure.
     */
    private boolean checkInputValidation() {
        boolean isValidPassword = passwordFieldValidation();
        boolean isValidConfirmPassword = confirmPasswordFieldValidation();
        boolean isValidCurrentPassword = currntPasswordFieldValidation();
        return isValidCurrentPassword && isValidPassword && isValidConfirmPassword;
    }

    /**
     * Checks run in the order empty, whitespace, then format, and only the first failure's message
     * is shown. For example, "ab c" stops at the whitespace error. A null field reference counts
     * as valid, so it never blocks submission.
     */
    private boolean passwordFieldValidation() {
        if (mTextInputLayoutPassword != null) {
            String password = mTextInputLayoutPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(password)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            }

            if (InputValidationHelper.isContainingWhiteSpace(password)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_invalid_password_with_whitespace));
                return false;
            }

            if (!InputValidationHelper.isValidPassword(password)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_invalid_password));
                return false;
            } else {
                // A passing value clears any error left from an earlier attempt, which matters
                // once the live watchers revalidate on every edit.
                mTextInputLayoutPassword.setError(null);
                return true;
            }
        }
        return true;
    }

    /**
     * The confirm field is checked for emptiness, a match with the new password, whitespace and
     * then format, stopping at the first failure.
     */
    private boolean confirmPasswordFieldValidation() {
        if (mTextInputLayoutConfirmPassword != null) {
            String password = mTextInputLayoutPassword.getEditText().getText().toString();
            String confirmPassword = mTextInputLayoutConfirmPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(confirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            }

            // A mismatch is reported only when the new password is non-empty. With new "" and
            // confirm "abc", the empty new field gets its own required-field error, and checking
            // here continues to whitespace and format instead.
            if (!InputValidationHelper.isPasswordMatching(password, confirmPassword) && !InputValidationHelper.isFieldIsEmpty(password)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_password_not_matching));
                return false;
            }

            if (InputValidationHelper.isContainingWhiteSpace(confirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_invalid_password_with_whitespace));
                return false;
            }

            if (!InputValidationHelper.isValidPassword(confirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_invalid_password));
                return false;
            } else {
                mTextInputLayoutConfirmPassword.setError(null);
                return true;
            }
        }
        return true;
    }


    /**
     * Applies the same empty, whitespace and format rules as the new password field to the current
     * password. This field gets no live watcher and is checked only on submit.
     */
    private boolean currntPasswordFieldValidation() {
        if (mTextInputLayoutCurrentPassword != null) {
            String password = mTextInputLayoutCurrentPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(password)) {
                mTextInputLayoutCurrentPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            }

            if (InputValidationHelper.isContainingWhiteSpace(password)) {
                mTextInputLayoutCurrentPassword.setError(getString(R.string.txt_input_error_invalid_password_with_whitespace));
                return false;
            }

            if (!InputValidationHelper.isValidPassword(password)) {
                mTextInputLayoutCurrentPassword.setError(getString(R.string.txt_input_error_invalid_password));
                return false;
            } else {
                mTextInputLayoutCurrentPassword.setError(null);
                return true;
            }
        }
        return true;
    }

    /**
     * Registers text and focus listeners on the new and confirm fields only. Re-entry is prevented
     * by the flag, which is reset per inflated view.
     */
    private void initTextWatchers() {
        if (!mIsInitializeTextWatchers) {
            mTextInputLayoutPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int before) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The flag is already true by the time any text change can fire, since it is
                    // set at the end of this same call. After that, every keystroke revalidates
                    // the field.
                    if (mIsInitializeTextWatchers) {
                        passwordFieldValidation();
                    }
                }
            });

            // Validation on focus loss catches a field the user leaves without typing in. This
            // replaces any focus listener set earlier on the EditText, because a view holds only
            // one.
            mTextInputLayoutPassword.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        passwordFieldValidation();
                    }
                }
            });

            mTextInputLayoutConfirmPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int before) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the confirm field is revalidated here, so editing the new password does
                    // not refresh a mismatch error on the confirm field until it is edited, loses
                    // focus or the form is submitted.
                    if (mIsInitializeTextWatchers) {
                        confirmPasswordFieldValidation();
                    }
                }
            });

            mTextInputLayoutConfirmPassword.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        confirmPasswordFieldValidation();
                    }
                }
            });

            // Set last, after every listener is attached.
            mIsInitializeTextWatchers = true;
        }
    }

    /**
     * Builds a two-button dialog that cannot be dismissed by tapping outside or pressing back. Yes
     * closes it and opens the follow-up dialog, and No only closes it.
     */
    private void showConfirmAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder1.setMessage(R.string.txt_alert_msg_new_password_generated);
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                getString(R.string.txt_alert_button_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        showPasswordGeneratedAlertDialog();
                    }
                });

        builder1.setNegativeButton(
                getString(R.string.txt_alert_button_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.setTitle(getString(R.string.txt_alert_tittle_reset_password));
        alert11.show();
    }

    /**
     * Single-button follow-up dialog, also not cancelable. Its OK leaves the screen through the
     * same back path as the icon.
     */
    private void showPasswordGeneratedAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder1.setMessage(getString(R.string.txt_alert_msg_your_password_will_be_reset));
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                getString(R.string.txt_alert_button_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackClicked();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.setTitle(getString(R.string.txt_alert_tittle_reset_password));
        alert11.show();
    }

    /**
     * Being offline returns early with a toast, before any loading dialog is created, so nothing
     * is left spinning.
     */
    public void callChangePassword() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated submits get
        // the same instance. Each call still returns LiveData that gets its own observer.
        ChangeEmailPasswordViewModel model = new ViewModelProvider(this).get(ChangeEmailPasswordViewModel.class);
        // Sends the current and new password text along with the stored user id, and builds an
        // Authorization value by prefixing the stored token with "Bearer ".
        LiveData<ChangePasswordResponse> changePasswordResponseLiveData = model.callChangePassword(mTextInputLayoutCurrentPassword.getEditText().getText().toString(), mTextInputLayoutPassword.getEditText().getText().toString(), SharedPreferenceUtils.getLoggedInId(getActivity()), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()));
        // Observing with the fragment as lifecycle owner means the callback runs only while the
        // fragment is at least started, and the observer is removed when it is destroyed.
        changePasswordResponseLiveData.observe(this, new Observer<ChangePasswordResponse>() {
            @Override
            public void onChanged(ChangePasswordResponse changePasswordResponse) {
                // The loading dialog is dismissed before any branching, so it closes for every
                // outcome, including a null response.
                dialog.dismiss();
                // A null response gets no message and leaves the user on the form.
                if (changePasswordResponse != null) {
                    switch (changePasswordResponse.getStatusCode()) {
                        case 200:
                            // On success the server message is shown and the screen closes.
                            Utils.showToast(getActivity(), changePasswordResponse.getMessage());
                            onBackClicked();
                            break;
                        // An unauthorized response ends the session. The logged-in flag and all
                        // stored preferences are cleared, then the initial activity starts in a
                        // new task.
                        case 401:
                            if (!TextUtils.isEmpty(changePasswordResponse.getMessage()))
                                Utils.showToast(getActivity(), changePasswordResponse.getMessage());
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            // NEW_TASK with CLEAR_TASK removes the existing back stack, so back
                            // cannot return to account screens after the session is cleared.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;
                        // Status 410 is handled the same as any other unlisted code: a toast
                        // appears only when the message is non-empty, and the form stays open so
                        // the user can retry.
                        case 410:
                            if (!TextUtils.isEmpty(changePasswordResponse.getMessage()))
                                Utils.showToast(getActivity(), changePasswordResponse.getMessage());
                            break;
                        default:
                            if (!TextUtils.isEmpty(changePasswordResponse.getMessage()))
                                Utils.showToast(getActivity(), changePasswordResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }
}
