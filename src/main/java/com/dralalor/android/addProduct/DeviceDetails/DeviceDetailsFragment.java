/*
 * Shows one bridge-connected device and lets the user rename it, toggle its notifications, pick a
 * shade type, remove it from its product, unpair it from the bridge, or open its notification
 * triggers. onCreateView reads the selected device and product id from the ContentManager
 * singleton, fetches full details through DeviceDetailsViewmodel, and setDetailsOfDevice fills the
 * views. Unsaved changes are tracked as two strings held by ContentManager: one built from the api
 * reply and one rebuilt from the current name, notification status and shade type. showSaveButton
 * compares the two. Loading details, saving and removing each show a loading dialog, observe a
 * LiveData from the view model, and on a 401 status clear stored preferences and restart at
 * InitialViewActivity. Unpairing ends when a push-driven LiveData reports a result or a ten second
 * timer runs out.
 */
package com.dralalor.android.addProduct.DeviceDetails;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.DeviceDetailsResponse;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.NotificationTriggerFragment;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnpairDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.viewModel.DeviceDetailsViewmodel;
import com.dralalor.android.addProduct.adapter.NotificationTriggerRecyclerViewAdapter;
import com.dralalor.android.fcm.DeviceUnpairResponse;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for the edit icon, both buttons and the trigger icon, and
 * also the radio group's change listener, so onClick and onCheckedChanged dispatch on view ids.
 */
