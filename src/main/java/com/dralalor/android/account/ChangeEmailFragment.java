/*
 * Takes a new email and sends it when the host's Save button is pressed; the fragment has no save
 * control of its own. onCreateView sets the host's title, calls
 * ContentManager.hideSaveButton(true) and observes ContentManager's save flag for the view's
 * lifetime. A true value is first reset to false, and then the field is validated and, if valid,
 * sent. With a 200 reply the screen returns to the previous one, with a 401 the user is signed out
 * to the landing screen, and any other code only shows the server's message.
 */
package com.dralalor.android.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.R;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailResponse;
import com.dralalor.android.account.changeemailandpassword.viewmodel.ChangeEmailPasswordViewModel;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

/**
 * Screen for changing the signed-in user's email. UserAccountSettingsActivity shows its Save button
 * for it and signals a tap through ContentManager's save button observer; the email is checked and
 * then sent through ChangeEmailPasswordViewModel.
 */
public class ChangeEmailFragment extends Fragment {

    /**
     * Validation and the request both read this field's text at save time, so they see the same
     * value.
     */
    public CustomTextInput mTextInputLayoutEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_email, container, false);
        mTextInputLayoutEmail = view.findViewById(R.id.tl_email_change_email);
        mTextInputLayoutEmail.setHint(getString(R.string.txt_new_email));
        mTextInputLayoutEmail.setSingleLine();

        // The title view is looked up in the host activity's layout, not in this fragment's, so
        // the host must contain tvTitle_account_settings.
        AppCompatTextView tvTittle = getActivity().findViewById(R.id.tvTitle_account_settings);
        tvTittle.setText(getString(R.string.txt_tittle_change_email));
        ContentManager.getInstance().hideSaveButton(true);
        // Observing with getViewLifecycleOwner removes the observer when the view is destroyed, so
        // a recreated view does not add a second one.
        ContentManager.getInstance().getSavebuttonObserver().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSaveClicked) {
                if (isSaveClicked) {
                    // The flag is set back to false before any work is done, so each tap acts
                    // once. A LiveData keeps its last value, and a true left in place would be
                    // delivered again to a new observer. The false that comes back through
                    // onChanged is ignored by the check above.
                    ContentManager.getInstance().saveButtonObserver(false);
                    if (emailFieldValidation()) {
                        callChangeEmail();
                    }
                }
            }
        });
        return view;
    }

    private boolean emailFieldValidation() {
        String email = mTextInputLayoutEmail.getEditText().getText().toString();
        if (InputValidationHelper.isFieldIsEmpty(email)) {
            mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_please_fill_required_fields));
            return false;
        }
        if (InputValidationHelper.isContainingWhiteSpace(email)) {
            mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_invalid_email_address_with_whitespace));
            return false;
        }
        if (!InputValidationHelper.isValidEmail(email)) {
            mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_invalid_email_address));
            return false;
        }
        // A passing value clears any error left by an earlier failed attempt.
        mTextInputLayoutEmail.setError(null);
        return true;
    }

    private void callChangeEmail() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        ChangeEmailPasswordViewModel model = ViewModelProviders.of(this).get(ChangeEmailPasswordViewModel.class);
        // The field is read a second time here; it holds the same text that was just validated.
        model.callChangeEmail(SharedPreferenceUtils.getLoggedInId(getActivity()), mTextInputLayoutEmail.getEditText().getText().toString(),
                false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<ChangeEmailResponse>() {
            @Override
            public void onChanged(ChangeEmailResponse changeEmailResponse) {
                dialog.dismiss();
                if (changeEmailResponse != null) {
                    switch (changeEmailResponse.getStatusCode()) {
                        // On success the server message is shown, and onBackPressed takes the user
                        // back to the previous screen.
                        case 200:
                            if (!TextUtils.isEmpty(changeEmailResponse.getMessage()))
                                Utils.showToast(getActivity(), changeEmailResponse.getMessage());
                            getActivity().onBackPressed();
                            break;
                        // A 401 signs the user out the same way a deletion does: the flag is
                        // turned off, preferences are cleared, and the landing screen opens in a
                        // new, cleared task.
                        case 401:
                            if (!TextUtils.isEmpty(changeEmailResponse.getMessage()))
                                Utils.showToast(getActivity(), changeEmailResponse.getMessage());
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;
                        default:
                            if (!TextUtils.isEmpty(changeEmailResponse.getMessage()))
                                Utils.showToast(getActivity(), changeEmailResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }
}
