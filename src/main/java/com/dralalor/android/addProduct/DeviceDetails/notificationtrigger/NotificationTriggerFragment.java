/*
 * Lets the user create, edit or delete a notification trigger for one device. A trigger either
 * fires when a state lasts more than a chosen number of minutes (sent as type "0") or when the
 * state is seen between a start and an end time (type "1"). The ContentManager singleton supplies
 * the device id, name, type and product id. It also holds two snapshot strings of the form, the
 * loaded one and the edited one, which showSaveButton compares to drive the host's save control. A
 * true value on the save LiveData sends an add or edit request; a successful add, edit or delete
 * swaps the container back to DeviceDetailsFragment.
 */
package com.dralalor.android.addProduct.DeviceDetails.notificationtrigger;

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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get.NotificationTriggerGetDetailsResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.viewmodel.NotificationTriggerViewModel;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.CustomTimePickerDialog;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Both mode radios, both time texts and the delete button share this fragment as their click
 * listener, and onClick tells them apart by view id.
 */
public class NotificationTriggerFragment extends Fragment implements View.OnClickListener {

    public NotificationTriggerViewModel viewModel;
    public View rootView;
    public TextView mtextViewSensorName, mTexViewStartTime, mTexViewEndTime;
    public RadioButton mRadioButtonBetween, mRadioButtonMoreThan;
    public static final String TAG = NotificationTriggerFragment.class.getSimpleName();
    public Devices deviceDetails = new Devices();
    public Button deleteTrigger;
    public ConstraintLayout constraintLayoutMoreThan;
    /**
     * True when an existing trigger is opened. It selects edit rather than add requests, shows the
     * delete button, and lets showSaveButton pass false when nothing has changed.
     */
    public boolean mIsEdit = false;
    /**
     * Id used to fetch and edit the trigger; the delete request reads its id from ContentManager
     * instead.
     */
    public String mNotificationTriggerId = "";
    public Spinner mSpinnerMorethan, mSpinnerState;
    /**
     * True while the More than mode is active. controlBetweenSection and controlMoreThanSection
     * set it, and onClick uses it to ignore a click on the radio of the mode that is already
     * active.
     */
    public boolean isMoreThanEnabled = true;
    /**
     * Kept as fields so setValue can look up the positions of the server's saved period and state
     * by their text.
     */
    public ArrayAdapter<String> moreThanArrayAdapter, stateArrayAdapter;

    /**
     * isEdit true with an id opens that trigger for editing; false starts a new trigger.
     */
    public NotificationTriggerFragment(boolean isEdit, String notificationTriggerId) {
        mIsEdit = isEdit;
        mNotificationTriggerId = notificationTriggerId;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isEdit", isEdit);
        arguments.putString("notificationTriggerId", notificationTriggerId);
        setArguments(arguments);
    }

