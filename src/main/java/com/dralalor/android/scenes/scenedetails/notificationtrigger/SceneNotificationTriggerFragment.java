/*
 * Screen for creating, editing and deleting one notification trigger of a scene. A trigger is
 * either schedule-based, with weekday checkboxes and a time, or event-based, with a sensor, its
 * state and a start and end time. In create mode the form starts from defaults; in edit mode
 * apiCallToGetTriggerDetails fetches the stored trigger and setApiValues fills the form from it.
 * Each input change rebuilds a snapshot string of the form in ContentManager and compares it with
 * a baseline snapshot in showSaveButton. A true value from ContentManager's save-button LiveData
 * runs callAdd or callUpdate, which gather the form and call the view model; a 200 response clears
 * the snapshots and opens SceneDetailsFragment.
 */
package com.dralalor.android.scenes.scenedetails.notificationtrigger;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.R;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.scenes.scenedetails.SceneDetailsFragment;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get.SceneNotificationTriggerGetDetailsResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.viewmodel.SceneNotificationTriggerViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.CustomTimePickerDialog;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Handles clicks for the name edit icon, the delete button and the three time fields. Its widgets,
 * spinner lists and ids are fields shared by the listeners, the API callbacks and the snapshot
 * builders.
 */
public class SceneNotificationTriggerFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "SceneNotificationTriggerFragment";
    public View rootView;
    /**
     * Scene id from the arguments. The get, add, update and delete calls all send it.
     */
    public String mSceneId;
    /**
     * Trigger id from the arguments. Only the get, update and delete calls send it, so in create
     * mode its value is never read.
     */
    public String mTriggerId;
    public EditText mEditTextTriggerName;
    public TextView mTexViewTime;
    public TextView mTexViewStartTime;
    public TextView mTexViewEndTime;
    public ImageView mImageViewEdit;
    public CheckBox mCbSunday;
    public CheckBox mCbMonday;
    public CheckBox mCbTuesday;
    public CheckBox mCbWednesday;
    public CheckBox mCbThursday;
    public CheckBox mCbFriday;
    public CheckBox mCbSaturday;
    /**
     * Adapters rebuilt by the add*SpinnerItems methods each time their lists are refilled.
     */
    public ArrayAdapter<String> sensorArrayAdapter;
    public ArrayAdapter<String> stateArrayAdapter;
    public ArrayAdapter<String> typeArrayAdapter;
    public Spinner mSpinnerSensor;
    public Spinner mSpinnerType;
    public Spinner mSpinnerState;
    public AppCompatButton mButtonDelete;
    public Devices deviceDetails = new Devices();
    /**
     * Selects the create or edit path in two places: at start-up (the fetch or setDefaultValues)
     * and on save (callAdd or callUpdate).
     */
    public boolean mIsEdit = false;
    /**
     * Filtered device list shared by getDeviceList, getDeviceType and the save methods.
     * getDeviceList clears and refills this same instance, so code holding a reference sees each
     * refresh.
     */
    public List<Devices> mDeviceList = new ArrayList<>();
    /**
     * Backing list for the sensor spinner. setApiValues searches it by name to find the position
     * to select.
     */
    public ArrayList<String> deviceNameArrayList = new ArrayList<>();
    /**
     * Backing list for the state spinner. addStateSpinnerItems refills it, and setApiValues
     * matches the stored state against it.
     */
    public ArrayList<String> stateArrayList = new ArrayList<>();
    /**
     * Backing list for the type spinner, always holding Schedule at position 0 and Event at
     * position 1.
     */
    public ArrayList<String> typeArrayList = new ArrayList<>();
    /**
     * Containers for the event-based and schedule-based fields. loadEventBasedView,
     * loadScheduleBasedView, setApiValues, setDefaultValues and setRadioButtonsListeners switch
     * their visibility.
     */
    public ConstraintLayout constraintLayoutEvetBased;
    public ConstraintLayout constraintLayoutSceduleBased;
    public SceneNotificationTriggerViewModel sceneNotificationTriggerViewModel;
    public String mBridgeId;
    public RelativeLayout mSpinnerTypeRelativeLayout;
    public RelativeLayout mSpinnerStateRelativeLayout;
    public RelativeLayout mSpinnerSensorRelativeLayout;
    /**
     * Suffix for the default trigger name. onCreateView overwrites it from the arguments, and
     * Bundle.getString yields null when that key is absent.
     */
    public String triggerDefaultNumber = "1";


    /**
     * Reads the bridge id, scene id, trigger id, edit flag and default number from the arguments,
     * then hands off to initViews, which also starts loading or applies the defaults. The
     * arguments must be set, because getArguments() is dereferenced directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_trigger_scene, container, false);
        // Keeps the soft keyboard hidden on entry. The name field stays disabled until the edit
        // icon is tapped.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_trigger_details));
        // View model scoped to this fragment. Its methods return LiveData that each apiCallTo*
        // method observes, with this fragment as the lifecycle owner.
        sceneNotificationTriggerViewModel = ViewModelProviders.of(this).get(SceneNotificationTriggerViewModel.class);
        mBridgeId = getArguments().getString(getString(R.string.txt_key_scene_bridge_id));
        mSceneId = getArguments().getString(getString(R.string.txt_key_scene_id));
        mSceneId = getArguments().getString(getString(R.string.txt_key_scene_id));
        mTriggerId = getArguments().getString(getString(R.string.txt_key_scene_notification_trigger_id));
        mIsEdit = getArguments().getBoolean(getString(R.string.txt_key_is_scene_notification_edit));
        triggerDefaultNumber = getArguments().getString(getString(R.string.txt_scene_notification_trigge_default_number));
        initViews();
        return rootView;
    }

    /**
     * Non-cancelable confirmation dialog. Yes saves through callAdd or callUpdate, depending on
     * mIsEdit; No discards the changes and leaves the screen.
     */
    public void showConfirmSaveAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_save_the_changes);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (!mIsEdit)
                    callAdd();
                else
                    callUpdate();
            }
        });

        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both snapshots become empty strings, so any later equals comparison between them
                // sees them as the same.
                ContentManager.getInstance().setmChangedSceneNotificationTriggerDetails("");
                ContentManager.getInstance().setmApiSceneNotificationTriggerDetails("");
                getActivity().onBackPressed();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }

    /**
     * Confirmation before deleting. Only Yes calls apiCallToDeleteTrigger; No just dismisses. The
     * dialog cannot be cancelled by tapping outside it.
     */
    public void showConfirmRemoveDeviceAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_remove_this_trigger);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                apiCallToDeleteTrigger();
            }
        });

        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }


    /**
     * Builds a new adapter of device names from getDeviceList. Its positions therefore line up
     * with mDeviceList at the moment of the call.
     */
    private ArrayAdapter<String> addSensorSpinnerItems() {
        List<Devices> productList = getDeviceList();
        if (deviceNameArrayList == null) {
            deviceNameArrayList = new ArrayList<>();
        } else {
            deviceNameArrayList.clear();
        }

        // Names are added in device-list order. Duplicate names are kept, so two devices with the
        // same name give two identical entries.
        for (Devices devices : productList) {
            deviceNameArrayList.add(devices.getDevicename());
        }
        sensorArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, deviceNameArrayList);
        return sensorArrayAdapter;
    }

    /**
     * Fills the state choices for a device type. The open/close types get Opened, Closed and
     * Opened or Closed, and Lock Sensor gets Locked, Unlocked and Locked or Unlocked. Any other
     * type, or an empty device list, leaves the state spinner empty.
     */
    private ArrayAdapter<String> addStateSpinnerItems(String deviceType) {
        if (stateArrayList == null) {
            stateArrayList = new ArrayList<>();
        } else {
            stateArrayList.clear();
        }
        // Besides returning the list, this call clears and refills mDeviceList.
        List<Devices> productList = getDeviceList();
        if (productList != null && productList.size() > 0) {
            // A switch on a String compares with equals, so deviceType must be non-null or a
            // NullPointerException is thrown.
            switch (deviceType) {
                case "Builtin Open/Close Sensor":
                case "Universal Open/Close Sensor":
                case "Garage Door":
                case "Universal":
                    stateArrayList.add("Opened");
                    stateArrayList.add("Closed");
                    stateArrayList.add("Opened or Closed");
                    break;
                case "Lock Sensor":
                    stateArrayList.add("Locked");
                    stateArrayList.add("Unlocked");
                    stateArrayList.add("Locked or Unlocked");
                    break;
            }
        }
        stateArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, stateArrayList);
        return stateArrayAdapter;
    }

    /**
     * The order is fixed: Schedule is added first and Event second. setDefaultValues selects
     * position 0 to get Schedule, and setApiValues finds Event by its text.
     */
    private ArrayAdapter<String> addTypeSpinnerItems() {
        if (typeArrayList == null) {
            typeArrayList = new ArrayList<>();
        } else {
            typeArrayList.clear();
        }

        typeArrayList.add("Schedule");
        typeArrayList.add("Event");
        typeArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, typeArrayList);
        return typeArrayAdapter;
    }

    /**
     * When online, sends a new trigger through the view model; offline it only shows a toast. The
     * name sent is read from the name field, while the triggerName parameter carries the sensor
     * name that callAdd supplies.
     */
    private void apiCallToAddTrigger(String deviceId, String triggerValue, String triggerState, String startTime, String endTime, ArrayList<String> schedule, String playTime
            , String triggerName) {
        if (Utils.isOnline(getActivity())) {
            // The loading dialog is dismissed on every emission of the returned LiveData. A null
            // response only dismisses it and leaves the form unchanged.
            Dialog progressDialog = Utils.showLoadingDialog(getActivity());
            progressDialog.show();

            // The bridge id comes from preferences, the device's default time zone ID is sent with
            // the trigger, and the stored token is prefixed with Bearer.
            sceneNotificationTriggerViewModel.addSceneNotificationTrigger(SharedPreferenceUtils.getBridgeId(getActivity()), mEditTextTriggerName.getText().toString(), mSceneId, deviceId,
                    triggerValue, triggerState, startTime, endTime, schedule, playTime, triggerName,
                    TimeZone.getDefault().getID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<SceneNotificationTriggerAddResponse>() {
                        @Override
                        public void onChanged(SceneNotificationTriggerAddResponse sceneNotificationTriggerAddResponse) {

                            progressDialog.dismiss();
                            if (sceneNotificationTriggerAddResponse != null) {
                                switch (sceneNotificationTriggerAddResponse.getStatusCode()) {

                                    case 200:
                                        // On success, both snapshots are cleared and the save
                                        // observer is reset and removed, so it cannot run callAdd
                                        // again. Then the scene details screen replaces this one.
                                        ContentManager.getInstance().setmApiSceneNotificationTriggerDetails("");
                                        ContentManager.getInstance().setmChangedSceneNotificationTriggerDetails("");
                                        removeObserver();
                                        loadSceneDetailsFragment(true);
                                        break;

                                    case 401:

                                        if (!TextUtils.isEmpty(sceneNotificationTriggerAddResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerAddResponse.getMessage());
                                        }
                                        // A 401 signs the user out. It clears the login flag,
                                        // wipes all preferences, starts InitialViewActivity as the
                                        // root of a new task and finishes this activity.
                                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                        SharedPreferenceUtils.clearAllPreference(getActivity());
                                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                        break;
                                    // A 410, like any other code not handled above, only shows the
                                    // server message, if there is one, and keeps the user on the
                                    // form.
                                    case 410:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerAddResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerAddResponse.getMessage());
                                        }
                                        break;

                                    default:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerAddResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerAddResponse.getMessage());
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the trigger identified by mTriggerId and mSceneId once the dialog is confirmed.
     * Responses are handled the same way as in apiCallToAddTrigger, including the sign-out on 401.
     */
    private void apiCallToDeleteTrigger() {
        if (Utils.isOnline(getActivity())) {
            Dialog progressDialog = Utils.showLoadingDialog(getActivity());
            progressDialog.show();
            sceneNotificationTriggerViewModel.deleteNotificationtrigger(mTriggerId, mSceneId, SharedPreferenceUtils.getBridgeId(getActivity()), false,
                    "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<SceneNotificationTriggerDeleteResponse>() {
                        @Override
                        public void onChanged(SceneNotificationTriggerDeleteResponse sceneNotificationTriggerDeleteResponse) {
                            progressDialog.dismiss();
                            if (sceneNotificationTriggerDeleteResponse != null) {
                                switch (sceneNotificationTriggerDeleteResponse.getStatusCode()) {

                                    // Clears the snapshots and removes the save observer before
                                    // navigating, so no save can fire on the way out.
                                    case 200:
                                        ContentManager.getInstance().setmApiSceneNotificationTriggerDetails("");
                                        ContentManager.getInstance().setmChangedSceneNotificationTriggerDetails("");
                                        removeObserver();
                                        loadSceneDetailsFragment(true);
                                        break;

                                    case 401:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerDeleteResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerDeleteResponse.getMessage());
                                        }
                                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                        SharedPreferenceUtils.clearAllPreference(getActivity());
                                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                        break;
                                    case 410:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerDeleteResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerDeleteResponse.getMessage());
                                        }
                                        break;

                                    default:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerDeleteResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerDeleteResponse.getMessage());
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same flow as apiCallToAddTrigger, but it calls updateNotificationTrigger with mTriggerId
     * placed between the bridge id and the name. The argument order differs from the add call.
     */
    private void apiCallToEditTrigger(String deviceId, String triggerValue, String triggerState, String startTime, String endTime, ArrayList<String> schedule, String playTime
            , String triggerName) {
        if (Utils.isOnline(getActivity())) {
            Dialog progressDialog = Utils.showLoadingDialog(getActivity());
            progressDialog.show();

            sceneNotificationTriggerViewModel.updateNotificationTrigger(SharedPreferenceUtils.getBridgeId(getActivity()), mTriggerId, mEditTextTriggerName.getText().toString(),
                    mSceneId, deviceId,
                    triggerValue, triggerState, startTime, endTime, schedule, playTime, triggerName,
                    TimeZone.getDefault().getID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<SceneNotificationTriggerUpdateResponse>() {
                        @Override
                        public void onChanged(SceneNotificationTriggerUpdateResponse sceneNotificationTriggerUpdateResponse) {
                            progressDialog.dismiss();
                            if (sceneNotificationTriggerUpdateResponse != null) {
                                switch (sceneNotificationTriggerUpdateResponse.getStatusCode()) {

                                    case 200:
                                        ContentManager.getInstance().setmApiSceneNotificationTriggerDetails("");
                                        ContentManager.getInstance().setmChangedSceneNotificationTriggerDetails("");
                                        removeObserver();
                                        // Navigation uses the host activity's fragment manager, so
                                        // it is skipped when the fragment is no longer attached.
                                        if (null != getActivity()) {
                                            loadSceneDetailsFragment(true);
                                        }

                                        break;

                                    case 401:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerUpdateResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerUpdateResponse.getMessage());
                                        }
                                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                        SharedPreferenceUtils.clearAllPreference(getActivity());
                                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                        break;
                                    case 410:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerUpdateResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerUpdateResponse.getMessage());
                                        }
                                        break;

                                    default:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerUpdateResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerUpdateResponse.getMessage());
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the stored trigger in edit mode. Only a 200 response fills the form through
     * setApiValues; otherwise both layouts stay hidden, as setRadioButtonsListeners hid them
     * before this call.
     */
    private void apiCallToGetTriggerDetails() {
        if (Utils.isOnline(getActivity())) {
            Dialog progressDialog = Utils.showLoadingDialog(getActivity());
            progressDialog.show();
            sceneNotificationTriggerViewModel.getSceneNotificationTriggerDetails(mTriggerId, mSceneId, SharedPreferenceUtils.getBridgeId(getActivity()), false,
                    "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<SceneNotificationTriggerGetDetailsResponse>() {
                        @Override
                        public void onChanged(SceneNotificationTriggerGetDetailsResponse sceneNotificationTriggerGetDetailsResponse) {
                            progressDialog.dismiss();
                            if (sceneNotificationTriggerGetDetailsResponse != null) {
                                switch (sceneNotificationTriggerGetDetailsResponse.getStatusCode()) {

                                    case 200:
                                        setApiValues(sceneNotificationTriggerGetDetailsResponse);
                                        break;

                                    case 401:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerGetDetailsResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerGetDetailsResponse.getMessage());
                                        }
                                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                        SharedPreferenceUtils.clearAllPreference(getActivity());
                                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        getActivity().finish();
                                        break;
                                    case 410:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerGetDetailsResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerGetDetailsResponse.getMessage());
                                        }
                                        break;

                                    default:
                                        if (!TextUtils.isEmpty(sceneNotificationTriggerGetDetailsResponse.getMessage())) {
                                            Utils.showToast(getActivity(), sceneNotificationTriggerGetDetailsResponse.getMessage());
                                        }
                                        break;
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gathers the form into arguments for apiCallToAddTrigger. A schedule trigger sends the day
     * list and the time text, with the device, state, start and end left empty. An event trigger
     * sends the matched device id and name, the state and the start and end texts, with a null
     * schedule.
     */
    private void callAdd() {

        String type = "Event";
        String deviceId = "";
        ArrayList<String> schedule = null;
        String startTime = "";
        String endTime = "";
        String deviceState = "";
        String deviceName = "";
        String playTime = "";

        // Any type text other than Schedule is treated as Event. The type spinner must have a
        // selection here, because getSelectedItem() is dereferenced.
        if (mSpinnerType.getSelectedItem().toString().equals("Schedule")) {

            // At least one weekday must be checked. With none checked, a toast is shown and
            // nothing is sent.
            if (checkRadioButtonSelection()) {
                type = "Schedule";
                schedule = getScheduleArray();
                playTime = mTexViewTime.getText().toString();

            } else {
                Utils.showToast(getActivity(), getString(R.string.please_select_athease_one_radio_button));
                return;
            }

        } else {

            type = "Event";
            // Refreshes the filtered device list so the ids come from the same data the names are
            // matched against.
            mDeviceList = getDeviceList();
            // The loop has no break, so when several devices share the selected name, the last one
            // supplies the id. With no match, deviceId stays empty and is sent that way.
            for (Devices devices : mDeviceList) {
                if (mSpinnerSensor != null && mSpinnerSensor.getSelectedItem() != null && mSpinnerSensor.getSelectedItem().toString().equals(devices.getDevicename())) {
                    deviceId = devices.getDeviceid();
                    deviceName = devices.getDevicename();

                }
            }
            // An empty state spinner, as with an unsupported device type, sends an empty state.
            if (mSpinnerState != null && mSpinnerState.getSelectedItem() != null) {
                deviceState = mSpinnerState.getSelectedItem().toString();
            } else {
                deviceState = "";
            }
            startTime = mTexViewStartTime.getText().toString();
            endTime = mTexViewEndTime.getText().toString();
        }
        // In the call, the type goes to triggerValue, the state to triggerState and the sensor
        // name to triggerName.
        apiCallToAddTrigger(deviceId, type, deviceState, startTime, endTime, schedule, playTime, deviceName);

    }

    /**
     * Gathers the form exactly as callAdd does, with the same weekday check and device matching.
     * It passes the result to apiCallToEditTrigger, which sends mTriggerId.
     */
    private void callUpdate() {

        String type = "Event";
        String deviceId = "";
        ArrayList<String> schedule = null;
        String startTime = "";
        String endTime = "";
        String deviceState = "";
        String deviceName = "";
        String playTime = "";

        if (mSpinnerType.getSelectedItem().toString().equals("Schedule")) {

            if (checkRadioButtonSelection()) {
                type = "Schedule";
                schedule = getScheduleArray();
                playTime = mTexViewTime.getText().toString();

            } else {
                Utils.showToast(getActivity(), getString(R.string.please_select_athease_one_radio_button));
                return;
            }

        } else {

            type = "Event";
            mDeviceList = getDeviceList();
            for (Devices devices : mDeviceList) {
                if (mSpinnerSensor != null && mSpinnerSensor.getSelectedItem() != null && mSpinnerSensor.getSelectedItem().toString().equals(devices.getDevicename())) {
                    deviceId = devices.getDeviceid();
                    deviceName = devices.getDevicename();

                }
            }
            if (mSpinnerState != null && mSpinnerState.getSelectedItem() != null) {
                deviceState = mSpinnerState.getSelectedItem().toString();
            } else {
                deviceState = "";
            }
            startTime = mTexViewStartTime.getText().toString();
            endTime = mTexViewEndTime.getText().toString();
        }

        apiCallToEditTrigger(deviceId, type, deviceState, startTime, endTime, schedule
                , playTime, deviceName);

    }

    /**
     * Attaches the same two steps to every input: rebuild the current snapshot, then run
     * showSaveButton. The order matters, because showSaveButton compares the stored strings and
     * would otherwise see the previous state.
     */
    private void changeListener() {

        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
                // Choosing Event shows the event layout and rebuilds the sensor adapter from fresh
                // device data. The sensor listener then rebuilds the state choices for the
                // selected sensor.
                if (mSpinnerType.getSelectedItem().toString().equals("Event")) {
                    loadEventBasedView();
                    mSpinnerSensor.setAdapter(addSensorSpinnerItems());
                } else {
                    loadScheduleBasedView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        mSpinnerSensor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
                // The state choices follow the selected sensor's device type, so changing the
                // sensor replaces the state list and its selection.
                mSpinnerState.setAdapter(addStateSpinnerItems(getDeviceType()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        // The time texts change only through the picker dialogs or setApiValues. Each change
        // re-runs the snapshot comparison.
        mTexViewEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });

        mTexViewStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });

        mTexViewTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });

        // Name edits are part of the snapshot and are also checked by the length rule in
        // showSaveButton.
        mEditTextTriggerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        // Runs last because setRadioButtonsListeners also starts the edit-mode fetch or applies
        // the create-mode defaults. Those depend on all the listeners above being in place.
        setRadioButtonsListeners();

    }

    /**
     * Returns true when any of the seven weekday checkboxes is checked.
     */
    private boolean checkRadioButtonSelection() {

        if (mCbSunday.isChecked() || mCbMonday.isChecked() || mCbTuesday.isChecked() || mCbWednesday.isChecked() ||
                mCbThursday.isChecked() || mCbFriday.isChecked() || mCbSaturday.isChecked()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flattens the devices of every product held by ContentManager into mDeviceList. The same list
     * object is cleared and returned on each call. list_test holds each product's device list in
     * turn; its initial empty list is replaced on the first product.
     */
    private List<Devices> getDeviceList() {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        List<Devices> list_test = new ArrayList<>();
        if (mDeviceList != null) {
            mDeviceList.clear();
        } else {
            mDeviceList = new ArrayList<>();
        }
        for (Datum product : productList) {
            list_test = product.getDevices();
            for (
                    Devices device : list_test) {
                // blinds and shades cannot be used as notification sensors
                if (!device.getDevicetype().equals("Blind") && !device.getDevicetype().equals("Shade")) {
                    mDeviceList.add(device);
                }
            }
        }
        return mDeviceList;

    }

    /**
     * Finds the selected sensor name in mDeviceList, as last filled without a refresh, and returns
     * that device's type; the last match wins. With no match it returns Builtin Open/Close Sensor,
     * which gives the open/close state choices. When the sensor spinner exists it must have a
     * selection.
     */
    private String getDeviceType() {
        String deviceType = "Builtin Open/Close Sensor";
        for (Devices devices : mDeviceList) {
            if (mSpinnerSensor != null && mSpinnerSensor.getSelectedItem().toString().equals(devices.getDevicename())) {
                deviceType = devices.getDevicetype();
            }
        }
        return deviceType;
    }

    /**
     * Encodes the checked days as strings from Monday = 0 to Sunday = 6, in that order. For
     * example, Monday, Friday and Sunday checked give ["0", "4", "6"]. setApiValues decodes the
     * same mapping.
     */
    private ArrayList<String> getScheduleArray() {
        ArrayList<String> schedule = new ArrayList<>();
        if (mCbMonday.isChecked()) {
            schedule.add("0");
        }
        if (mCbTuesday.isChecked()) {
            schedule.add("1");
        }
        if (mCbWednesday.isChecked()) {
            schedule.add("2");
        }
        if (mCbThursday.isChecked()) {
            schedule.add("3");
        }
        if (mCbFriday.isChecked()) {
            schedule.add("4");
        }
        if (mCbSaturday.isChecked()) {
            schedule.add("5");
        }
        if (mCbSunday.isChecked()) {
            schedule.add("6");
        }
        return schedule;
    }


    /**
     * Handles clicks by view id. The edit and delete cases return at once. Each time field builds
     * a CustomTimePickerDialog set to the current hour and minute, which is shown after the
     * switch. Any other id returns before show(), so the dialog variable is never used while still
     * null.
     */
    @Override
    public void onClick(View v) {

        Dialog progressDialog = null;
        switch (v.getId()) {
            case R.id.iv_notification_trigger_name_edit:
                // Unlocks the name field at full opacity, and dims and disables the edit icon so
                // it cannot be tapped again.
                mEditTextTriggerName.setEnabled(true);
                mEditTextTriggerName.setAlpha(1F);
                mImageViewEdit.setAlpha(.5F);
                mImageViewEdit.setEnabled(false);
                return;
            case R.id.btn_delete_trigger_scene:
                showConfirmRemoveDeviceAlertDialog();
                return;
            case R.id.txt_start_time:
                // Converts the picker's 0–23 hour into a 12-hour label with AM or PM, rounding the
                // minutes down to a multiple of five. The number pattern for this field comes from
                // a string resource.
                progressDialog = new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override

                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourString;
                        String minutesString;
                        // Hours 0 to 11 are AM, and hour 0 is shown as 12.
                        if (hour < 12) {
                            if (hour == 0) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            hourString = format.format(hour);
                            // round the minutes down to a five minute step
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);

                            mTexViewStartTime.setText(hourString + ":" + minutesString + " " + getString(R.string.am));
                        } else {
                            // Hours 12 to 23 are PM and have 12 subtracted. Hour 12 is first
                            // raised to 24, so it prints as 12 instead of 0.
                            if (hour == 12) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            hourString = format.format((hour - 12));
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);
                            mTexViewStartTime.setText(hourString + ":" + minutesString + " " + getString(R.string.pm));
                        }

                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);


                break;
            case R.id.txt_end_time:
                // The same conversion with a fixed two-digit pattern. Hour 0, minute 7 gives 12:05
                // AM; hour 15, minute 42 gives 03:40 PM; hour 12, minute 0 gives 12:00 PM.
                progressDialog = new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override

                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourString;
                        String minutesString;
                        if (hour < 12) {
                            if (hour == 0) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat("00");
                            hourString = format.format(hour);
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);

                            mTexViewEndTime.setText(hourString + ":" + minutesString + " " + getString(R.string.am));
                        } else {
                            if (hour == 12) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat("00");
                            hourString = format.format((hour - 12));
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);
                            mTexViewEndTime.setText(hourString + ":" + minutesString + " " + getString(R.string.pm));
                        }

                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);

                break;
            case R.id.txt_time_schedule_based:
                // The same conversion again, writing the schedule time that callAdd and callUpdate
                // send as the play time.
                progressDialog = new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override

                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        String hourString;
                        String minutesString;
                        if (hour < 12) {
                            if (hour == 0) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat("00");
                            hourString = format.format(hour);
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);
                            mTexViewTime.setText(hourString + ":" + minutesString + " " + getString(R.string.am));
                        } else {
                            if (hour == 12) {
                                hour += 12;
                            }
                            DecimalFormat format = new DecimalFormat("00");
                            hourString = format.format((hour - 12));
                            int roundoff = minute % 5;
                            if (roundoff != 0) {
                                minute -= roundoff;
                            }
                            minutesString = format.format(minute);
                            mTexViewTime.setText(hourString + ":" + minutesString + " " + getString(R.string.pm));
                        }

                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);

                break;
            default:
                return;
        }
        // Reached only from the three time-field cases, each of which has assigned the dialog.
        progressDialog.show();
    }

    /**
     * Binds the views and sets their start state. Then, in this order, it fills the three spinner
     * adapters, attaches the listeners (which also load the trigger or apply the defaults) and
     * subscribes to the save signal.
     */
    private void initViews() {
        mEditTextTriggerName = rootView.findViewById(R.id.et_trigger_name);
        mImageViewEdit = rootView.findViewById(R.id.iv_notification_trigger_name_edit);
        mImageViewEdit = rootView.findViewById(R.id.iv_notification_trigger_name_edit);
        mSpinnerTypeRelativeLayout = rootView.findViewById(R.id.rlt_spinner_type);
        mSpinnerStateRelativeLayout = rootView.findViewById(R.id.rlt_spinner_state);
        mSpinnerSensorRelativeLayout = rootView.findViewById(R.id.rlt_spinner_sensor);

        mImageViewEdit.setOnClickListener(this);

        mSpinnerSensor = rootView.findViewById(R.id.spinner_sensor);
        mSpinnerType = rootView.findViewById(R.id.spinner_type);
        mSpinnerState = rootView.findViewById(R.id.spinner_state);

        mCbSunday = rootView.findViewById(R.id.cb_sunday);
        mCbMonday = rootView.findViewById(R.id.cb_monday);
        mCbTuesday = rootView.findViewById(R.id.cb_tuesday);
        mCbWednesday = rootView.findViewById(R.id.cb_wednesday);
        mCbThursday = rootView.findViewById(R.id.cb_thursday);
        mCbFriday = rootView.findViewById(R.id.cb_friday);
        mCbSaturday = rootView.findViewById(R.id.cb_saturday);
        mTexViewTime = rootView.findViewById(R.id.txt_time_schedule_based);
        // All three time fields start at the current time on a five-minute step from Utils. A new
        // trigger therefore has times even if no picker is opened.
        mTexViewTime.setText(Utils.getCurrentTimeinfiveMinInterval());

        mTexViewStartTime = rootView.findViewById(R.id.txt_start_time);
        mTexViewEndTime = rootView.findViewById(R.id.txt_end_time);
        mTexViewEndTime.setText(Utils.getCurrentTimeinfiveMinInterval());
        mTexViewStartTime.setText(Utils.getCurrentTimeinfiveMinInterval());
        mTexViewTime.setOnClickListener(this);


        mTexViewStartTime.setOnClickListener(this);
        mTexViewEndTime.setOnClickListener(this);

        constraintLayoutEvetBased = rootView.findViewById(R.id.clt_event_based);
        constraintLayoutSceduleBased = rootView.findViewById(R.id.clt_schedule_based);
        mButtonDelete = rootView.findViewById(R.id.btn_delete_trigger_scene);
        mButtonDelete.setOnClickListener(this);
        // The name starts locked and dimmed. It shows the trigger string resource, a space and
        // triggerDefaultNumber; only the edit icon unlocks it.
        mEditTextTriggerName.setEnabled(false);
        mEditTextTriggerName.setAlpha(0.5F);
        mEditTextTriggerName.setText(getString(R.string.trigger) + " " + triggerDefaultNumber);
        mImageViewEdit.setEnabled(true);
        mImageViewEdit.setAlpha(1F);


        // The adapters are filled before changeListener runs. When devices exist, the state list
        // starts with the open/close choices.
        mSpinnerType.setAdapter(addTypeSpinnerItems());
        mSpinnerSensor.setAdapter(addSensorSpinnerItems());
        mSpinnerState.setAdapter(addStateSpinnerItems("Builtin Open/Close Sensor"));
        changeListener();
        // Each true value of ContentManager's save signal saves the form, and false is ignored.
        // The subscription follows this fragment's lifecycle, and removeObserver removes it after
        // a successful save or delete.
        ContentManager.getInstance().getSavebuttonObserver().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean saveButtonDisable) {
                if (saveButtonDisable) {
                    if (!mIsEdit)
                        callAdd();
                    else
                        callUpdate();

                }
            }
        });

    }

    /**
     * Shows only the event fields: sensor, state, start and end.
     */
    private void loadEventBasedView() {

        constraintLayoutSceduleBased.setVisibility(View.GONE);
        constraintLayoutEvetBased.setVisibility(View.VISIBLE);

    }

    /**
     * Shows only the schedule fields: weekdays and time.
     */
    private void loadScheduleBasedView() {

        constraintLayoutSceduleBased.setVisibility(View.VISIBLE);
        constraintLayoutEvetBased.setVisibility(View.GONE);

    }

    /**
     * Pushes false into the save signal before unsubscribing this fragment, so the signal is left
     * at false.
     */
    private void removeObserver() {
        ContentManager.getInstance().saveButtonObserver(false);
        ContentManager.getInstance().getSavebuttonObserver().removeObservers(this);
    }

    /**
     * Fills the form from a fetched trigger. The setters below fire the input listeners, so the
     * snapshots are taken again afterwards, once the delayed selections have settled.
     */
    private void setApiValues(SceneNotificationTriggerGetDetailsResponse sceneNotificationTriggerGetDetailsResponse) {
        // Passes false to hideSaveButton, the same value showSaveButton gives for an unchanged
        // form. Listener calls fired by the setters below may change it until the delayed block at
        // the end runs.
        ContentManager.getInstance().hideSaveButton(false);
        if (sceneNotificationTriggerGetDetailsResponse.getTriggername() != null) {
            mEditTextTriggerName.setText(sceneNotificationTriggerGetDetailsResponse.getTriggername());
        }
        // The stored trigger type must be non-null here, because equals is called on it.
        if (sceneNotificationTriggerGetDetailsResponse.getTriggertype().equals("Schedule")) {
            constraintLayoutEvetBased.setVisibility(View.GONE);
            constraintLayoutSceduleBased.setVisibility(View.VISIBLE);
            // Ticks the days from the stored codes, using the same Monday = 0 to Sunday = 6
            // mapping as getScheduleArray. Codes outside 0 to 6 are skipped. The type spinner
            // keeps its initial position 0, which is Schedule.
            if (typeArrayList != null && typeArrayList.size() > 0) {
                for (String day : sceneNotificationTriggerGetDetailsResponse.getSchedule()) {
                    switch (day) {
                        case "0":
                            mCbMonday.setChecked(true);
                            break;
                        case "1":
                            mCbTuesday.setChecked(true);
                            break;
                        case "2":
                            mCbWednesday.setChecked(true);
                            break;
                        case "3":
                            mCbThursday.setChecked(true);
                            break;
                        case "4":
                            mCbFriday.setChecked(true);
                            break;
                        case "5":
                            mCbSaturday.setChecked(true);
                            break;
                        case "6":
                            mCbSunday.setChecked(true);
                            break;
                    }
                }
            }
            if (sceneNotificationTriggerGetDetailsResponse.getPlaytime() != null) {
                mTexViewTime.setText(sceneNotificationTriggerGetDetailsResponse.getPlaytime());
            }
        } else {
            // Event branch: it selects the type position whose text equals the stored type (Event
            // is index 1). Through the type listener, this also rebuilds the sensor adapter.
            mEditTextTriggerName.setText(sceneNotificationTriggerGetDetailsResponse.getTriggername());
            if (typeArrayList != null && typeArrayList.size() > 0) {
                for (int i = 0; i < typeArrayList.size(); i++) {
                    if (typeArrayList.get(i).equals(sceneNotificationTriggerGetDetailsResponse.getTriggertype())) {
                        mSpinnerType.setSelection(i);
                    }
                }
            }
            // the sensor and state adapters are rebuilt by the spinner listeners, so select after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After 200 ms, selects the sensor whose name equals the stored device name.
                    // With duplicate names the last one is chosen; with no match the current
                    // selection is kept.
                    if (deviceNameArrayList != null && deviceNameArrayList.size() > 0) {

                        for (int j = 0; j < deviceNameArrayList.size(); j++) {
                            if (deviceNameArrayList.get(j).equals(sceneNotificationTriggerGetDetailsResponse.getDevicename())) {
                                mSpinnerSensor.setSelection(j);
                            }
                        }
                    }

                    // Waits another 100 ms so the state list reflects the newly selected sensor
                    // before matching the stored state text.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (stateArrayList != null && stateArrayList.size() > 0) {

                                for (int k = 0; k < stateArrayList.size(); k++) {
                                    if (stateArrayList.get(k).equals(sceneNotificationTriggerGetDetailsResponse.getTriggerstate())) {
                                        mSpinnerState.setSelection(k);
                                    }
                                }
                            }


                        }
                    }, 100);
                }
            }, 200);
            constraintLayoutEvetBased.setVisibility(View.VISIBLE);
            constraintLayoutSceduleBased.setVisibility(View.GONE);
            // The start and end texts are shown exactly as stored, without the five-minute
            // rounding the pickers apply.
            mTexViewStartTime.setText(sceneNotificationTriggerGetDetailsResponse.getStarttime());
            mTexViewEndTime.setText(sceneNotificationTriggerGetDetailsResponse.getEndtime());
        }
        // Runs after 500 ms, later than both nested selections (200 + 100 ms). It takes the
        // baseline and the current snapshot from the filled form so they match, then passes false
        // to hideSaveButton. Any edit after that makes the two differ.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setApiValuesStringToContentManager();
                setUpdatedValuesStringToContentManager();
                ContentManager.getInstance().hideSaveButton(false);
            }
        }, 500);
        // The delete button is shown only after an existing trigger has loaded; setDefaultValues
        // hides it in create mode.
        mButtonDelete.setVisibility(View.VISIBLE);

    }

    // Stores a snapshot of the loaded form, compared against later edits to detect changes
    private void setApiValuesStringToContentManager() {
        String name = "";
        String deviceName = "";
        String triggerValue = "";
        String triggerState = "";
        if (mEditTextTriggerName != null && mEditTextTriggerName.getText() != null) {
            name = mEditTextTriggerName.getText().toString();
        }
        // A spinner value is read only when its adapter has items and a selection; otherwise it
        // adds an empty string to the snapshot.
        if (!mSpinnerSensor.getAdapter().isEmpty() && mSpinnerSensor.getSelectedItem() != null) {
            deviceName = mSpinnerSensor.getSelectedItem().toString();
        }
        if (!mSpinnerType.getAdapter().isEmpty() && mSpinnerType.getSelectedItem() != null) {
            triggerValue = mSpinnerType.getSelectedItem().toString();
        }
        if (!mSpinnerState.getAdapter().isEmpty() && mSpinnerState.getSelectedItem() != null) {
            triggerState = mSpinnerState.getSelectedItem().toString();
        }
        // The field order must match setUpdatedValuesStringToContentManager exactly, because the
        // two strings are compared with equals. The values are joined without separators: name,
        // end time, type, sensor, state, start time, end time, play time, then seven true/false
        // flags from Monday to Sunday.
        ContentManager.getInstance().setmApiSceneNotificationTriggerDetails(name + mTexViewEndTime.getText().toString()
                + triggerValue + deviceName + triggerState + mTexViewStartTime.getText().toString() +
                mTexViewEndTime.getText().toString() + mTexViewTime.getText().toString() + mCbMonday.isChecked()
                + mCbTuesday.isChecked() + mCbWednesday.isChecked() + mCbThursday.isChecked() +
                mCbFriday.isChecked() + mCbSaturday.isChecked() + mCbSunday.isChecked());
    }

    /**
     * Create-mode start: passes true to hideSaveButton, selects position 0 (Schedule), and hides
     * the event fields and the delete button. It then records baseline and current snapshots that
     * match.
     */
    private void setDefaultValues() {
        ContentManager.getInstance().hideSaveButton(true);
        mSpinnerType.setSelection(0);
        constraintLayoutEvetBased.setVisibility(View.GONE);
        mButtonDelete.setVisibility(View.GONE);
        setApiValuesStringToContentManager();
        setUpdatedValuesStringToContentManager();
    }


    /**
     * Attaches the weekday listeners, then starts the screen: edit mode hides both layouts and
     * fetches the trigger, while create mode applies the defaults.
     */
    private void setRadioButtonsListeners() {

        // Each weekday change rebuilds the current snapshot and then rechecks the save state, like
        // the other inputs in changeListener.
        mCbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbMonday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbTuesday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbWednesday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbThursday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbFriday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbSaturday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        mCbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCbSunday.setChecked(isChecked);
                setUpdatedValuesStringToContentManager();
                showSaveButton();
            }
        });
        if (mIsEdit) {
            constraintLayoutEvetBased.setVisibility(View.GONE);
            constraintLayoutSceduleBased.setVisibility(View.GONE);
            apiCallToGetTriggerDetails();
        } else {
            setDefaultValues();
        }
    }

    /**
     * Builds the snapshot of the current form in the same field order as
     * setApiValuesStringToContentManager, and stores it as the changed value that showSaveButton
     * compares with the baseline.
     */
    private void setUpdatedValuesStringToContentManager() {
        String name = "";
        String deviceName = "";
        String triggerValue = "";
        String triggerState = "";
        if (mEditTextTriggerName != null && mEditTextTriggerName.getText() != null) {
            name = mEditTextTriggerName.getText().toString();
        }
        // The same guards as the baseline builder, so an empty or unselected spinner adds an empty
        // string in both snapshots.
        if (!mSpinnerSensor.getAdapter().isEmpty() && mSpinnerSensor.getSelectedItem() != null) {
            deviceName = mSpinnerSensor.getSelectedItem().toString();
        }
        if (!mSpinnerType.getAdapter().isEmpty() && mSpinnerType.getSelectedItem() != null) {
            triggerValue = mSpinnerType.getSelectedItem().toString();
        }
        if (!mSpinnerState.getAdapter().isEmpty() && mSpinnerState.getSelectedItem() != null) {
            triggerState = mSpinnerState.getSelectedItem().toString();
        }

        ContentManager.getInstance().setmChangedSceneNotificationTriggerDetails(name + mTexViewEndTime.getText().toString()
                + triggerValue + deviceName + triggerState + mTexViewStartTime.getText().toString() +
                mTexViewEndTime.getText().toString() + mTexViewTime.getText().toString() + mCbMonday.isChecked()
                + mCbTuesday.isChecked() + mCbWednesday.isChecked() + mCbThursday.isChecked() +
                mCbFriday.isChecked() + mCbSaturday.isChecked() + mCbSunday.isChecked());

    }

    /**
     * Reads both snapshots from ContentManager. Callers must store the current snapshot first, or
     * the comparison uses the previous one.
     */
    private void showSaveButton() {
        // Any difference between the current snapshot and the baseline passes true to
        // hideSaveButton while the name is 3 to 40 characters long. Otherwise false is passed.
        if (!ContentManager.getInstance().getmChangedSceneNotificationTriggerDetails().equals(ContentManager.getInstance().getmApiSceneNotificationTriggerDetails())
                && mEditTextTriggerName.getText().length() > 2 && mEditTextTriggerName.getText().length() <= 40) {
            ContentManager.getInstance().hideSaveButton(true);
        } else {
            ContentManager.getInstance().hideSaveButton(false);
        }
    }

    /**
     * Replaces the content of llContainer_add_scene with a new SceneDetailsFragment, passing the
     * trigger-change flag in its arguments. The transaction is committed without a back-stack
     * entry.
     */
    private void loadSceneDetailsFragment(boolean IsFromNotificationTrigger) {

        Fragment sceneDetailsFragment = new SceneDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(getString(R.string.txt_key_is_from_trigger_change), IsFromNotificationTrigger);
        sceneDetailsFragment.setArguments(bundle);

        // Uses the host activity's fragment manager, so the fragment must still be attached when
        // this runs.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer_add_scene, sceneDetailsFragment, null);
        fragmentTransaction.commit();
    }

}
