/*
 * Walks the user through adding a sensor for an entry door with a deadbolt, showing one
 * instruction screen per fragment instance. Here pos is the step index, and deviceType picks one
 * of three step sequences: 0 and 2 have seven steps, and 1 has five. Next pushes a new instance
 * for pos + 1 onto the back stack, and Previous goes back through the activity. One step before
 * pairing, Next registers the device through DevicesViewModel and stores its id and name in the
 * ContentManager singleton; the pairing step then starts a two-minute countdown and waits on
 * ContentManager's FCM LiveData. A push with action value "1" advances to the success step, while
 * a timeout or Cancel deletes the device and rebuilds step 0; from the success step, Next opens
 * ProductActivityDirect and finishes this activity.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceResponse;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteResponse;
import com.dralalor.android.addProduct.devices.viewmodel.DevicesViewModel;
import com.dralalor.android.addProduct.devices.viewmodel.deviceDelete.DeviceDeleteViewModel;
import com.dralalor.android.fcm.DeviceAddFCMResponse;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Implements OnClickListener itself so that a single onClick can dispatch Next, Previous and
 * Cancel by view id.
 */
public class DeadBoltEntryDoorStepsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DeadBoltEntryDoorStepsF";
    public View rootView;
    public AppCompatButton btnNext,btnPrevious;
    public ImageView ivImage;
    public ConstraintLayout clSnackbar;
    /**
     * Picks the step sequence in onCreateView and onClick. The switch comments label 0 as the
     * built-in open/close sensor, 1 as the universal open/close sensor and 2 as the lock sensor.
     */
    public int deviceType;
    /**
     * Zero-based step index. The last index is 4 for deviceType 1 and 6 for types 0 and 2, and pos
     * + 1 is the step number shown in the title.
     */
    public int pos = 0;
    public ImageView ivInfo;
    public AppCompatTextView tvMessage;
    public AppCompatTextView tvTimer;
    /**
     * Null until the pairing step runs setCounter. The FCM observer and apiCallDeleteDevice both
     * cancel it when it is set.
     */
    public CountDownTimer timeConter;
    public DevicesViewModel devicesViewModel;
    public AppCompatTextView tvCancel;
    public String bridgeId = "";
    public DeviceDeleteViewModel deviceDeleteViewModel;

    /**
     * The framework recreates fragments through this constructor. onCreateView then takes pos and
     * deviceType from the arguments.
     */
    public DeadBoltEntryDoorStepsFragment() {

    }

    /**
     * loadNextFragment and loadFirstFragment build every step through this constructor, passing
     * the target step and the same deviceType.
     */
    public DeadBoltEntryDoorStepsFragment(int steps, int deviceType) {
        this.pos = steps;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", steps);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    /**
     * Replaces the container content with the step after this one and records the transaction on
     * the back stack, so Back or btnPrevious reverses it and restores this step. The new fragment
     * is not added yet, so getTag() returns null, and the tag and back-stack name become "null"
     * followed by the current pos, e.g. "null3" when leaving step 3.
     */
    private void loadNextFragment() {
        Fragment fragObj = new DeadBoltEntryDoorStepsFragment(pos + 1, deviceType);

        final FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragObj, fragObj.getTag() + pos);
        fragmentTransaction.addToBackStack(fragObj.getTag() + pos);
        fragmentTransaction.commit();
    }


    /**
     * Restarts the sequence at step 0 with the same deviceType after a pairing attempt times out
     * or is cancelled. It runs from the delete response of the step that started the delete.
     */
    private void loadFirstFragment() {
        Fragment fragObj = new DeadBoltEntryDoorStepsFragment(0, deviceType);

        final FragmentManager fm = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            fm.popBackStack();
        }
        // The queued pops run before this replace. The replace is then pushed as a new entry named
        // after the pos of the step being left.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragObj, fragObj.getTag() + pos);
        fragmentTransaction.addToBackStack(fragObj.getTag() + pos);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment rebuilt by the system through the no-argument constructor has pos and
        // deviceType both 0; these reads restore the real values before anything uses them.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        // Each step instance gets its own pair of ViewModels, because they are scoped to this
        // fragment rather than to the activity.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);
        // Titles read "step pos + 1 of N" until the last step, which shows the
        // entry-door-with-deadbolt string instead; e.g. deviceType 1 at pos 2 formats with (3, 5).
        // Any other deviceType leaves the title unchanged and the views as inflated.
        switch (deviceType) {
            // universal open/close sensor
            case 1:
                if (pos == 4) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_deadbolt));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, (pos + 1), 5));
                }
                setUniversalOpenCloseSensorData();
                break;
            // built-in open/close sensor
            case 0:
                if (pos == 6) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_deadbolt));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, (pos + 1), 7));
                }
                setBuiltinOpenCloseSensorData();
                break;
            // lock sensor
            case 2:
                if (pos == 6) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_deadbolt));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, (pos + 1), 7));
                }
                setLockSensor();
                break;

        }

        return rootView;
    }

    /**
     * Looks up views in this fragment's layout, except ivInfo, which lives in the host activity's
     * layout and is hidden while these steps show. The fragment must be attached so that
     * getActivity() is non-null.
     */
    private void initViews() {
        ivImage = rootView.findViewById(R.id.ivImage);
        ConstraintLayout clBottom = rootView.findViewById(R.id.clBottom);
        tvTimer = rootView.findViewById(R.id.tvTimer);
        tvMessage = rootView.findViewById(R.id.tvMessage);
        btnNext = rootView.findViewById(R.id.btnNext);
        btnPrevious = rootView.findViewById(R.id.btnPrevious);
        ConstraintLayout clMain = rootView.findViewById(R.id.clMain);
        clSnackbar = rootView.findViewById(R.id.clSnackbar);
        tvCancel = rootView.findViewById(R.id.tvCancel);

        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);

    }


    /**
     * Five steps: 0 to 2 are instructions, 3 is the pairing wait and 4 is success. Step 0 also
     * saves a null FCM response into ContentManager before a new attempt, and the pairing observer
     * skips null values.
     */
    private void setUniversalOpenCloseSensorData() {
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_universal_open_close_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.universal_open_close_sensor_casement_window_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_universal_open_close_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.universal_open_close_sensor_casement_window_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_universal_open_close_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            // Pairing step: both navigation buttons are hidden, so only tvCancel remains for the
            // user while the countdown runs and the FCM observer waits for the result.
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_universal_open_close_step4));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.universal_open_close_sensor_casement_window_step4));
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();

                break;
            // Success step: Next stays visible with a light gray background, and onClick sends it
            // to loadEntryDoorWithDeadBolt.
            case 4:
                tvMessage.setText(getString(R.string.txt_device_add_success));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;

        }
    }

    /**
     * Seven steps: 0 to 4 are instructions, 5 is the pairing wait and 6 is success. Leaving step 4
     * goes through apiCallToNameDevice, so step 5 appears only after the server returns a device
     * id.
     */
    private void setBuiltinOpenCloseSensorData() {
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_step3));
                break;
            // Steps 3 and 4 differ only in text and image; Next on step 4 is the point where the
            // device gets registered.
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_step4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            // The countdown and observer start here only after the registration call has advanced
            // to this step, so a device id is already stored for a possible delete.
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step6));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_step6));
                break;
            case 6:
                tvMessage.setText(getString(R.string.txt_sensor_successfully_paired));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));

                break;

        }
    }

    /**
     * Counts down 120000 ms in 1000 ms ticks. On expiry it deletes the device registered before
     * this step and rebuilds step 0. Each call starts a new timer and overwrites timeConter.
     */
    private void setCounter() {
        timeConter = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Shows minutes and leftover seconds without zero padding: 95000 ms gives 1 minute
                // and 95 - 60 = 35 seconds, shown as "1 : 35 ", and 65000 ms gives "1 : 5 ".
                tvTimer.setText("" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // Passing false makes the delete callback show the unable-to-pair toast, which
                // Cancel does not show.
                apiCallDeleteDevice(false);
            }
        }.start();

    }


    /**
     * Uses the same seven-step layout as the built-in sequence, with lock-sensor texts and images;
     * step 6 reuses the generic success text of the universal sequence.
     */
    private void setLockSensor() {
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_db_step6));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step6));
                break;
            case 6:
                tvMessage.setText(getString(R.string.txt_device_add_success));
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;

        }
    }


    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Next depends on deviceType and pos. The step before pairing (4 for types 0 and 2, 2 for type
     * 1) registers the device, the last step leaves for ProductActivityDirect, and any other step
     * advances. The pairing step hides Next, so no branch reaches it. Previous hands Back to the
     * activity, which pops this step's back-stack entry. Cancel deletes the pending device without
     * the failure toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                switch (deviceType) {
                    // built-in open/close sensor and lock sensor
                    case 0:
                    case 2:
                        // For example, type 0 at pos 4 registers the device, and on success
                        // loadNextFragment moves to pos 5, the pairing step.
                        if (pos == 4) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                            } else {
                                apiCallToNameDevice();
                            }
                        } else if (pos == 6) {
                            loadEntryDoorWithDeadBolt();
                        } else {
                            loadNextFragment();
                        }
                        break;
                    // universal open/close sensor
                    case 1:
                        // For type 1, pos 2 plays the role that pos 4 plays above, so the pairing
                        // step is pos 3.
                        if (pos == 2) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                            } else {
                                apiCallToNameDevice();
                            }
                        } else if (pos == 4) {
                            loadEntryDoorWithDeadBolt();
                        } else {
                            loadNextFragment();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btnPrevious:
                getActivity().onBackPressed();
                break;

            case R.id.tvCancel:
                apiCallDeleteDevice(true);
                break;
        }
    }

    /**
     * Sets ContentManager's add-device-window flag, opens ProductActivityDirect with the extra
     * "ID" set to 7, and finishes this activity, so Back cannot return to these steps.
     */
    private void loadEntryDoorWithDeadBolt() {
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Intent ii = new Intent(getActivity(), ProductActivityDirect.class);
        ii.putExtra("ID", 7);
        startActivity(ii);
        getActivity().finish();


    }

    /**
     * Observes the shared FCM LiveData with the view lifecycle as owner, so the observer is
     * removed when a later step replaces this view. If the LiveData already holds a value, it is
     * delivered as soon as the observer becomes active. Null values are skipped; any value other
     * than "1" only shows a toast and leaves the countdown running.
     */
    private void initObserver() {
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse deviceAddFCMResponse) {
                if (deviceAddFCMResponse != null) {
                    // matches treats "1" as a regular expression over the whole string, so only an
                    // action value of exactly "1" counts as paired.
                    if (deviceAddFCMResponse.getActionValue().matches("1")) {
                        if (timeConter != null)
                            timeConter.cancel();
                        loadNextFragment();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Registers the device as a "sensor" behind a loading dialog. The bridge id and token come
     * from SharedPreferenceUtils, and the device type and product id come from ContentManager.
     * Only a 200 response with a device id stores the id and name and advances to the pairing
     * step; that stored id is what apiCallDeleteDevice later deletes. A 200 without an id, or a
     * null response, just closes the dialog.
     */
    private void apiCallToNameDevice() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog pd = Utils.showLoadingDialog(getActivity());
        pd.show();
        String ACCESS_TOKEN = "Bearer " + SharedPreferenceUtils.getToken(getActivity());

        // Observed with the fragment itself as owner rather than its view, and the dialog is
        // dismissed on every delivered value before the response is checked.
        devicesViewModel.addDevice(false, ACCESS_TOKEN, SharedPreferenceUtils.getBridgeId(getActivity()),
                "sensor", ContentManager.getInstance().getDeviceType(), ContentManager.getInstance().getmProductId())
                .observe(this, new Observer<AddDeviceResponse>() {
            @Override
            public void onChanged(AddDeviceResponse addDeviceResponse) {
                pd.dismiss();

                if (addDeviceResponse != null) {
                    int status_code = addDeviceResponse.getStatusCode();
                    if (status_code == 200) {
                        if (addDeviceResponse.getDeviceid() != null) {
                            ContentManager.getInstance().setmIsAddApiCalled(true);
                            ContentManager.getInstance().setShowaddDeviceWindow(false);
                            ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                            ContentManager.getInstance().setDeviceID(addDeviceResponse.getDeviceid());
                            loadNextFragment();
                        }
                    } else {
                        if (addDeviceResponse.getMessage() != null)
                            Utils.showToast(getActivity(), addDeviceResponse.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Deletes the device registered for this attempt. Whatever the response, including null, it
     * clears the add-API flag and rebuilds step 0. isFromCancel is true for Cancel and false for a
     * timeout, which adds the unable-to-pair toast. The getActivity() check lets a timer onFinish
     * that arrives after the fragment has detached do nothing. When offline, the method only shows
     * a toast and returns, so the device stays registered and step 0 is not rebuilt.
     */
    public void apiCallDeleteDevice(boolean isFromCancel) {
        if (getActivity() != null) {
            if (!Utils.isOnline(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                return;
            }
            // Stopped before the request so that a Cancel-started delete cannot be followed by the
            // timer's own onFinish delete.
            if (timeConter != null) {
                timeConter.cancel();
            }
            Dialog pd = Utils.showLoadingDialog(getActivity());
            pd.show();

            // The device id is the one apiCallToNameDevice stored in ContentManager; the bridge id
            // and token are read again from SharedPreferenceUtils.
            deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()), ContentManager.getInstance().getmProductId(),
                    ContentManager.getInstance().getDeviceID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                    .observe(this, new Observer<DeviceDeleteResponse>() {
                @Override
                public void onChanged(DeviceDeleteResponse deviceDeleteResponse) {
                    pd.dismiss();
                    // Cleared before loadFirstFragment so that the flag set on the pairing step no
                    // longer reports an add call in progress.
                    ContentManager.getInstance().setmIsAddApiCalled(false);
                    loadFirstFragment();
                    if (!isFromCancel) {
                        Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                    }

                }
            });
        }
    }

    /**
     * Adds nothing to the superclass; a running countdown keeps ticking while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