public class DeviceDetailsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Used as the log tag when the unpair timer finishes.
     */
    public static final String TAG = "DeviceDetailsFragment";

    /**
     * viewmodel for this fragment
     **/
    public DeviceDetailsViewmodel viewModel;

    public AppCompatEditText etName;
    public ImageView ivEdit, ivBattery, ivSignalStrength, ivNotificationTrigger;
    public AppCompatTextView tvSerialNumber, tvTime;
    public SwitchButton switchNotificationSwitch;
    public AppCompatButton btnRemoveFromProduct;
    public RecyclerView rvNotificationTrigger;
    /**
     * Replaced in onCreateView by the device held in ContentManager; its id and name feed every
     * api call and every trigger navigation here.
     */
    public Devices deviceDetails = new Devices();
    public View rootView;
    /**
     * Holds "true" or "false" once the api reply or the switch sets it, and is empty before that;
     * it is one of the three parts of the change-tracking snapshot and is sent as-is to the edit
     * api.
     */
    public String notificationstatus ="";
    public View clNotificationTrigger ,clBlindShade ;
    public DeviceDetailsResponse deviceDetailsResponse;
    public RadioButton radioButtonBottomUp, radioButtonTopDown,radioButtonBlind;
    /**
     * Holds one of "Bottom Up", "Top Down" or "Blind", or stays empty when the device has no shade
     * type; it is part of the snapshot and is passed to editDevice and updateProductList.
     */
    public String radioButtonValue = "";
    public RadioGroup radioGroup;
    /**
     * Set only by the unpair button; the push observer reads it to decide whether to remove itself
     * and go back after a successful unpair.
     */
    public boolean callBackPress = false;
    /**
     * Together with clickedTriggerId, these record a trigger navigation that was held back by
     * unsaved changes, so the save dialog or a successful edit can finish it with the same
     * arguments.
     */
    public boolean isNotificationTriggerClicked  = false  , isFromAdapter = false;
    public String clickedTriggerId = "";
    public ArrayList<String> notificationTriggerArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_details, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_sensor_details));  //SensorDetails
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives as long
        // as the fragment and survives configuration changes with it.
        viewModel = ViewModelProviders.of(this).get(DeviceDetailsViewmodel.class);
        // Views must be bound first, since every later step writes into them.
        initViews();
        // Read before setDetails and getDeviceDetails, which both use the device id and name.
        deviceDetails  = ContentManager.getInstance().getDeviceDetails();
        // setDetails fills in the name before changeListener adds the TextWatcher, so loading the
        // initial name does not write the changed snapshot.
        setDetails();
        getDeviceDetails();
        changeListener();
        unPairFcmObserver();
        // Also called from onResume, so the signal icon follows the shared signal LiveData while
        // the fragment is shown.
        initSignalObserver();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four handled here fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ivEdit:
                // Passes true, the same flag that showSaveButton sends when the details differ.
                ContentManager.getInstance().hideSaveButton(true);
                // The edit icon is dimmed and disabled while editing; apiCallToEditDetails
                // restores it when the edit reply arrives.
                ivEdit.setAlpha(0.5f);
                ivEdit.setEnabled(false);
                etName.setEnabled(true);
                // Puts the cursor after the last character of the current name.
                etName.setSelection(etName.getText().length());
                break;
            case R.id.btnRemoveFromProduct:
                showConfirmRemoveDeviceAlertDialog();
                break;
            case R.id.btnUnPairFromBridge:
                // The push observer reads this after a successful unpair to remove itself and
                // leave the screen.
                callBackPress = true;
                showConfirmUnPairDeviceAlertDialog();
                break;
            case R.id.ivNotificationTrigger:
                // Uses whatever clickedTriggerId currently holds, passes isFromAdapter as false,
                // and sets the trigger-clicked flag to true so that a pending save can resume this
                // navigation.
                controlNotificationTriggerNavigation(clickedTriggerId , false , true);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the screen from a status-200 details reply and then resets change tracking. Each value
     * is checked on its own: a missing serial number or activity time leaves that view as it was,
     * while a missing or empty battery or signal reading falls back to 100, which shows the full
     * images.
     */
    public void setDetailsOfDevice(DeviceDetailsResponse response)
    {
        if (response.getSerialnumber() != null) {
            tvSerialNumber.setText(response.getSerialnumber());
        }

        if (response.getLastactivity() != null) {
            tvTime.setText(Utils.getTime(response.getLastactivity()));
        }

        // A non-numeric reading throws NumberFormatException, which is caught here and leaves the
        // previous signal image; for example "abc" changes nothing, while "" shows the full-signal
        // image.
        if ((response.getSignalstrength() != null) && (!response.getSignalstrength().equals(""))) {
            try {
                setIvSignalStrengthImage(Integer.parseInt(response.getSignalstrength()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            setIvSignalStrengthImage(100);
        }
        // The battery level follows the same rule: null or "" shows battery_100, and an unparsable
        // string leaves the current image.
        if ((response.getBatterylevel() != null) && (!response.getBatterylevel().equals(""))) {
            try {
                setBatteryLevelImage(Integer.parseInt(response.getBatterylevel()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            setBatteryLevelImage(100);
        }
        // Any value other than "true", ignoring case, counts as off; a null value leaves both the
        // switch and notificationstatus untouched.
        if ((response.getNotification() != null)) {
            if (response.getNotification().equalsIgnoreCase("true")) {
                switchNotificationSwitch.setChecked(true);
                notificationstatus = "true";
            } else {
                switchNotificationSwitch.setChecked(false);
                notificationstatus ="false";
            }
        }

        // The product id is empty for a device that is in no product. getDevicecategory() is
        // called without a null check, so the reply must carry a category.
        if (response.getDevicecategory().equals("Garage Door") || response.getDevicecategory().equals("Universal") || ContentManager.getInstance().getmDeviceDetailsProductId().equals("")) {
            /**
            * if this device is garage door or universal or this device is standalone device,
            * therefore removal of this device from product not allowed   */
            btnRemoveFromProduct.setVisibility(View.GONE);
        } else {
            btnRemoveFromProduct.setVisibility(View.VISIBLE);
        }

        // Example: with 9 triggers the add-trigger icon stays active; a tenth trigger disables it
        // and dims it to 0.3.
        if (response.getTriggers().size() >= 10) {
            /** it will deactivate after there are 10 triggers, if trigger size is more than 9*/
            ivNotificationTrigger.setEnabled(false);
            ivNotificationTrigger.setAlpha(0.3f);
        } else {
            /** it will active as there are less than 10 triggers. */
            ivNotificationTrigger.setEnabled(true);
            ivNotificationTrigger.setAlpha(1.0f);
        }

        // Shades and blinds show the shade-type radio group instead of the trigger list, and they
        // use a different screen title.
        if(response.getDevicetype().equals("Shade") || response.getDevicetype().equals("Blind"))
        {
            ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_blind_shade_details));
            clNotificationTrigger.setVisibility(View.GONE);
            clBlindShade.setVisibility(View.VISIBLE);

        }else {
            ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_sensor_details));  //SensorDetails
            clNotificationTrigger.setVisibility(View.VISIBLE);
            clBlindShade.setVisibility(View.GONE);
        }

        // A shade type that is not one of the three cases still becomes radioButtonValue, but no
        // radio button is checked.
        if( response.getShadetype() != null && response.getShadetype() != "")
        {
            radioButtonValue = response.getShadetype();
            switch(response.getShadetype())
            {
                case "Bottom Up":
                    // setChecked fires the radio group's onCheckedChanged, which writes the same
                    // text into radioButtonValue again and updates the changed snapshot.
                    radioButtonBottomUp.setChecked(true);
                    break;
                case "Top Down":
                    radioButtonTopDown.setChecked(true);
                    break;
                case "Blind":
                    radioButtonBlind.setChecked(true);
                    break;

            }
        }

        // editFields is only ever called with true, so the switch and radio controls are enabled
        // once the details arrive.
        editFields(true);

        // Stored for NotificationTriggerFragment, which takes the device id, name and type from
        // ContentManager.
        ContentManager.getInstance().setmNotificationTriggerDeviceId(deviceDetails.getDeviceid());
        ContentManager.getInstance().setmNotificationTringgerDeviceName(deviceDetails.getDevicename());
        ContentManager.getInstance().setmNotificationTringgerDeviceType(response.getDevicetype());

        // The adapter receives this fragment, which provides controlNotificationTriggerNavigation.
        NotificationTriggerRecyclerViewAdapter notificationTriggerRecyclerViewAdapter = new NotificationTriggerRecyclerViewAdapter(getActivity(), response.getTriggers(), this);
        rvNotificationTrigger.setAdapter(notificationTriggerRecyclerViewAdapter);

        // Both snapshots are set last, so they match even after the listeners fired by the
        // setChecked calls above have run. For example, name "Porch", switch on and no shade type
        // give "Porchtrue" for both, and showSaveButton then passes false.
        ContentManager.getInstance().setApiBridgeDetails(etName.getText().toString() + notificationstatus + radioButtonValue);
        ContentManager.getInstance().setChangedBridgeDetails(etName.getText().toString() + notificationstatus + radioButtonValue);
        showSaveButton();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio ids other than these three leave radioButtonValue unchanged.
        switch (checkedId) {
            case R.id.rb_bottom_up:
                radioButtonValue = "Bottom Up";
                break;
            case R.id.rb_top_down:
                radioButtonValue = "Top Down";
                break;
            case R.id.rb_blind:
                radioButtonValue = "Blind";
                break;
        }
        // The snapshot is rebuilt from all three parts. For example, "Bay" + "false" + "Top Down"
        // becomes "BayfalseTop Down", and any difference from the api snapshot makes
        // showSaveButton pass true.
        ContentManager.getInstance().setChangedBridgeDetails(etName.getText().toString() + notificationstatus + radioButtonValue);
        showSaveButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // LiveData hands its latest value to a newly registered observer once the owner is active,
        // so the signal icon is refreshed when the user returns.
        initSignalObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Wires the notification switch and the name field so that user edits keep the changed
     * snapshot current.
     */
    private void changeListener() {
        switchNotificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turns the switch state into the same "true"/"false" text the api reply uses, so
                // toggling back to the original state makes the two snapshots equal again.
                notificationstatus = isChecked?"true":"false";
                ContentManager.getInstance().setChangedBridgeDetails(etName.getText().toString() + notificationstatus + radioButtonValue);
                showSaveButton();
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the switch and radio listeners, typing only rewrites the changed snapshot
                // and does not call showSaveButton.
                ContentManager.getInstance().setChangedBridgeDetails(etName.getText().toString() + notificationstatus + radioButtonValue);
            }
        });

    }

    private void initSignalObserver() {
        // The observer is bound to the fragment's lifecycle, not the view's, so it stops receiving
        // values once the fragment is destroyed.
        ContentManager.getInstance().getsignalstrenth().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer signel) {
                // The value goes through the same bands as the signal reading from the details
                // reply.
                setIvSignalStrengthImage(signel);
            }
        });
    }

    /**
     * The switch, the group and all three radio buttons are toggled together, because enabling or
     * disabling a RadioGroup does not pass that state on to its child buttons.
     */
    private void editFields(boolean enabled) {
        switchNotificationSwitch.setEnabled(enabled);
        radioGroup.setEnabled(enabled);
        radioGroup.setClickable(enabled);
        radioButtonBlind.setEnabled(enabled);
        radioButtonBottomUp.setEnabled(enabled);
        radioButtonTopDown.setEnabled(enabled);

    }

    /**
     * Loads the full details for the device from the bridge api and shows a loading dialog until
     * the LiveData reports back.
     */
    private void getDeviceDetails() {
        // When offline, nothing is requested, and the screen keeps the name set from the cached
        // device.
        if (!Utils.isOnline(getActivity())) {
            /**
             * if wifi is off, no internet available then,
             * App should show no internet connection message  */
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));

        } else {
            /**
             * if wifi is on and connected to a network having internet connection,
             * we can proceed with api call    */

            /** create dialog and show   */
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // Example: device "d1" on bridge "b7" with no product builds
            // "...getdevicedetail?deviceid=d1&bridgeid=b7&productid=", so the product id is left
            // empty.
            String deviceDetailsUrl = "bridge/api/DeviceManager/getdevicedetail?deviceid=" + deviceDetails.getDeviceid() + "&bridgeid="
                    + SharedPreferenceUtils.getBridgeId(getActivity()) + "&productid=" + ContentManager.getInstance().getmDeviceDetailsProductId();
            viewModel.getDeviceDetails(deviceDetailsUrl,
                    false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeviceDetailsResponse>() {
                @Override
                public void onChanged(DeviceDetailsResponse deviceDetailsResponse) {
                    /** Hide the dialog here     */
                    dialog.dismiss();

                    // A null reply only dismisses the dialog and changes nothing else.
                    if (deviceDetailsResponse == null) {
                        return;
                    }
                    switch (deviceDetailsResponse.getStatusCode()) {
                        case 401:
                            /**
                             * on receiving token expiration response, it will notify user  for re login
                             * and will navigate to initial view screen */
                            if (!TextUtils.isEmpty(deviceDetailsResponse.getMessage())) {
                                Utils.showToast(getActivity(), deviceDetailsResponse.getMessage());
                            }
                            if (getActivity() != null) {
                                // Logging out clears the stored login state and all preferences;
                                // NEW_TASK together with CLEAR_TASK drops every activity in the
                                // task, so pressing back cannot return here.
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent iInitialView = new Intent(getActivity(), InitialViewActivity.class);
                                iInitialView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(iInitialView);
                                getActivity().finish();
                            }
                            break;
                        // Only a 200 fills the screen; any other code shows the server message, if
                        // there is one.
                        case 200:
                            setDetailsOfDevice(deviceDetailsResponse);
                            break;
                        default:
                            if (!TextUtils.isEmpty(deviceDetailsResponse.getMessage())) {
                                Utils.showToast(getActivity(), deviceDetailsResponse.getMessage());
                            }
                            break;
                    }
                }
            });


        }
    }

    /**
     * Method to initialize views  */
    private void initViews() {
        /** AppCompatEditText   */
        etName = rootView.findViewById(R.id.etName);
        // setSelection puts the cursor at the end of whatever text the layout gives the field.
        etName.setSelection(etName.getText().length());

        /** ImageView   */
        ivEdit = rootView.findViewById(R.id.ivEdit);
        ivBattery = rootView.findViewById(R.id.ivBatteryStrength);
        ivSignalStrength = rootView.findViewById(R.id.ivSignelStrength);
        ivNotificationTrigger = rootView.findViewById(R.id.ivNotificationTrigger);

        /** AppCompatTextView   */
        tvSerialNumber = rootView.findViewById(R.id.tvSerialNumber);
        tvTime = rootView.findViewById(R.id.tvTime);

        /** SwitchButton    */
        switchNotificationSwitch = rootView.findViewById(R.id.switchNotificationSwitch);

        clNotificationTrigger = rootView.findViewById(R.id.cl_notification_trigger);
        clBlindShade = rootView.findViewById(R.id.cl_blind_or_shade);

        radioGroup = rootView.findViewById(R.id.radio_group_blind_and_shade);
        radioButtonBottomUp = rootView.findViewById(R.id.rb_bottom_up);
        radioButtonTopDown = rootView.findViewById(R.id.rb_top_down);
        radioButtonBlind = rootView.findViewById(R.id.rb_blind);

        /** Button  */
        btnRemoveFromProduct = rootView.findViewById(R.id.btnRemoveFromProduct);
        Button btnUnPairFromBridge = rootView.findViewById(R.id.btnUnPairFromBridge);
        // Hidden first and then shown below only for devices inside a product; setDetailsOfDevice
        // narrows this further once the device category is known.
        btnRemoveFromProduct.setVisibility(View.GONE);
        btnRemoveFromProduct.setOnClickListener(this);
        btnUnPairFromBridge.setOnClickListener(this);
        ivNotificationTrigger.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        /** Set on click listener for edit button*/
        ivEdit.setOnClickListener(this);
        ivEdit.setAlpha(1.0f);
        ivEdit.setEnabled(true);

        rvNotificationTrigger = rootView.findViewById(R.id.rv_notification_triggers);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
        rvNotificationTrigger.setLayoutManager(layoutManager);

        if (ContentManager.getInstance().getmDeviceDetailsProductId().equals("")) {
            /** if product id is equals to blank, then remove device from product button will invisible or gone    */
            btnRemoveFromProduct.setVisibility(View.GONE);
        } else {
            /** if product id is not equals to blank, then remove device from product button will visible    */
            btnRemoveFromProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to check all fields are valued or not  */
    private boolean valid() {
        // The trimmed length must be between 2 and 40 inclusive. For example, "  A " trims to "A"
        // and fails, while " Den " trims to "Den" and passes.
        if (TextUtils.isEmpty(etName.getText().toString().trim()) || etName.getText().toString().trim().length() < 2
                || etName.getText().toString().trim().length() > 40) {
            /** if device name field is empty or its length is out of range, then show toast and request focus on device name field   */
            Utils.showToast(getActivity(), getString(R.string.txt_input_error_invalid_device_name_length));
            // On failure this passes true, the same flag that showSaveButton sends when the
            // details differ.
            ContentManager.getInstance().hideSaveButton(true);
            etName.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Method to show set the details of device  */
    private void setDetails() {
        // The cached name is set here, before the TextWatcher exists.
        etName.setText(deviceDetails.getDevicename());
        // Observes the shared save trigger with the view's lifecycle, so the observer is detached
        // when the view is destroyed; a false value is ignored.
        ContentManager.getInstance().getSavebuttonObserver().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean)
                {
                    // Sends false first, the flag showSaveButton uses when the details match; if
                    // valid() rejects the name, it sends true again.
                    ContentManager.getInstance().hideSaveButton(false);

                    if (valid()) {
                        /**
                         * hit api to edit device name    */
                        apiCallToEditDetails();
                    }
                }
            }
        });
    }

    /**
     * Method to show alert dialog when removed device from product  */
    public void showConfirmRemoveDeviceAlertDialog() {
        /** Create Alert Dialog Builder to show alert dialog    */
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        /** Set message in the dialog builder   */
        alertDialogBuilder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_remove_this_device);

        /** set cancelable false    */
        alertDialogBuilder.setCancelable(false);

        /** set positive button and on click listener   */
        alertDialogBuilder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            // Yes starts the remove call; AlertDialog closes itself after any button press, and
            // because the builder is not cancelable, only Yes or No can close it.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** it will call api to remove device from product   */
                apiToRemoveFromProduct();
            }
        });

        /** set negative button and on click listener   */
        alertDialogBuilder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** on click no, it will dismiss the alert dialog   */
                dialog.dismiss();
            }
        });

        /** create alert dialog */
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        /** set title of alert dialog   */
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));

        /** show  alert dialog  */
        alertDialog.show();
    }

    /**
     * Method to show alert dialog when when edit view close(back press or touch back button)  */
    public void showConfirmSaveAlertDialog() {
        /** Create Alert Dialog Builder to show alert dialog    */
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        /** Set message in the dialog builder   */
        alertDialogBuilder.setMessage(R.string.txt_alert_are_you_sure_you_want_save_the_changes);

        /** set cancelable false    */
        alertDialogBuilder.setCancelable(false);

        /** set positive button and on click listener   */
        alertDialogBuilder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            // Yes saves only a valid name, and an invalid one closes the dialog with just the
            // toast from valid(). The snapshots are cleared to "" right after the request starts,
            // before its reply, so they compare equal from then on. A successful edit then resumes
            // the held navigation or goes back.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** it will call api to save the details   */
                if (valid()) {
                    apiCallToEditDetails();
                    ContentManager.getInstance().setApiBridgeDetails("");
                    ContentManager.getInstance().setChangedBridgeDetails("");
                }
            }
        });

        /** set negative button and on click listener   */
        alertDialogBuilder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            // No discards the edits: both snapshots are cleared so later checks find no change,
            // and then either the held trigger navigation runs with the stored flags or the screen
            // goes back.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** on click no, it will dismiss the alert dialog   */
                dialog.dismiss();
                ContentManager.getInstance().setApiBridgeDetails("");
                ContentManager.getInstance().setChangedBridgeDetails("");

                if(isNotificationTriggerClicked)
                {
                    ContentManager.getInstance().setmNotificationTriggerDeviceId(deviceDetails.getDeviceid());
                    // The cached device name is used here rather than the edited text, since the
                    // edit was discarded.
                    ContentManager.getInstance().setmNotificationTringgerDeviceName(deviceDetails.getDevicename());

                    Fragment notificationTriggerFragment = new NotificationTriggerFragment(isFromAdapter ,clickedTriggerId);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(notificationTriggerFragment.getTag());
                    // replace swaps this fragment out of llContainer, and addToBackStack lets back
                    // return here; the back stack entry is named with the new fragment's tag,
                    // which is null before the fragment is added.
                    fragmentTransaction.replace(R.id.llContainer, notificationTriggerFragment, null);
                    fragmentTransaction.commit();
                }
                else {
                    getActivity().onBackPressed();
                }

            }
        });

        /** create alert dialog */
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        /** set title of alert dialog   */
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));

        /** show  alert dialog  */
        alertDialog.show();
    }

    /**
     * Method to show alert dialog to confirm un pairing the device from the bridge  */
    public void showConfirmUnPairDeviceAlertDialog() {
        /** Create Alert Dialog Builder to show alert dialog    */
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        /** Set message in the dialog builder   */
        alertDialogBuilder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_un_pair_this_device);

        /** set cancelable false    */
        alertDialogBuilder.setCancelable(false);

        /** set positive button and on click listener   */
        alertDialogBuilder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            // Yes starts the unpair call; from then on the loading dialog, the timer and the push
            // observer handle the result.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** it will call api to un pair the device   */
                apiToUnPairFromBridge();
            }
        });

        /** set negative button and on click listener   */
        alertDialogBuilder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /** on click no, it will dismiss the alert dialog   */
                dialog.dismiss();
            }
        });

        /** create alert dialog */
        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        /** set title of alert dialog   */
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));

        /** show  alert dialog  */
        alertDialog.show();
    }

    /**
     * Method to call api, if user hit the done edit button / save button
     * */
    private void apiCallToEditDetails() {
        /**
         * on click save, it will check internet connectivity,
         * if wifi is on and not connected to a network having internet connection,
         * App should show no internet connection message    */
        if (!Utils.isOnline(getActivity())) {
            // When offline, the name field stays editable and the edit icon stays disabled, since
            // the reply handler below never runs.
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
        } else {
            /**
             * if wifi is on and connected to a network having internet connection,
             * we can proceed with api call    */

            /** create dialog and show   */
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // The trimmed name, notificationstatus and radioButtonValue are sent together, so one
            // call saves all three tracked fields.
            viewModel.editDevice(etName.getText().toString().trim(), SharedPreferenceUtils.getBridgeId(getActivity()),
                    false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()), this.deviceDetails.getDeviceid(),
                    ContentManager.getInstance().getmDeviceDetailsProductId(), notificationstatus, radioButtonValue).observe(this, new Observer<EditDeviceResponse>() {
                @Override
                public void onChanged(EditDeviceResponse editDeviceResponse) {
                    /**   on response, we have to hide the dialog. Here is the code to hide the pane    */
                    dialog.dismiss();
                    // Edit mode ends before the null check, so any reply, even a null one, locks
                    // the name field and re-enables the edit icon.
                    ivEdit.setAlpha(1.0f);
                    etName.setAlpha(0.5f);
                    etName.setEnabled(false);
                    ivEdit.setEnabled(true);

                    if (editDeviceResponse == null) {
                        return;
                    }
                    switch (editDeviceResponse.getStatusCode()) {
                        case 401:
                            /**
                             * on receiving token expiration response, it will notify user  for re login
                             * and will navigate to initial view screen */
                            if (!TextUtils.isEmpty(editDeviceResponse.getMessage())) {
                                Utils.showToast(getActivity(), editDeviceResponse.getMessage());
                            }
                            if (getActivity() != null) {
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent iInitialView = new Intent(getActivity(), InitialViewActivity.class);
                                iInitialView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(iInitialView);
                                getActivity().finish();
                            }
                            break;
                        case 200:


                            // Uses the device type from the cached device, not from the reply;
                            // saving a shade or blind flags the scene list for reloading.
                            if (deviceDetails.getDevicetype().equals("Shade") || deviceDetails.getDevicetype().equals("Blind")) {
                                ContentManager.getInstance().setRelodSceneListStatus(true);
                            }

                                /**
                                 * if api response is success, then it will hide save button and
                                 * update the view at home page activity view accordingly
                                 *
                                 */

                                ContentManager.getInstance().hideSaveButton(true);

                                // Patches the cached product list in ContentManager so that later
                                // readers of that list see the new name and shade type without
                                // another fetch.
                                updateProductList(ContentManager.getInstance().getmDeviceDetailsProductId(), deviceDetails.getDeviceid(), etName.getText().toString().trim(), radioButtonValue);

                                // Resumes a trigger navigation held back by
                                // showConfirmSaveAlertDialog, passing the newly saved trimmed
                                // name.
                                if(isNotificationTriggerClicked)
                                {
                                    ContentManager.getInstance().setmNotificationTriggerDeviceId(deviceDetails.getDeviceid());
                                    ContentManager.getInstance().setmNotificationTringgerDeviceName(etName.getText().toString().trim());

                                    Fragment notificationTriggerFragment = new NotificationTriggerFragment(isFromAdapter ,clickedTriggerId);
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(notificationTriggerFragment.getTag());
                                    fragmentTransaction.replace(R.id.llContainer, notificationTriggerFragment, null);
                                    fragmentTransaction.commit();
                                }
                                else {
                                    // Clearing both snapshots to "" makes them equal before the
                                    // screen is left.
                                    ContentManager.getInstance().setApiBridgeDetails("");
                                    ContentManager.getInstance().setChangedBridgeDetails("");
                                    getActivity().onBackPressed();
                                }
                            break;
                        default:
                            if (!TextUtils.isEmpty(editDeviceResponse.getMessage())) {
                                Utils.showToast(getActivity(), editDeviceResponse.getMessage());
                            }
                            break;
                    }
                }
            });


        }
    }

    /**
     * Mirrors a successful edit in the cached product list and saves it back. The product and the
     * device are matched by id, and a Garage Door or Universal device also renames its product.
     * Shade and blind types follow the chosen shade type: a Blind set to "Top Down" becomes a
     * Shade with that shade type, a Shade set to "Blind" becomes a Blind and keeps its old shade
     * type, and an empty shade type changes neither.
     */
    private void updateProductList(String productid, String deviceId, String deviceName, String shadeType) {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductid().equals(productid)) {
                for (Devices devices : productList.get(i).getDevices()) {
                    if (devices.getDeviceid().equals(deviceId)) {
                        devices.setDevicename(deviceName);

                        if (devices.getDevicetype().equals("Garage Door") || devices.getDevicetype().equals("Universal")) {
                            productList.get(i).setProductname(deviceName);
                        }

                        if ((devices.getDevicetype().equals("Blind") ||devices.getDevicetype().equals("Shade")) &&( shadeType.equals("Bottom Up") ||  shadeType.equals("Top Down"))) {
                            devices.setDevicetype("Shade");
                            devices.setShadetype(shadeType);
                        }else if(devices.getDevicetype().equals("Shade") && shadeType.equals("Blind")) {
                            devices.setDevicetype("Blind");
                        }

                        // The list is saved once for each matching device inside the loop, which
                        // is a single save when ids are unique; if nothing matches, nothing is
                        // saved.
                        ContentManager.getInstance().saveProductList(productList);
                    }
                }
            }
        }
    }

    /**
     * Moves the device out of its product into the Unassigned group and saves the product list
     **/
    private void removeDeviceFromProductListAndAddToUnAssinned(String productid, String deviceId) {
        List<Datum> userDeviceArrayList = ContentManager.getInstance().getProductList();
        Datum unassignedDatum = null;
        Datum newUnAssignedDatum = null;
        Datum removeDatumAfterSearchSucessfully = null;
        Devices selectedDevice = null;
        // A single pass over every entry remembers the standalone Unassigned group and handles the
        // product whose id matches.
        for (int i = 0; i < userDeviceArrayList.size(); i++) {
            if (userDeviceArrayList.get(i).getProductname().equals("Unassigned")
            && userDeviceArrayList.get(i).getProductid().equals("")) {   //an Unassigned entry with an empty product id is the standalone group, not an api generated product
                unassignedDatum = userDeviceArrayList.get(i);
            }
            if (userDeviceArrayList.get(i).getProductid().equals(productid)) {
                for (Devices devices : userDeviceArrayList.get(i).getDevices()) {
                    if (devices.getDeviceid().equals(deviceId)) {
                        // A regular device is placed into a new Unassigned entry that holds only
                        // that device and copies the old product's subcategory and category names.
                        if (!devices.getDevicetype().equals("Garage Door")
                                && !(devices.getDevicetype().equals("Universal"))) {

                            newUnAssignedDatum = new Datum();
                            newUnAssignedDatum.setProductid("");
                            newUnAssignedDatum.setProductname("Unassigned");
                            newUnAssignedDatum.setProductsubcategoryname(userDeviceArrayList.get(i).getProductsubcategoryname());
                            newUnAssignedDatum.setProductcategoryname(userDeviceArrayList.get(i).getProductcategoryname());

                            ArrayList<Devices> deviceArray = new ArrayList<>();
                            deviceArray.add(devices);
                            newUnAssignedDatum.setDevices(deviceArray);
                            selectedDevice = devices;
                        }
                        else {
                            // A Garage Door or Universal device is not moved; instead, its whole
                            // product entry is marked for removal.
                            removeDatumAfterSearchSucessfully =  userDeviceArrayList.get(i);
                        }
                    }
                }
                // The device leaves its product only after the for-each ends, because structurally
                // changing a standard java.util list while a for-each walks it throws
                // ConcurrentModificationException.
                if(selectedDevice != null) { userDeviceArrayList.get(i).getDevices().remove(selectedDevice); }
            }

            if(removeDatumAfterSearchSucessfully != null) {userDeviceArrayList.remove(removeDatumAfterSearchSucessfully);}

        }
        // With no existing Unassigned group, the new entry is appended; otherwise only its single
        // device is added to the existing group. For example, sensor D1 from product P1 joins the
        // current Unassigned list.
        if (unassignedDatum == null && newUnAssignedDatum != null) {
            userDeviceArrayList.add(newUnAssignedDatum);
        }
        else if (newUnAssignedDatum != null) {
            unassignedDatum.getDevices().add(newUnAssignedDatum.getDevices().get(0));
        }

        // The list is saved even when nothing matched.
        ContentManager.getInstance().saveProductList(userDeviceArrayList);
    }

    /**
     * Method to remove device from product after call api & response success
     * */
    private void apiToRemoveFromProduct() {
        /**
         * on click remove from product, it will check internet connectivity,
         * if wifi is on and not connected to a network having internet connection,
         * App should show no internet connection message   */
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
        } else {
            /**
             * if wifi is on and connected to a network having internet connection,
             * we can proceed with api call */

            /** create dialog and show   */
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // Removes the device from the product id held in ContentManager, the same id used to
            // load the details.
            viewModel.removeDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                    false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()), this.deviceDetails.getDeviceid(),
                    ContentManager.getInstance().getmDeviceDetailsProductId()).observe(this, new Observer<RemoveDeviceResponse>() {
                @Override
                public void onChanged(RemoveDeviceResponse removeDeviceResponse) {
                    /**   on response, we have to hide the dialog. Here is the code to hide the pane    */
                    dialog.dismiss();

                    if (removeDeviceResponse == null) {
                        return;
                    }
                    switch (removeDeviceResponse.getStatusCode()) {
                        case 401:
                            /**
                             * on receiving token expiration response, it will notify user  for re login
                             * and will navigate to initial view screen */
                            if (!TextUtils.isEmpty(removeDeviceResponse.getMessage())) {
                                Utils.showToast(getActivity(), removeDeviceResponse.getMessage());
                            }
                            if (getActivity() != null) {
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent iInitialView = new Intent(getActivity(), InitialViewActivity.class);
                                iInitialView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(iInitialView);
                                getActivity().finish();
                            }
                            break;
                        case 200:
                                    // The local list is updated before going back, so the saved
                                    // product list already shows the device as unassigned when
                                    // this screen closes.
                                    removeDeviceFromProductListAndAddToUnAssinned(ContentManager.getInstance().getmDeviceDetailsProductId(), deviceDetails.getDeviceid());
                                    // Concatenating with "" turns a missing message into the text
                                    // "null" instead of failing.
                                    Toast.makeText(getActivity(), "" + removeDeviceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    getActivity().onBackPressed();
                            break;
                        default:
                            if (!TextUtils.isEmpty(removeDeviceResponse.getMessage())) {
                                Utils.showToast(getActivity(), removeDeviceResponse.getMessage());
                            }
                            break;
                    }
                }
            });
        }
    }

    /* This method used for show battery strength image  */
    private void setBatteryLevelImage(int batteryLevel) {
        // Does nothing if the battery view has not been bound yet.
        if (ivBattery != null) {
            // Each band excludes its lower bound and includes its upper bound: 15 shows
            // battery_15, 16 shows battery_20 and 85 shows battery_90, while negative values and
            // anything above 90 fall through to battery_100.
            if (batteryLevel >= 0 && batteryLevel <= 15) {
                /** battery strength 15%   */
                ivBattery.setImageResource(R.drawable.battery_15);
            } else if (batteryLevel > 15 && batteryLevel <= 20) {
                /** battery strength 20%   */
                ivBattery.setImageResource(R.drawable.battery_20);
            } else if (batteryLevel > 20 && batteryLevel <= 30) {
                /** battery strength 30%   */
                ivBattery.setImageResource(R.drawable.battery_30);
            } else if (batteryLevel > 30 && batteryLevel <= 40) {
                /** battery strength 40%   */
                ivBattery.setImageResource(R.drawable.battery_40);
            } else if (batteryLevel > 40 && batteryLevel <= 50) {
                /** battery strength 50%   */
                ivBattery.setImageResource(R.drawable.battery_50);
            } else if (batteryLevel > 50 && batteryLevel <= 60) {
                /** battery strength 60%   */
                ivBattery.setImageResource(R.drawable.battery_60);
            } else if (batteryLevel > 60 && batteryLevel <= 70) {
                /** battery strength 70%   */
                ivBattery.setImageResource(R.drawable.battery_70);
            } else if (batteryLevel > 70 && batteryLevel <= 80) {
                /** battery strength 80%   */
                ivBattery.setImageResource(R.drawable.battery_80);
            } else if (batteryLevel > 80 && batteryLevel <= 90) {
                /** battery strength 90%   */
                ivBattery.setImageResource(R.drawable.battery_90);
            } else {
                /** battery strength 100%   */
                ivBattery.setImageResource(R.drawable.battery_100);
            }
        }
    }

    /* This method used for show signal strength image  */
    private void setIvSignalStrengthImage(int signalStrength) {
        // There are four bands: 0 to 10 shows no signal, 11 to 30 poor and 31 to 70 ok, while
        // anything above 70 and any negative value show good. For example, 45 shows the ok image.
        if (ivSignalStrength != null) {
            if (signalStrength >= 0 && signalStrength <= 10) {
                /** no signal available due to low signal strength   */
                ivSignalStrength.setImageResource(R.drawable.signal_streangth_no_new);
            } else if (signalStrength > 10 && signalStrength <= 30) {
                /** signal available but it is poor signal   */
                ivSignalStrength.setImageResource(R.drawable.signal_streangth_poor_new);
            } else if (signalStrength > 30 && signalStrength <= 70) {
                /** signal available with low signal    */
                ivSignalStrength.setImageResource(R.drawable.signal_streangth_ok_new);
            } else {
                /** signal available with full signal   */
                ivSignalStrength.setImageResource(R.drawable.signal_streangth_good_new);
            }
        }
    }

    /*** Method to show the save button when the details differ from the ones loaded from the api * */

    private void showSaveButton() {
        // Equal snapshots pass false and different ones pass true. Once both are cleared to "",
        // they stay equal until a listener rewrites the changed snapshot.
        if (ContentManager.getInstance().getApiBridgeDetaails().equals(ContentManager.getInstance().getUpdatedBridgeDetails())) {
            ContentManager.getInstance().hideSaveButton(false);
        } else {
            ContentManager.getInstance().hideSaveButton(true);
        }
    }

    /** count down timer object */
    public CountDownTimer countDownTimer;

    private void startCountDownTimer() {
        // A single 10,000 ms interval with an empty onTick means onFinish fires once, ten seconds
        // later, unless the push observer cancels the timer first.
        countDownTimer = new CountDownTimer(10000, 10000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish: ");
                // Reaching here means no unpair result cancelled the timer in time, so the attempt
                // is handled as a failure and both reload flags are set.
                if (dialogUnpair != null) {
                    dialogUnpair.dismiss();
                }
                ContentManager.getInstance().setReloadProductListStatus(true);
                ContentManager.getInstance().setRelodSceneListStatus(true);
                showUnPairingFailedAlertDialog();
            }
        }.start();
    }

    public void showUnPairingFailedAlertDialog() {
        // The dialog can be opened by the timer or by a delayed Handler after the fragment has
        // left its activity; when there is no activity, nothing is shown.
        if (getActivity() != null) {
            /** create alert dialog builder  */
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

            /** set message of the dialog   */
            alertDialogBuilder.setMessage(R.string.txt_alert_un_pairing_failed);

            /** set cancelable false    */
            alertDialogBuilder.setCancelable(false);

            /** set positive button and on click listener   */
            alertDialogBuilder.setPositiveButton(getString(R.string.txt_alert_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK closes this screen through the activity's back handling.
                    getActivity().onBackPressed();
                }
            });

            /** create alert dialog to show alert dialog    */
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

            /** set title of alert dialog   */
            alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));

            /** show  alert dialog  */
            alertDialog.show();
        }
    }

    /**
     * Stays false until an unpair request starts, so any value the push LiveData already holds,
     * which LiveData hands to a new observer, is ignored.
     */
    public boolean unPairFcmObserverCalled = false;
    /**
     * Kept in a field so that the push observer and the timer can both dismiss the loading dialog
     * that the unpair call opened.
     */
    public Dialog dialogUnpair;

    /**
     * Listens for the push-delivered unpair result. It is registered in onCreateView but acts only
     * after apiToUnPairFromBridge sets unPairFcmObserverCalled.
     */
    private void unPairFcmObserver() {
        ContentManager.getInstance().getDeviceUnpairFcmResponse().observe(this, new Observer<DeviceUnpairResponse>() {
            @Override
            public void onChanged(DeviceUnpairResponse fcmResponse) {
                if (fcmResponse != null && unPairFcmObserverCalled) {
                    // An action value of "1" is handled as success; any other value, including
                    // null, is handled as failure.
                    if (fcmResponse.getActionvalue() != null && fcmResponse.getActionvalue().equals("1")) {
                        if (dialogUnpair != null) {
                            dialogUnpair.dismiss();
                        }
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        ContentManager.getInstance().refreshHomePage(true);
                        // Shades and blinds are also passed by id to
                        // Utils.deleteShadeWhileUnPairDevice.
                        if (deviceDetails.getDevicetype().equals("Blind") || deviceDetails.getDevicetype().equals("Shade"))
                            Utils.deleteShadeWhileUnPairDevice(deviceDetails.getDeviceid());
                        // Cancelling the timer keeps its failure dialog from appearing after a
                        // success.
                        if (countDownTimer != null) countDownTimer.cancel();
                        if (callBackPress) {
                            // Observers are removed before going back, so a later value does not
                            // act on a closed screen.
                            ContentManager.getInstance().getDeviceUnpairFcmResponse().removeObservers(DeviceDetailsFragment.this);
                            getActivity().onBackPressed();
                        }
                    } else {
                        if (countDownTimer != null) countDownTimer.cancel();
                        ContentManager.getInstance().getDeviceUnpairFcmResponse().removeObservers(DeviceDetailsFragment.this);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        ContentManager.getInstance().setRelodSceneListStatus(true);
                        // The failure dialog waits 1500 ms; new Handler() binds to the current
                        // thread's looper, which is the main thread, where LiveData observers run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showUnPairingFailedAlertDialog();
                            }
                        }, 1500);
                    }
                }
            }
        });
    }

    /**
     * Starts unpairing the device from the bridge. The api reply only acknowledges the request;
     * the outcome arrives later through unPairFcmObserver or the ten second timer.
     */
    private void apiToUnPairFromBridge() {
        /** checking internet connectivity     */
        if (!Utils.isOnline(getActivity())) {
            /** if flight mode is on, no internet available then,
             * App should show no internet connection message   */
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
        } else {
            /**
             * if flight mode is off and connected to a network having internet connection,
             * we can proceed with api call    */


            unPairFcmObserverCalled = true;
            /** create dialog and show   */
            dialogUnpair = Utils.showLoadingDialog(getActivity());
            // The flag above is raised before the request, so a quickly pushed result is not
            // ignored; the dialog stays up until the push observer or the timer dismisses it.
            dialogUnpair.show();

            viewModel.unpairDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                    false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()), deviceDetails.getDeviceid()).observe(this, new Observer<UnpairDeviceResponse>() {
                @Override
                public void onChanged(UnpairDeviceResponse unpairDeviceResponse) {

                    // Any reply starts the ten second wait; its status code is not checked here.
                    ContentManager.getInstance().setReloadProductListStatus(true);
                    Toast.makeText(getActivity(), "" + unpairDeviceResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    startCountDownTimer();
                }
            });
        }
    }


    /**
     * Opens NotificationTriggerFragment for triggerId directly when the two snapshots match.
     * Otherwise it stores its arguments in fields and asks whether to save, and the dialog or a
     * successful edit finishes the navigation with those stored values.
     */
    public void controlNotificationTriggerNavigation(String triggerId , boolean isFromAdapter, boolean isNotificationTriggerClicked ) {
        if (ContentManager.getInstance().getApiBridgeDetaails().equals(ContentManager.getInstance().getUpdatedBridgeDetails())) {

            ContentManager.getInstance().setmNotificationTriggerDeviceId(deviceDetails.getDeviceid());
            ContentManager.getInstance().setmNotificationTringgerDeviceName(deviceDetails.getDevicename());

            // NotificationTriggerFragment receives whether the call came from the adapter and
            // which trigger to open.
            Fragment notificationTriggerFragment = new NotificationTriggerFragment(isFromAdapter ,triggerId);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(notificationTriggerFragment.getTag());
            fragmentTransaction.replace(R.id.llContainer, notificationTriggerFragment, null);
            fragmentTransaction.commit();
        }
        else
        {
            this.isFromAdapter = isFromAdapter;
            this.isNotificationTriggerClicked = isNotificationTriggerClicked;
            clickedTriggerId = triggerId;
            // The dialog and the edit reply read isFromAdapter, isNotificationTriggerClicked and
            // clickedTriggerId, so all three must be set before the dialog is shown.
            showConfirmSaveAlertDialog();
        }
    }
}
