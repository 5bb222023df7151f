/*
 * Routes taps on the four account rows either to a settings screen or to a confirmed account
 * deletion. onCreateView registers this fragment as the one click listener for every row, and
 * onClick picks the action by view id. Deletion runs in a fixed order: the confirmation dialog, an
 * online check, a loading dialog, and then the DeleteAccountViewModel call. Its LiveData reply
 * closes the loader and, on 200 or 401, clears stored preferences and restarts at
 * InitialViewActivity in a fresh task. The user id and token are read from SharedPreferenceUtils
 * at the moment of the call.
 */
package com.dralalor.android.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.R;
import com.dralalor.android.account.deletion.DeleteAccountResponse;
import com.dralalor.android.account.deletion.viewmodel.DeleteAccountViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

/**
 * The account menu AccountActivity shows: Change email, Change password and Notification settings
 * open UserAccountSettingsActivity with the "ID" extra 1, 2 and 3; Delete account asks first, deletes
 * the account and signs out to the landing screen.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself, and an already attached view would be added twice.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        view.findViewById(R.id.tv_change_email_account).setOnClickListener(this);
        view.findViewById(R.id.tv_change_password_account).setOnClickListener(this);
        view.findViewById(R.id.tv_notification_settings_account).setOnClickListener(this);
        view.findViewById(R.id.tv_delete_account).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the four rows registered in onCreateView reach here; any other id matches no case
        // and does nothing.
        switch (v.getId()) {
            case R.id.tv_change_email_account:
                loadUserAccountSettings(1);
                break;
            case R.id.tv_change_password_account:
                loadUserAccountSettings(2);
                break;
            case R.id.tv_notification_settings_account:
                loadUserAccountSettings(3);
                break;
            case R.id.tv_delete_account:
                showConfirmDeleteAlertDialog();
                break;
        }
    }

    /**
     * The number goes out under the key held in the txt_key_id string resource, so the receiving
     * activity must read it with that same key: 1 is Change email, 2 is Change password and 3 is
     * Notification settings.
     */
    private void loadUserAccountSettings(int id) {
        Intent intent = new Intent(getActivity(), UserAccountSettingsActivity.class);
        intent.putExtra(getString(R.string.txt_key_id), id);
        startActivity(intent);
    }

    private void showConfirmDeleteAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // Because the dialog is not cancelable, Back and taps outside it do nothing, so the user
        // has to choose Yes or No.
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_delete_account)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The confirmation is closed before deleteAccount runs, so it is gone by
                        // the time the loading dialog opens.
                        dialog.dismiss();
                        deleteAccount();
                    }
                }).setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alert.show();
    }

    private void deleteAccount() {
        // When offline, the method returns before any loader is created, so no dialog is left
        // open.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // The loader stays up until the reply arrives; onChanged dismisses it first on every path,
        // including a null reply.
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The service takes the whole relative path of the call.
        String url = "auth/api/deleteaccount?userid=" + SharedPreferenceUtils.getLoggedInId(getActivity());
        // ViewModelProviders.of(this) scopes the model to this fragment, so repeated deletions
        // reuse one model instance.
        DeleteAccountViewModel model = ViewModelProviders.of(this).get(DeleteAccountViewModel.class);
        // The token is sent as "Bearer " plus the stored token, and observe(this) binds the
        // observer to the fragment's lifecycle rather than its view's.
        model.deleteTheAccount(url, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeleteAccountResponse>() {
            @Override
            public void onChanged(DeleteAccountResponse deleteAccountResponse) {
                dialog.dismiss();
                // A null reply only closes the loader and shows nothing.
                if (deleteAccountResponse != null) {
                    switch (deleteAccountResponse.getStatusCode()) {
                        // Deleted, or the session is no longer accepted: either way sign out.
                        case 200:
                        case 401:
                            if (!TextUtils.isEmpty(deleteAccountResponse.getMessage()))
                                Utils.showToast(getActivity(), deleteAccountResponse.getMessage());
                            // The logged-in flag is turned off before every stored preference is
                            // cleared.
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the whole back stack, so
                            // Back on the landing screen cannot return to the account screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;
                        // Any other status only shows the server message, and the user stays
                        // signed in.
                        default:
                            if (!TextUtils.isEmpty(deleteAccountResponse.getMessage()))
                                Utils.showToast(getActivity(), deleteAccountResponse.getMessage());
                            break;
                    }
                }
            }
        });
    }
}
