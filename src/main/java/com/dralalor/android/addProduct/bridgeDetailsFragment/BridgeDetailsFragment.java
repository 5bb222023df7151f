/*
 * Shows one bridge's details and lets the user edit, save or remove it. onCreateView gets the view
 * models, binds the views, starts the detail and backup-list requests, then attaches the edit
 * listeners and the save-button observer. When details arrive they fill the form and are stored in
 * ContentManager twice, as an "API" string and a "changed" string, each built from chime volume,
 * trimmed name and primary flag. Each later edit rebuilds the changed string, and showSaveButton
 * compares two ContentManager values to pick the save-button state. Save sends an update request
 * and remove sends a remove request. Any of the three bridge requests answering 401 clears the
 * login and restarts at the initial screen.
 */
package com.dralalor.android.addProduct.bridgeDetailsFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.dralalor.android.R;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.viewmodel.BridgeDetailsViewModel;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.restorebackuplist.fragments.SavedBridgeSetupsFragment;
import com.dralalor.android.restorebackuplist.model.restore.Datum;
import com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse;
import com.dralalor.android.restorebackuplist.viewmodel.DbRestoreViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class BridgeDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated layout, assigned in onCreateView; initViews looks up every view through it, so it
     * must be set first.
     */
    public View rootView;

    /**
     * Bridge view model, obtained in onCreateView before getDeviceDetails, apiCallToSaveName or
     * apiCallToRemoveAccount can use it.
     */
    public BridgeDetailsViewModel bridgeDetails;
    public AppCompatEditText etName;
    public AppCompatTextView tvMacAddress;
    public AppCompatTextView tvSetUpCode;
    public AppCompatTextView tvfwVersion;
    public AppCompatTextView tvHwVersion;
    public RadioGroup rgChimeVolume;
    public SwitchButton switchPrimaryBridgeOnAccount, mSwitchDayLightEnable;
    /**
     * Starts empty and is set only by setDetails from the server response; update and remove
     * requests send whatever it holds at that moment.
     */
    public String mBridgeId = "";
    public ImageView ivEdit;
    /**
     * Set by setDetails and by the primary switch listener; it is the last part of both snapshot
     * strings and goes into the update request.
     */
    public boolean isPrimaryBridge = false;
    /**
     * Sent in the update request as the text "true" or "false".
     */
    public boolean isDaylightEnabled = false;
    /**
     * Shared loading dialog used by the backup-list request: created once by showProgressDialog
     * and closed by dismissLoadingDialog. The detail and save requests use their own local dialogs
     * instead.
     */
    public Dialog dialog;
    /**
     * Empty until setChimChecked or a radio change sets it to "High", "Low" or "Off"; it starts
     * both snapshot strings and goes into the update request.
     */
    public String mChimVolume = "";
    public RadioButton rbHigh, rbLow, rbOff;
    public SavedBridgeSetupsFragment savedBridgeSetupsFragment;
    public DbRestoreViewModel viewModel;
    /**
     * Backup entries from the last non-null backup-list response; replaced whole on each answer.
     */
    public List<Datum> items = new ArrayList<>();
    /**
     * True when the last backup-list response held at least one entry, false when it held none.
     */
    public Boolean bapi = false;
    public AppCompatButton btn_download_save_bridge;
    public ArrayAdapter<String> TimeZoneArrayAdapter;
    public Spinner mSpinnerTimeZone;
    /**
     * MAC address text copied from the form in setDetails and passed to ContentManager as the
     * restore bridge id.
     */
    public String mSelectedmacid;

    /**
     * Method-to show alert to confirm removing this bridge.
     */
    private void showConfirmRemoveAlertDialog() {
        // Not cancelable, so back or a touch outside does not close it; only Yes or No does.
        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        alertBuilder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_remove_this_bridge);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Yes sends the remove request straight away; unlike saving, there is no online
                // check first.
                apiCallToRemoveAccount();
            }
        });

        alertBuilder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();

    }

    /**
     * Puts a new SavedBridgeSetupsFragment in place of llContainer's content and adds the change
     * to the back stack, so back returns to this screen. getTag is null on a fragment not yet
     * added, so the transaction and back-stack entry carry no tag.
     */
    public void LoadSavedBridgeSetup() {
        Fragment myFragment = new SavedBridgeSetupsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction  transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.llContainer, myFragment, myFragment.getTag());
        transaction.addToBackStack(myFragment.getTag());
        transaction.commit();
    }

    /**
     * Asks before saving. Yes saves only if isValidDetails passes; otherwise the toast from the
     * validation shows and the dialog closes.
     */
    public void showConfirmSaveAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        alertBuilder.setMessage(R.string.txt_alert_are_you_sure_you_want_save_the_changes);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both "Yes" with valid details and "No" clear the two snapshots. Only "No" also
                // goes back.
                if (isValidDetails()) {
                    // apiCallToSaveName may return early when offline, yet the next two lines
                    // still clear both snapshots, because they run right after the call and not
                    // when the server answers.
                    apiCallToSaveName();
                    ContentManager.getInstance().setApiBridgeDetails("");
                    ContentManager.getInstance().setChangedBridgeDetails("");
                }
            }
        });

        alertBuilder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ContentManager.getInstance().setApiBridgeDetails("");
                ContentManager.getInstance().setChangedBridgeDetails("");
                // Leaves the screen without sending anything.
                getActivity().onBackPressed();
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }

    /**
     * Method to get the removed Account response
     */
    private void apiCallToRemoveAccount() {
        // The id comes from mBridgeId, so it is empty until the details request has filled the
        // form.
        RemoveBridgeRequest request = new RemoveBridgeRequest();
        request.setBridgeid(mBridgeId);

        // The token is read from preferences and prefixed with "Bearer " for the Authorization
        // value, the same as in the other requests here.
        bridgeDetails.removeBridge(request, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                .observe(this, new Observer<RemoveBridgeResponse>() {
            @Override
            public void onChanged(RemoveBridgeResponse response) {

                switch (response.getStatusCode()) {
                    case 200: {

                        // On 200 nothing happens unless the response message is non-empty; with a
                        // message the home page is flagged for refresh, its highlighted bridge is
                        // cleared, the message is toasted and HomeActivity starts.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ContentManager.getInstance().refreshHomePage(true);
                            ContentManager.getInstance().setmHomePageHighlightedBridge("");
                            Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                            // Starts HomeActivity with no flags and does not finish the current
                            // activity.
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                        }
                        break;
                    }
                    case 401: {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }

                        // session is no longer valid: log out and return to the initial screen
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    }
                    // 410 and any other status only toast the message, if there is one, and keep
                    // the user on this screen.
                    case 410: {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                        break;
                    }
                    default: {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * service call to update the Bridge name.
     */
    private void apiCallToSaveName() {
        // Offline: toast and return without sending, so no dialog shows and nothing changes on
        // screen.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // Local dialog for this request only; it closes on the first answer, whether null or not.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        final UpdateBridgeRequest updateBridgeRequest = new UpdateBridgeRequest();
        // The name is sent trimmed, while isValidDetails measured the untrimmed length.
        updateBridgeRequest.setBridgename(etName.getText().toString().trim());
        updateBridgeRequest.setBridgeid(mBridgeId);
        updateBridgeRequest.setChimvolume(mChimVolume);
        updateBridgeRequest.setIsprimary(isPrimaryBridge);
        updateBridgeRequest.setIsdaylightenabled(isDaylightEnabled ? "true" : "false");
        // Time zone is always the fixed text "EST"; mSpinnerTimeZone is not read here.
        updateBridgeRequest.setTimezone("EST");

        bridgeDetails.updateBridge(updateBridgeRequest, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                .observe(this, new Observer<UpdateBridgeResponse>() {

            @Override
            public void onChanged(UpdateBridgeResponse updateBridgeResponse) {
                dialog.dismiss();
                // A null answer only closes the dialog; no toast, no navigation.
                if (updateBridgeResponse == null) {
                    return;
                }
                switch (updateBridgeResponse.getStatusCode()) {
                    case 200: {
                        // On success the saved name is also stored in preferences before
                        // HomeActivity starts.
                        SharedPreferenceUtils.setBridgeName(getActivity(), updateBridgeRequest.getBridgename());
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);

                        break;
                    }
                    case 401: {
                        if (!TextUtils.isEmpty(updateBridgeResponse.getMessage())) {
                            Utils.showToast(getActivity(), updateBridgeResponse.getMessage());
                        }

                        // session is no longer valid: log out and return to the initial screen
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    }
                    case 410: {
                        if (!TextUtils.isEmpty(updateBridgeResponse.getMessage())) {
                            Utils.showToast(getActivity(), updateBridgeResponse.getMessage());
                        }
                        break;
                    }
                    default: {
                        if (!TextUtils.isEmpty(updateBridgeResponse.getMessage())) {
                            Utils.showToast(getActivity(), updateBridgeResponse.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Method-to disable the edit text.
     */
    private void disableEditText() {
        // Puts the form in read-only mode: a checked primary switch is drawn at half opacity, the
        // name is locked, the edit icon is enabled in black and the keyboard is asked to stay
        // hidden. setDetails calls it last, so the form starts locked until the edit icon is
        // tapped.
        if (switchPrimaryBridgeOnAccount.isChecked()) {
            switchPrimaryBridgeOnAccount.setAlpha(0.5f);
        }
        etName.setEnabled(false);
        ivEdit.setEnabled(true);
        ivEdit.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Method to dismiss the loading dialog
     */
    private void dismissLoadingDialog() {
        // Safe to call when the dialog was never created or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Method to get device details
     */
    private void getDeviceDetails() {
        // Offline: toast and skip the request, leaving the form empty.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));

        } else {
            final Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();

            // The bridge id in the URL comes from ContentManager's stored bridge response, not
            // from mBridgeId, which is still empty here and is filled from this answer.
            String deviceUrl = "bridge/api/bridge/getbridgedetail?bridgeid=" + ContentManager.getInstance().getBridgeResponse().getBridgeid();
            bridgeDetails.getBridgeDetails(deviceUrl, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<BridgeDetailsResponse>() {
                @Override
                public void onChanged(BridgeDetailsResponse response) {
                    // Any answer, null included, closes the dialog first.
                    dialog.dismiss();
                    if (response == null) {
                        return;
                    }
                    switch (response.getStatusCode()) {
                        case 200: {

                            // Only a 200 fills the form; every other status leaves it as inflated.
                            setDetails(response);
                            break;
                        }
                        case 401: {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            // session is no longer valid: log out and return to the initial screen
                            if (getActivity() != null) {
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            break;
                        }
                        case 410: {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;
                        }
                        default: {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Method to initialize views
     */
    private void initViews() {

        // Moves the cursor to the end of whatever text the layout gives the field.
        etName = (AppCompatEditText) rootView.findViewById(R.id.etName);
        etName.setSelection(etName.getText().length());

        tvMacAddress = (AppCompatTextView) rootView.findViewById(R.id.tvMacAddress);
        tvSetUpCode = (AppCompatTextView) rootView.findViewById(R.id.tvSetUpCode);
        tvfwVersion = (AppCompatTextView) rootView.findViewById(R.id.tvfwVersion);
        tvHwVersion = (AppCompatTextView) rootView.findViewById(R.id.tvHwVersion);
        rgChimeVolume = (RadioGroup) rootView.findViewById(R.id.rgChimeVolume);
        switchPrimaryBridgeOnAccount = (SwitchButton) rootView.findViewById(R.id.switchPrimaryBridgeOnAccount);
        mSwitchDayLightEnable = (SwitchButton) rootView.findViewById(R.id.switch_enable_daylight);
        AppCompatButton btnRemoveFromAccount = (AppCompatButton) rootView.findViewById(R.id.btnRemoveFromAccount);
        btn_download_save_bridge = (AppCompatButton) rootView.findViewById(R.id.btn_download_save_bridge);
        // Stays hidden until the backup-list answer reports at least one entry.
        btn_download_save_bridge.setVisibility(View.GONE);

        // Starts the backup-list request; it must come after btn_download_save_bridge is bound
        // because its callback changes that button's visibility.
        backupListRestoreApi();
        // Prints the current value of ContentManager's backup-list LiveData, which may still be
        // null here.
        System.out.println("Backuplist Content manger Boolean >> " + ContentManager.getInstance().getbackuplist().getValue());
        rbHigh = (RadioButton) rootView.findViewById(R.id.rbHigh);
        rbLow = (RadioButton) rootView.findViewById(R.id.rbLow);
        rbOff = (RadioButton) rootView.findViewById(R.id.rbOff);
        ivEdit = (ImageView) rootView.findViewById(R.id.ivEdit);
        mSpinnerTimeZone = (Spinner) rootView.findViewById(R.id.spinner_timezone);
        // The edit icon starts enabled and black, the same state disableEditText leaves it in.
        ivEdit.setEnabled(true);
        ivEdit.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorBlack));

        // Clicks on remove, the saved-setups button and the edit icon all go to this fragment's
        // onClick.
        btnRemoveFromAccount.setOnClickListener(this);
        btn_download_save_bridge.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    /**
     * Method to validate the fields
     */
    private boolean isValidDetails() {
        // Emptiness is tested on the trimmed text, length on the raw text, so the raw length must
        // be 2 to 40: "A" fails, "AB" passes, and 41 characters fail. Each failure toasts a
        // message and focuses the name field.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            Utils.showToast(getActivity(), getString(R.string.txt_input_error_please_enter_a_name));
            etName.requestFocus();
            return false;
        } else if (etName.getText().length() < 2 || etName.getText().length() > 40) {
            etName.requestFocus();
            Utils.showToast(getActivity(), getString(R.string.txt_input_error_invalid_bridge_name_length));
            return false;
        }
        return true;
    }

    /**
     * method-to observe the value of save button.
     */
    private void saveButtonObserver() {
        // Observed with the view lifecycle, so it stops once the view is destroyed. Each true
        // value validates and saves; false does nothing.
        ContentManager.getInstance().getSavebuttonObserver().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isClicked) {

                if (isClicked) {
                    if (isValidDetails()) {
                        apiCallToSaveName();
                    }
                }
            }
        });
    }

    /**
     * Method to set chime volume
     *
     * @param chimVolume
     */
    private void setChimChecked(String chimVolume) {
        // The match ignores case, and any value not matched falls back to High: "LOW" checks rbLow
        // and stores "Low", while "Medium" checks rbHigh and stores "High".
        if (chimVolume.equalsIgnoreCase("High")) {
            rbHigh.setChecked(true);
            mChimVolume = "High";
        } else if (chimVolume.equalsIgnoreCase("Low")) {
            rbLow.setChecked(true);
            mChimVolume = "Low";
        } else if (chimVolume.equalsIgnoreCase("Off")) {
            rbOff.setChecked(true);
            mChimVolume = "Off";
        } else {
            rbHigh.setChecked(true);
            mChimVolume = "High";
        }
    }

    /**
     * Method to set listeners for name, primarybridgeonaccount and radiogroup
     */
    private void setDataChangeListeners() {
        // Each radio choice stores its volume, rebuilds the changed snapshot and re-checks the
        // save button; ids other than the three cases are ignored.
        rgChimeVolume.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbOff:
                        mChimVolume = "Off";
                        // The snapshot is a plain concatenation, so volume "Low", name "Hall" and
                        // primary true give "LowHalltrue".
                        ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + "" + etName.getText().toString().trim() + isPrimaryBridge);
                        showSaveButton();
                        break;
                    case R.id.rbHigh:
                        mChimVolume = "High";
                        ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + "" + etName.getText().toString().trim() + isPrimaryBridge);

                        showSaveButton();
                        break;
                    case R.id.rbLow:
                        mChimVolume = "Low";
                        ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + "" + etName.getText().toString().trim() + isPrimaryBridge);
                        showSaveButton();
                        break;
                }
            }
        });
        // The toggle updates isPrimaryBridge before rebuilding the snapshot, so the new value is
        // the one included.
        switchPrimaryBridgeOnAccount.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isPrimaryBridge = isChecked;
                ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + "" + etName.getText().toString().trim() + isPrimaryBridge);
                showSaveButton();
            }
        });

        // Only afterTextChanged acts: every text change, including the setText in setDetails,
        // rebuilds the snapshot with the trimmed name.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + "" + etName.getText().toString().trim() + isPrimaryBridge);
                showSaveButton();
            }
        });
    }

    /**
     * Method to set the details to the views.
     *
     * @param response response Model
     */
    private void setDetails(BridgeDetailsResponse response) {
        // LiveData waits until the fragment is started before it delivers, so these setters run
        // after setDataChangeListeners and fire its listeners. Those listeners write the changed
        // snapshot early; the two snapshot writes below then overwrite it.
        etName.setText(response.getBridgename());
        tvMacAddress.setText(response.getMacaddress());
        tvSetUpCode.setText(response.getSetupcode());
        tvfwVersion.setText(response.getFwversion());
        tvHwVersion.setText(response.getHwversion());
        setChimChecked(response.getChimvolume());
        // From here on, update and remove requests carry this bridge's id.
        mBridgeId = response.getBridgeid();

        // A null or empty value leaves the switch and isPrimaryBridge untouched. When true, the
        // switch is disabled, and onClick re-enables it only when unchecked, so a primary bridge
        // cannot be switched off from here.
        if (!TextUtils.isEmpty(response.getIsprimary())) {
            if (response.getIsprimary().equalsIgnoreCase("true")) {
                switchPrimaryBridgeOnAccount.setChecked(true);
                switchPrimaryBridgeOnAccount.setEnabled(false);
                isPrimaryBridge = true;
            } else {
                switchPrimaryBridgeOnAccount.setChecked(false);
                isPrimaryBridge = false;
            }
        }

        // Read back from the text view, so it is the MAC address text just set from the response.
        mSelectedmacid = tvMacAddress.getText().toString();
        System.out.println("Hello testing " + mSelectedmacid);
        ContentManager.getInstance().setRestoreBridgeId(mSelectedmacid);
        // Both snapshots receive the same string, so the form starts in the unchanged state before
        // showSaveButton runs.
        ContentManager.getInstance().setChangedBridgeDetails(mChimVolume + etName.getText().toString().trim() + isPrimaryBridge);
        ContentManager.getInstance().setApiBridgeDetails(mChimVolume + etName.getText().toString().trim() + isPrimaryBridge);
        showSaveButton();
        disableEditText();
    }


    /**
     * The dialog is created once and reused; if it is already showing, nothing happens. Any
     * exception while creating or showing it is ignored.
     */
    private void showProgressDialog() {
        try {
            if (dialog == null) {
                dialog = Utils.showLoadingDialog(getActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Passes false to hideSaveButton when getApiBridgeDetaails equals getUpdatedBridgeDetails, and
     * true when they differ.
     */
    private void showSaveButton() {

        if (ContentManager.getInstance().getApiBridgeDetaails().equals(ContentManager.getInstance().getUpdatedBridgeDetails())) {
            ContentManager.getInstance().hideSaveButton(false);
            return;
        }

        ContentManager.getInstance().hideSaveButton(true);
    }

    /**
     * Returns bapi as it stands when the call is made; the observer updates it only when the
     * answer arrives. On the first call it is still false.
     */
    public boolean backupListRestoreApi() {
        System.out.println("BridgeId  1 >> " + SharedPreferenceUtils.getBridgeId(getContext()));
        System.out.println("primary bridge id 1   >>" + SharedPreferenceUtils.getPrimaryBridgeId(getContext()));

        showProgressDialog();

        viewModel = ViewModelProviders.of(this).get(DbRestoreViewModel.class);

        BridgeDetailsRepository bridgeDetailsRepository = new BridgeDetailsRepository(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()));

        // Path built from the logged-in id and the bridge id stored in preferences, not from this
        // screen's form.
        String api = "bridge/api/Bridge/dbbackuplist/" + SharedPreferenceUtils.getLoggedInId(getContext()) + "/" + SharedPreferenceUtils.getBridgeId(getContext());

        // call the api

        bridgeDetailsRepository.callRestoreBackup(api, false).observe(getViewLifecycleOwner(), new Observer<RestoreApiResponse>() {
            @Override
            public void onChanged(RestoreApiResponse response) {

                System.out.println("backuplist.onChanged robin" + new Gson().toJson(response));
                System.out.println();
                // A null response or null data only closes the dialog; the button keeps its
                // previous visibility.
                if (response == null || response.getData() == null) {
                    dismissLoadingDialog();
                    return;
                }

                items = response.getData();
                System.out.println("items size" + items.size());

                System.out.println("Saved Bridge aPi response >>   " + response);
                // An empty list hides the saved-setups button and clears bapi; one or more entries
                // show the button and set bapi.
                if (items.size() < 1) {

                    bapi = false;
                    btn_download_save_bridge.setVisibility(View.GONE);
                } else {

                    bapi = true;
                    btn_download_save_bridge.setVisibility(View.VISIBLE);
                }

                dismissLoadingDialog();
            }
        });

        return bapi;

    }


    /**
     * Remove asks for confirmation first; the saved-setups button opens SavedBridgeSetupsFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRemoveFromAccount: {
                showConfirmRemoveAlertDialog();
            }
            break;
            case R.id.ivEdit: {
                // Edit mode: the name and the three radio buttons are enabled, and the edit icon
                // is disabled and greyed. The primary switch is re-enabled at full opacity only
                // when it is unchecked.
                etName.setEnabled(true);
                etName.setSelection(etName.getText().length());
                ivEdit.setEnabled(false);
                ivEdit.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorLiteGray));
                rgChimeVolume.setEnabled(true);
                if (!switchPrimaryBridgeOnAccount.isChecked()) {
                    switchPrimaryBridgeOnAccount.setEnabled(true);
                    switchPrimaryBridgeOnAccount.setAlpha(1.0f);
                }
                rbOff.setEnabled(true);
                rbLow.setEnabled(true);
                rbHigh.setEnabled(true);

                // Passes true to hideSaveButton as soon as editing starts, whether or not anything
                // has changed yet.
                ContentManager.getInstance().hideSaveButton(true);
            }
            break;

            case R.id.btn_download_save_bridge:
                LoadSavedBridgeSetup();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bridge_details, container, false);

        //call viewmodel
        bridgeDetails = ViewModelProviders.of(this).get(BridgeDetailsViewModel.class);

        // Asks for the keyboard to stay hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Passes false to hideSaveButton before any details load.
        ContentManager.getInstance().hideSaveButton(false);
        ContentManager.getInstance().setProductAppTitle("Bridge Details");
        // initViews must run before getDeviceDetails and setDataChangeListeners, because both use
        // the views it binds.
        initViews();
        getDeviceDetails();
        setDataChangeListeners();
        saveButtonObserver();
        // Clears the home-page refresh flag; a successful removal sets it back to true.
        ContentManager.getInstance().refreshHomePage(false);
        return rootView;
    }

}
