/*
 * Reset-password form. Submit checks that the trimmed username or email is not empty. If the
 * device is online, it locks the button, shows a loading dialog and observes the repository's
 * LiveData. When the answer arrives, the button and dialog are restored. A 200 opens a dialog with
 * the server's message whose OK goes back, and any other status shows the message as a toast. The
 * back arrow is found in the host activity's layout, not in this fragment's.
 */
package com.dralalor.android.uservalidation.forgotpassword.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dralalor.android.R;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordRepository;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordRequest;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordResponse;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.Utils;

/**
 * Reset-password screen shown in the sign-in container: sends the username or email typed in and shows
 * the server's answer; back (arrow or system) returns to sign in.
 */
public class ForgotPasswordFragment extends Fragment {

    /**
     * Kept as fields so the click listener and the response observer can set errors and toggle
     * clickability.
     */
    public CustomTextInput mTextInputLayoutUserName;
    public Button mButtonSubmit;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * The view is inflated without attaching to the container, since the fragment manager adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mTextInputLayoutUserName = view.findViewById(R.id.tl_username_forgot_password);
        // The hint and a cleared error are set in code each time the view is created.
        mTextInputLayoutUserName.setHint(getString(R.string.txt_user_name_or_email));
        mTextInputLayoutUserName.setError(null);
        mButtonSubmit = view.findViewById(R.id.btn_submit_forgot_password);

        // The arrow is looked up in the activity's view tree, so the host activity must contain
        // img_arrow_actionbar.
        if (getActivity() != null) {
            ImageView imageViewBack = getActivity().findViewById(R.id.img_arrow_actionbar);
            imageViewBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // System back handling returns to sign in, the same path as the device's back
                    // key.
                    getActivity().onBackPressed();
                }
            });
        }

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEditText is assumed non-null for this input. Trimming first means a
                // space-only entry becomes an empty string before the check.
                String userName = mTextInputLayoutUserName.getEditText().getText().toString().trim();
                if (InputValidationHelper.isFieldIsEmpty(userName)) {
                    // Shows the error on the input and sends nothing.
                    mTextInputLayoutUserName.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                } else {
                    // Clears an error left from an earlier empty submit before sending.
                    mTextInputLayoutUserName.setError(null);
                    forgotPassword(userName);
                }
            }
        });
    }

    private void forgotPassword(String userName) {
        // The online check runs before any UI change, so when offline the button stays clickable
        // and no dialog appears.
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // Unclickable until onChanged runs, which blocks a second request while one is
        // outstanding.
        mButtonSubmit.setClickable(false);
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The environment is always the non-test one here (false both times). Observed with the
        // fragment as lifecycle owner, so the answer is delivered only while the fragment is at
        // least started.
        new ForgotPasswordRepository(false).callForgotPassword(new ForgotPasswordRequest(userName), false).observe(this, new Observer<ForgotPasswordResponse>() {
            @Override
            public void onChanged(ForgotPasswordResponse response) {
                // Restored before the null check so that a failed call does not leave the form
                // locked or the dialog showing.
                mButtonSubmit.setClickable(true);
                dialog.dismiss();
                // Null comes from ApiCall's failure path; nothing is shown to the user in that
                // case.
                if (response == null) {
                    return;
                }
                // Only exactly 200 counts as success; for example, 201 or 400 falls to the toast
                // branch.
                if (response.getStatusCode() == 200) {
                    showAnswer(response.getMessage());
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    Utils.showToast(getActivity(), response.getMessage());
                }
            }
        });
    }

    /**
     * The server's answer; OK returns to sign in.
     */
    private void showAnswer(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(getString(R.string.txt_alert_tittle_reset_password));
        builder.setMessage(message);
        // Not cancelable, so the user must press OK, which is the only way this dialog leads back
        // to sign in.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The fragment may be detached by the time OK is pressed, so the activity is
                // checked first.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.create().show();
    }
}