    /**
     * The system recreates the fragment with this constructor; onCreateView then reads the
     * arguments.
     */
    public NotificationTriggerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the constructor fields, so an instance built through the
        // no-argument constructor ends up with the same mode and id.
        if (getArguments() != null) {
            mIsEdit = getArguments().getBoolean("isEdit");
            mNotificationTriggerId = getArguments().getString("notificationTriggerId");
        }
        rootView = inflater.inflate(R.layout.fragment_notification_trigger, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_notification_trigger));
        // Scoped to this fragment and obtained before initViews, because edit mode starts the
        // details request from inside initViews.
        viewModel = ViewModelProviders.of(this).get(NotificationTriggerViewModel.class);
        initViews();
        return rootView;
    }

    /**
     * Builds the More than choices: twelve values from 5 to 60 in steps of 5. The selected text is
     * sent as the time period, and setValue finds a saved period by matching this text, so the
     * strings must match the server's values exactly.
     */
    private ArrayAdapter<String> addMoreThanSpinnerItems() {
        ArrayList<String> moreThanList = new ArrayList<>();
        moreThanList.add("5");
        moreThanList.add("10");
        moreThanList.add("15");
        moreThanList.add("20");
        moreThanList.add("25");
        moreThanList.add("30");
        moreThanList.add("35");
        moreThanList.add("40");
        moreThanList.add("45");
        moreThanList.add("50");
        moreThanList.add("55");
        moreThanList.add("60");

        moreThanArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, moreThanList);
        return moreThanArrayAdapter;
    }

    /**
     * Builds the state choices for the device type stored in ContentManager. Open/close kinds get
     * Opened and Closed, and Lock Sensor gets Locked and Unlocked. A third, combined choice is
     * added only when isToBindStateForBetween is true, so Between mode offers one more state than
     * More than. Any other type gets an empty list.
     */
    private ArrayAdapter<String> addStateSpinnerItems(String deviceType, boolean isToBindStateForBetween) {
        ArrayList<String> stateList = new ArrayList<>();
        switch (deviceType) {
            case "Builtin Open/Close Sensor":
            case "Universal Open/Close Sensor":
            case "Garage Door":
            case "Universal":
                stateList.add("Opened");
                stateList.add("Closed");
                if (isToBindStateForBetween) {
                    stateList.add("Opened or Closed");
                }
                break;
            case "Lock Sensor":
                stateList.add("Locked");
                stateList.add("Unlocked");
                if (isToBindStateForBetween) {
                    stateList.add("Locked or Unlocked");
                }
                break;
        }
        stateArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, stateList);
        return stateArrayAdapter;
    }

    /**
     * Binds the views and fills both spinners, then splits on mIsEdit. Edit mode requests the
     * saved trigger and fills the form when the reply arrives. Add mode starts in More than mode
     * with both snapshots equal. The save observer is registered last, after the form listeners.
     */
    private void initViews() {
        mtextViewSensorName = (TextView) rootView.findViewById(R.id.txt_sensor_name);
        mTexViewStartTime = (TextView) rootView.findViewById(R.id.txt_start_time);
        mTexViewEndTime = (TextView) rootView.findViewById(R.id.txt_end_time);
        // Both times start from the helper's current time. This happens before setListener, so
        // these first texts don't fire the text watchers.
        mTexViewStartTime.setText(Utils.getCurrentTimeinfiveMinInterval());
        mTexViewEndTime.setText(Utils.getCurrentTimeinfiveMinInterval());

        mRadioButtonBetween = (RadioButton) rootView.findViewById(R.id.rb_between);
        mRadioButtonMoreThan = (RadioButton) rootView.findViewById(R.id.rb_more_than);
        mSpinnerMorethan = (Spinner) rootView.findViewById(R.id.spinner_more_than);
        mSpinnerState = (Spinner) rootView.findViewById(R.id.spinner_state);
        deleteTrigger = (Button) rootView.findViewById(R.id.btn_delete_trigger);
        constraintLayoutMoreThan = (ConstraintLayout) rootView.findViewById(R.id.clt_third);

        mRadioButtonBetween.setOnClickListener(this);
        mRadioButtonMoreThan.setOnClickListener(this);
        mTexViewStartTime.setOnClickListener(this);
        mTexViewEndTime.setOnClickListener(this);
        deleteTrigger.setOnClickListener(this);

        mSpinnerMorethan.setAdapter(addMoreThanSpinnerItems());
        // More than is checked before the first state list is built. Add mode rebuilds the list
        // again once both mode sections have been set.
        mRadioButtonMoreThan.setChecked(true);
        mSpinnerState.setAdapter(addStateSpinnerItems(ContentManager.getInstance().getmNotificationTringgerDeviceType(), mRadioButtonBetween.isChecked()));
        mtextViewSensorName.setText(ContentManager.getInstance().getmNotificationTringgerDeviceName());
        setListener();
        if (mIsEdit) {
            // Neither radio stays checked until setValue applies the fetched trigger. Meanwhile
            // the save control gets false.
            mRadioButtonMoreThan.setChecked(false);
            ContentManager.getInstance().hideSaveButton(false);
            // The request is asynchronous; the form is filled later in its observer through
            // setValue.
            apiCallToGetTriggerDetails();
            deleteTrigger.setVisibility(View.VISIBLE);
        } else {
            // More than first, Between second. Each call writes isMoreThanEnabled, and selecting
            // More than unchecks Between, which leaves More than as the only checked mode.
            controlMoreThanSection(true);
            controlBetweenSection(false);
            // Rebuilt after Between has been unchecked, so the list holds only the two single
            // states.
            mSpinnerState.setAdapter(addStateSpinnerItems(ContentManager.getInstance().getmNotificationTringgerDeviceType(), mRadioButtonBetween.isChecked()));
            // The snapshot concatenates the More than flag, the state, the period and both time
            // texts. For example, More than with Opened and 5 starts with "trueOpened5", followed
            // by the two times. Writing the same string to both sides makes showSaveButton see no
            // change yet.
            ContentManager.getInstance().setmApiNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
            ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
            deleteTrigger.setVisibility(View.GONE);
            // After 300 ms this passes true on this thread's handler, the same value
            // showSaveButton passes when it detects a change. In add mode the save control
            // therefore gets that state even before any edit.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ContentManager.getInstance().hideSaveButton(true);
                }
            }, 300);
        }
        // Runs whenever the host pushes a value to the save LiveData. The fragment is the
        // lifecycle owner, so delivery stops once the fragment is destroyed.
        ContentManager.getInstance().getSavebuttonObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean save) {
                // A false value, including the reset sent two lines below, is ignored.
                if (save) {
                    ContentManager.getInstance().hideSaveButton(false);
                    // Resetting the LiveData to false matters because LiveData redelivers its
                    // latest value to an observer that becomes active again. A true left in place
                    // would send the request a second time.
                    ContentManager.getInstance().saveButtonObserver(false);
                    if (mIsEdit) {
                        // More than sends type "0" with the period and blank start and end times.
                        // Between sends type "1" with both time texts and a blank period. The
                        // selected state is sent in both cases.
                        if (mRadioButtonMoreThan.isChecked()) {
                            apiCallToEditTrigger(mNotificationTriggerId, "0", mSpinnerState.getSelectedItem().toString(), "", "",
                                    mSpinnerMorethan.getSelectedItem().toString());
                        } else {
                            apiCallToEditTrigger(mNotificationTriggerId, "1", mSpinnerState.getSelectedItem().toString(), mTexViewStartTime.getText().toString(),
                                    mTexViewEndTime.getText().toString(), "");
                        }
                    } else {
                        if (mRadioButtonMoreThan.isChecked()) {
                            apiCallToAddTrigger("0", mSpinnerState.getSelectedItem().toString(), "", "",
                                    mSpinnerMorethan.getSelectedItem().toString());
                        } else {
                            apiCallToAddTrigger("1", mSpinnerState.getSelectedItem().toString(), mTexViewStartTime.getText().toString(),
                                    mTexViewEndTime.getText().toString(), "");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_between:
                // A click on Between while Between is already active returns with no change.
                // Otherwise Between is enabled, More than is unchecked, the edited snapshot is
                // refreshed, and the state list is rebuilt with the combined option.
                if (isMoreThanEnabled) {
                    controlBetweenSection(true);
                    controlMoreThanSection(false);
                    // Recorded before the state list is rebuilt, so it still holds the state
                    // selected from the previous list.
                    ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                    showSaveButton();
                    mSpinnerState.setAdapter(addStateSpinnerItems(ContentManager.getInstance().getmNotificationTringgerDeviceType(), mRadioButtonBetween.isChecked()));
                } else {
                    return;
                }
                break;
            case R.id.rb_more_than:
                // Mirror of the Between case: ignored while More than is already active.
                // Rebuilding the list afterwards drops the combined state.
                if (!isMoreThanEnabled) {
                    controlBetweenSection(false);
                    controlMoreThanSection(true);
                    ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                    showSaveButton();
                    mSpinnerState.setAdapter(addStateSpinnerItems(ContentManager.getInstance().getmNotificationTringgerDeviceType(), mRadioButtonBetween.isChecked()));
                } else {
                    return;

                }
                break;
            case R.id.txt_start_time:
                // The picker opens at the current hour of day and minute. The chosen time
                // is written as text with an AM or PM suffix, and that text is what gets sent for
                // "Between" triggers.
                TimePickerDialog mTimePicker;
                mTimePicker = new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Worked examples: 0:07 becomes hour 12 and minute 5 with the am suffix,
                        // and 13:47 becomes hour 1 and minute 45 with pm. Digits are formatted
                        // with the pattern from the decimal-format string resource.
                        if (hourOfDay < 12) {
                            if (hourOfDay == 0)
                                hourOfDay = hourOfDay + 12;
                            DecimalFormat mFormat = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            String sHour = mFormat.format(hourOfDay);
                            String sMin;
                            // Round the minutes down to a five-minute step
                            int rem = minute % 5;
                            // For minute 47, rem is 2 and 45 is shown. For minute 45, rem is 0 and
                            // 45 is shown as is.
                            if (rem == 0) {
                                sMin = mFormat.format(minute);
                            } else {
                                sMin = mFormat.format(minute - rem);
                            }
                            mTexViewStartTime.setText(sHour + ":" + sMin + " " + getString(R.string.am));
                        } else {
                            // Noon arrives as 12, so it is first raised to 24 and comes out as 12
                            // after the subtraction below. Hours 13 to 23 become 1 to 11.
                            if (hourOfDay == 12)
                                hourOfDay = hourOfDay + 12;
                            DecimalFormat mFormat = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            String sHour = mFormat.format(hourOfDay - 12);
                            String sMin;
                            int rem = minute % 5;
                            if (rem == 0) {
                                sMin = mFormat.format(minute);
                            } else {
                                sMin = mFormat.format(minute - rem);
                            }
                            mTexViewStartTime.setText(sHour + ":" + sMin + " " + getString(R.string.pm));

                        }
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
                mTimePicker.show();

                break;
            case R.id.txt_end_time:
                TimePickerDialog mEndTimePicker;
                // Uses the same conversion as the start picker but writes to the end time text.
                // The text watcher on that view then refreshes the edited snapshot.
                mEndTimePicker = new CustomTimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // For example, 9:58 shows hour 9 and minute 55 with am, and midnight shows
                        // hour 12 with am.
                        if (hourOfDay < 12) {
                            if (hourOfDay == 0)
                                hourOfDay = hourOfDay + 12;
                            DecimalFormat mFormat = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            String sMin;
                            // Round the minutes down to a five-minute step
                            int rem = minute % 5;
                            if (rem == 0) {
                                sMin = mFormat.format(minute);
                            } else {
                                sMin = mFormat.format(minute - rem);
                            }

                            String sHour = mFormat.format(hourOfDay);
                            mTexViewEndTime.setText(sHour + ":" + sMin + " " + getString(R.string.am));
                        } else {
                            // Noon becomes 24 here so that subtracting 12 yields 12 with pm.
                            if (hourOfDay == 12)
                                hourOfDay = hourOfDay + 12;
                            DecimalFormat mFormat = new DecimalFormat(getString(R.string.txt_time_time_picker_decimal_format));
                            String sMin;
                            int rem = minute % 5;
                            if (rem == 0) {
                                sMin = mFormat.format(minute);
                            } else {
                                sMin = mFormat.format(minute - rem);
                            }
                            String sHour = mFormat.format(hourOfDay - 12);
                            mTexViewEndTime.setText(sHour + ":" + sMin + " " + getString(R.string.pm));
                        }
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);
                mEndTimePicker.show();

                break;
            case R.id.btn_delete_trigger:
                // The delete request is sent only after the user confirms in the dialog.
                showConfirmRemoveDeviceAlertDialog();
                break;

        }
    }

    /**
     * Enables the two time texts at full opacity, or disables and dims them to 0.3. Selecting also
     * unchecks More than and sets isMoreThanEnabled to false; deselecting sets it to true. Every
     * call in this class pairs it with controlMoreThanSection given the opposite value, so the two
     * writes to isMoreThanEnabled agree.
     */
    private void controlBetweenSection(boolean shouldSelect) {
        mTexViewStartTime.setEnabled(shouldSelect);
        mTexViewEndTime.setEnabled(shouldSelect);
        if (shouldSelect) {
            isMoreThanEnabled = false;
            mRadioButtonMoreThan.setChecked(false);
            mTexViewStartTime.setAlpha(1.0f);
            mTexViewEndTime.setAlpha(1.0f);
        } else {
            isMoreThanEnabled = true;
            mTexViewStartTime.setAlpha(.3f);
            mTexViewEndTime.setAlpha(.3f);
        }

    }

    /**
     * Enables the period spinner and makes it clickable, or disables both. Unlike the time texts,
     * its opacity is left unchanged. Selecting also unchecks Between.
     */
    private void controlMoreThanSection(boolean shouldSelect) {
        mSpinnerMorethan.setEnabled(shouldSelect);
        mSpinnerMorethan.setClickable(shouldSelect);
        if (shouldSelect) {
            isMoreThanEnabled = true;
            mRadioButtonBetween.setChecked(false);
        } else {
            isMoreThanEnabled = false;
        }
    }

    /**
     * Asks whether to save. Yes sends the same add or edit request as the save observer, chosen by
     * mIsEdit and the checked radio. No clears both snapshots to the same empty string, so they
     * match, then passes back navigation to the activity. Cancelable is false, so only the buttons
     * close the dialog.
     */
    public void showConfirmSaveAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_save_the_changes);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mIsEdit) {
                    if (mRadioButtonMoreThan.isChecked()) {
                        apiCallToEditTrigger(mNotificationTriggerId, "0", mSpinnerState.getSelectedItem().toString(), "", "",
                                mSpinnerMorethan.getSelectedItem().toString());
                    } else {
                        apiCallToEditTrigger(mNotificationTriggerId, "1", mSpinnerState.getSelectedItem().toString(), mTexViewStartTime.getText().toString(),
                                mTexViewEndTime.getText().toString(), "");
                    }
                } else {
                    if (mRadioButtonMoreThan.isChecked()) {
                        apiCallToAddTrigger("0", mSpinnerState.getSelectedItem().toString(), "", "", mSpinnerMorethan.getSelectedItem().toString());
                    } else {
                        apiCallToAddTrigger("1", mSpinnerState.getSelectedItem().toString(), mTexViewStartTime.getText().toString(), mTexViewEndTime.getText().toString(), "");
                    }
                }
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ContentManager.getInstance().setmApiNotificationTriggerDetails("");
                ContentManager.getInstance().setmChangedNotificationTriggerDetails("");
                getActivity().onBackPressed();
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }


    /**
     * Confirms deletion. Only Yes sends the delete request, and No just dismisses. The dialog
     * isn't cancelable, so the user must press one of the two buttons.
     */
    public void showConfirmRemoveDeviceAlertDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_remove_this_trigger);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apiCallToDeleteTrigger();
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }

    /**
     * Returns early with a toast when offline. Otherwise it shows a loading dialog and builds the
     * Authorization value as "Bearer " plus the stored token. It sends the device id, product id,
     * bridge id and the device's default time zone id with the form values.
     */
    private void apiCallToAddTrigger(String triggerType, String state, String starttime,
                                     String endtime, String timeperiod) {
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        String bearer = new StringBuilder().append("Bearer ").append(SharedPreferenceUtils.getToken(getActivity())).toString();

        viewModel.addNotificationTrigger(ContentManager.getInstance().getmNotificationTriggerDeviceId(),
                triggerType, state, starttime, endtime, timeperiod, ContentManager.getInstance().getmDeviceDetailsProductId(),
                SharedPreferenceUtils.getBridgeId(getActivity()), TimeZone.getDefault().getID(), false, bearer).observe
                (this, new Observer<NotificationTriggerAddResponse>() {
            @Override
            public void onChanged(NotificationTriggerAddResponse markUpdateResponse) {
                // The loading dialog is dismissed on every reply, a null one included, before the
                // status code is read.
                dialog.dismiss();
                // A null reply leaves the form and the save control as they are.
                if (markUpdateResponse == null) {
                    return;
                }
                switch (markUpdateResponse.getStatusCode()) {
                    case 200:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        // On success the save LiveData is reset, and both snapshots are set to the
                        // saved form so it counts as unchanged. Only then is the container
                        // swapped.
                        ContentManager.getInstance().hideSaveButton(false);
                        ContentManager.getInstance().saveButtonObserver(false);
                        Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        ContentManager.getInstance().setmApiNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                        ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                        // Replaces whatever is in llContainer with a new device details screen.
                        // The transaction is not added to the back stack.
                        DeviceDetailsFragment deviceDetailsFragment = new DeviceDetailsFragment();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.llContainer, deviceDetailsFragment, null);
                        transaction.commit();
                        break;
                    // An unauthorized reply signs the user out. It clears the logged-in flag and
                    // all preferences, then starts InitialViewActivity in a new, cleared task and
                    // finishes this activity. That block runs only while the fragment is attached
                    // to an activity.
                    case 401:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    // 410 only shows the message; the form and the save control are left
                    // unchanged.
                    case 410:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                    // Other codes restore the save control with true so the user can try again,
                    // but only when the reply carries a message.
                    default:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                            ContentManager.getInstance().hideSaveButton(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Deletes the trigger whose id is held in ContentManager, together with the device id and
     * bridge id. It uses the same offline check, loading dialog and bearer value as the add
     * request.
     */
    private void apiCallToDeleteTrigger() {
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        String bearer = new StringBuilder().append("Bearer ").append(SharedPreferenceUtils.getToken(getActivity())).toString();
        viewModel.deleteNotificationtrigger(ContentManager.getInstance().getmNotificationTriggerId(), ContentManager.getInstance().getmNotificationTriggerDeviceId(),
                SharedPreferenceUtils.getBridgeId(getActivity()), false,
                bearer).observe
                (this, new Observer<NotificationTriggerDeleteResponse>() {
            @Override
            public void onChanged(NotificationTriggerDeleteResponse markUpdateResponse) {
                dialog.dismiss();
                if (markUpdateResponse == null) {
                    return;
                }
                switch (markUpdateResponse.getStatusCode()) {
                    case 200:
                        Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        // Both snapshots are cleared to the same empty string before returning to
                        // the device details screen.
                        ContentManager.getInstance().setmApiNotificationTriggerDetails("");
                        ContentManager.getInstance().setmChangedNotificationTriggerDetails("");
                        Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        DeviceDetailsFragment deviceDetailsFragment = new DeviceDetailsFragment();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.llContainer, deviceDetailsFragment, null);
                        transaction.commit();
                        break;
                    case 401:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case 410:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                    // Unlike add and edit, other codes here only show the message and don't touch
                    // the save control.
                    default:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the changed trigger under notificationTriggerID with the same fields as an add. On
     * success it clears both snapshots to empty strings, whereas add stores the current form.
     */
    private void apiCallToEditTrigger(String notificationTriggerID, String triggerType, String state, String starttime,
                                      String endtime, String timeperiod) {
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        String bearer = new StringBuilder().append("Bearer ").append(SharedPreferenceUtils.getToken(getActivity())).toString();
        viewModel.editNotificationTrigger(notificationTriggerID, ContentManager.getInstance().getmNotificationTriggerDeviceId(),
                triggerType, state, starttime, endtime, timeperiod, ContentManager.getInstance().getmDeviceDetailsProductId(),
                SharedPreferenceUtils.getBridgeId(getActivity()), TimeZone.getDefault().getID(), false, bearer).observe
                (this, new Observer<NotificationTriggerEditResponse>() {
            @Override
            public void onChanged(NotificationTriggerEditResponse markUpdateResponse) {
                dialog.dismiss();
                if (markUpdateResponse == null) {
                    return;
                }
                switch (markUpdateResponse.getStatusCode()) {
                    case 200:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())){
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        ContentManager.getInstance().hideSaveButton(false);
                        ContentManager.getInstance().saveButtonObserver(false);
                        ContentManager.getInstance().setmApiNotificationTriggerDetails("");
                        ContentManager.getInstance().setmChangedNotificationTriggerDetails("");
                        Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        DeviceDetailsFragment deviceDetailsFragment = new DeviceDetailsFragment();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.llContainer, deviceDetailsFragment, null);
                        transaction.commit();
                        break;
                    case 401:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case 410:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                    default:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                            // Other codes restore the save control only when a message came back.
                            ContentManager.getInstance().hideSaveButton(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches the saved trigger for mNotificationTriggerId. Only a 200 reply fills the form,
     * through setValue. Errors get the same toast and sign-out handling as the other requests.
     */
    private void apiCallToGetTriggerDetails() {
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        String bearer = new StringBuilder().append("Bearer ").append(SharedPreferenceUtils.getToken(getActivity())).toString();
        viewModel.getNotificationTriggerDetails(mNotificationTriggerId, ContentManager.getInstance().getmNotificationTriggerDeviceId(),
                SharedPreferenceUtils.getBridgeId(getActivity()), false, bearer).observe
                (this, new Observer<NotificationTriggerGetDetailsResponse>() {
            @Override
            public void onChanged(NotificationTriggerGetDetailsResponse markUpdateResponse) {
                dialog.dismiss();
                if (markUpdateResponse == null) {
                    return;
                }
                switch (markUpdateResponse.getStatusCode()) {
                    case 200:
                        setValue(markUpdateResponse);
                        break;
                    case 401:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case 410:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                    default:
                        if(!TextUtils.isEmpty(markUpdateResponse.getMessage())) {
                            Utils.showToast(getActivity(), markUpdateResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Applies the fetched trigger. Type "0" selects More than and picks the saved period. Any
     * other type writes the saved start and end texts and selects Between. The state list is
     * rebuilt only after the radio is set, so a combined state saved with Between is in the list
     * when its position is looked up.
     */
    private void setValue(NotificationTriggerGetDetailsResponse markUpdateResponse) {
        mtextViewSensorName.setText(ContentManager.getInstance().getmNotificationTringgerDeviceName());
        mSpinnerMorethan = (Spinner) rootView.findViewById(R.id.spinner_more_than);
        if (markUpdateResponse.getTriggertype().equals("0")) {
            mRadioButtonMoreThan.setChecked(true);
            controlMoreThanSection(true);
            controlBetweenSection(false);
            // ArrayAdapter.getPosition returns -1 when the saved period text isn't one of the
            // twelve choices.
            int mSpinnerPosition = moreThanArrayAdapter.getPosition(markUpdateResponse.getTimeperiod());
            mSpinnerMorethan.setSelection(mSpinnerPosition);
        } else {
            // Setting these texts fires the watchers from setListener, which update the edited
            // snapshot. The snapshot writes at the end of this method run last and overwrite that
            // value.
            mTexViewStartTime.setText(markUpdateResponse.getStarttime());
            mTexViewEndTime.setText(markUpdateResponse.getEndtime());
            mRadioButtonBetween.setChecked(true);
            controlBetweenSection(true);
            controlMoreThanSection(false);
        }
        mSpinnerState.setAdapter(addStateSpinnerItems(ContentManager.getInstance().getmNotificationTringgerDeviceType(), mRadioButtonBetween.isChecked()));
        // Looked up in the freshly built adapter, since stateArrayAdapter was just replaced by the
        // call above.
        final int mSpinner1Position = stateArrayAdapter.getPosition(markUpdateResponse.getTriggerstate());
        mSpinnerState.setSelection(mSpinner1Position);

        // Both snapshots are written only after every field is set, so the filled form starts out
        // unchanged and the save control gets false.
        ContentManager.getInstance().setmApiNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
        ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
        ContentManager.getInstance().hideSaveButton(false);
    }


    /**
     * Each of the four listeners rebuilds the edited snapshot from the whole form and calls
     * showSaveButton. A change to the state, the period or either time is therefore compared
     * against the stored snapshot.
     */
    private void setListener() {
        mSpinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                showSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mSpinnerMorethan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                showSaveButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The watchers fire on every setText, including those from the time pickers and from
        // setValue.
        mTexViewEndTime.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                showSaveButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        mTexViewStartTime.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                ContentManager.getInstance().setmChangedNotificationTriggerDetails(mRadioButtonMoreThan.isChecked() + mSpinnerState.getSelectedItem().toString() + mSpinnerMorethan.getSelectedItem().toString() + mTexViewStartTime.getText() + mTexViewEndTime.getText());
                showSaveButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

    }

    // Shows the save button when the edited trigger differs from the loaded one
    private void showSaveButton() {
        // Different snapshots pass true. Equal snapshots pass false only in edit mode; in add mode
        // the save control is left as it is. For example, changing the period from 5 to 10 turns
        // "trueOpened5…" into "trueOpened10…", so true is passed.
        if (!ContentManager.getInstance().getmApiNotificationTriggerDetails().
                equals(ContentManager.getInstance().getmChangedNotificationTriggerDetails())) {
            ContentManager.getInstance().hideSaveButton(true);
        } else {
            if(mIsEdit) {
                ContentManager.getInstance().hideSaveButton(false);
            }
        }

    }

}
