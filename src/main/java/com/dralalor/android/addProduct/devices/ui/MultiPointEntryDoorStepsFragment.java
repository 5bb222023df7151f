/*
 * Walks the user through one of three numbered instruction flows for adding a sensor, one fragment
 * instance per step: deviceType picks the flow and pos the step, and Next replaces the container
 * with a new instance at pos + 1 on the back stack. On the step before pairing, Next registers the
 * device through DevicesViewModel and advances only on a 200 answer carrying a device id, which
 * ContentManager keeps. The pairing step starts a two-minute countdown and watches
 * ContentManager's pairing result. A result of 1 moves to the success step, while a timeout or
 * Cancel deletes the device and rewinds to step 0. Next on the success step opens
 * ProductActivityDirect and finishes the host activity.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
 * The step indexes are hard-coded in three places that must agree: the title totals in
 * onCreateView, the cases of the three setters, and the positions tested in onClick. Adding or
 * removing a step means changing all three.
 */
public class MultiPointEntryDoorStepsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "MultiPointEntryDoorStep";
    public ConstraintLayout clSnackbar;
    public AppCompatTextView tvTimer, tvMessage, tvCancel;
    public View rootView;
    public AppCompatButton btnNext, btnPrevious;

    /**
     * Two-minute pairing countdown. Only setCounter creates it, on a pairing step, so it stays
     * null on every other step, which is why each cancel is guarded by a null check.
     */
    public CountDownTimer timeConter;

    public ImageView ivImage, ivInfo;
    /**
     * Zero-based step index. The title shows pos + 1, so pos 2 in flow 0 reads as step 3 of 7.
     */
    public int pos = 0;
    public DevicesViewModel devicesViewModel;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public String bridgeId = "";
    /**
     * Selects the flow: 0 runs setBuiltinOpenCloseSensorData (steps 0 to 6), 1 runs
     * setUniversalOpenCloseSensorData (0 to 4) and 2 runs setLockSensor (0 to 7). Any other value
     * sets no title, fills no step and makes Next do nothing.
     */
    public int deviceType;

    public MultiPointEntryDoorStepsFragment() {
        // Required empty public constructor
    }

    /**
     * Steps keep pos and deviceType in fields and in arguments. An instance the framework
     * recreates through the empty constructor takes them from the arguments in onCreateView.
     */
    public MultiPointEntryDoorStepsFragment(int pos, int deviceType) {
        this.pos = pos;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields, so a recreated instance lands on the same
        // step. With no arguments, both values stay at their default of 0.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        // Both view models are scoped to this fragment, so each step instance gets its own pair
        // rather than sharing them across steps.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);
        // For Built In
        switch (deviceType) {
            // In flow 0 the last index, 6, is the success step and shows the plain product title.
            // Every other step gets the numbered title, for example 5 of 7 when pos is 4.
            case 0:

                if (pos == 6) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_multipoint));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 7));
                }
                setBuiltinOpenCloseSensorData();
                break;
            // In flow 1 the success step is index 4, out of 5 steps.
            case 1:
                if (pos == 4) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_multipoint));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 5));
                }
                setUniversalOpenCloseSensorData();
                break;
            // In flow 2 the success step is index 7, out of 8 steps.
            case 2:
                if (pos == 7) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_multipoint));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 8));
                }
                setLockSensor();
                break;
        }

        return rootView;
    }

    /**
     * Load next  fragment
     */
    private void loadNextFragment() {
        // The new step inherits this step's flow and has its arguments set by the constructor, so
        // it survives recreation.
        Fragment fragment = new MultiPointEntryDoorStepsFragment(pos + 1, deviceType);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // A fragment that has not yet been added has no tag, so the tag and the back-stack name
        // come out as the text null followed by the current pos, for example null3 when leaving
        // step 3.
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    /**
     * Load first  fragment
     */
    private void loadFirstFragment() {
        // The new step 0 clears the stored pairing result again in its setter, so a retry starts
        // from an empty result.
        Fragment fragment = new MultiPointEntryDoorStepsFragment(0, deviceType);
        FragmentManager fm = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            fm.popBackStack();
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The tag uses the current pos, not 0.
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    /**
     * Registers the sensor with the server before the pairing step. It only advances once a device
     * id comes back, and it stores that id for apiCallDeleteDevice.
     */
    private void apiCallToNameDevice() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Sends the bearer token, bridge id, the fixed kind "sensor", and the device type and
        // product id held in ContentManager. The observer is tied to this fragment's lifecycle.
        devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()),
                SharedPreferenceUtils.getBridgeId(getActivity()), "sensor", ContentManager.getInstance().getDeviceType(), ContentManager.getInstance().getmProductId())
                .observe(this, new Observer<AddDeviceResponse>() {
                    @Override
                    public void onChanged(AddDeviceResponse addDeviceResponse) {
                        // The dialog is dismissed on every emission, including a null response, so
                        // no branch below leaves it showing.
                        dialog.dismiss();
                        if (addDeviceResponse != null) {
                            if (addDeviceResponse.getStatusCode() == 200) {
                                // A 200 answer without a device id leaves the user on this step
                                // with no message.
                                if (addDeviceResponse.getDeviceid() != null) {
                                    ContentManager.getInstance().setShowaddDeviceWindow(false);
                                    ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                                    // This stored id is what the delete call sends if pairing
                                    // later times out or is cancelled.
                                    ContentManager.getInstance().setDeviceID(addDeviceResponse.getDeviceid());
                                    loadNextFragment();
                                }
                            } else {
                                // Non-200 answers only show the server message when there is one,
                                // and the user stays on this step.
                                if (addDeviceResponse.getMessage() != null) {
                                    Utils.showToast(getActivity(), addDeviceResponse.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Listens for pairing results that ContentManager publishes while the pairing step is shown.
     */
    private void initObserver() {
        // The observer is registered only on the pairing step and is tied to this step's
        // view, so it leaves with the view. Earlier steps never react to pairing results.
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse deviceAddFCMResponse) {
                if (deviceAddFCMResponse != null) {
                    // matches tests the whole string, so only exactly "1" counts as paired; values
                    // such as "10" or " 1" fail. A failure only shows a toast and leaves the
                    // countdown running, so the step keeps waiting until the timer ends or the
                    // user cancels.
                    if (deviceAddFCMResponse.getActionValue().matches("1")) {
                        if (timeConter != null) {
                            // The timer is stopped at once, so it cannot reach onFinish and delete
                            // a device that has just paired.
                            timeConter.cancel();
                        }
                        loadNextFragment();

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Finds the step views in rootView. It must run after inflation and before any setter, because
     * the setters write to these fields.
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
        // The info icon belongs to the host activity's layout, not this fragment's, and is hidden
        // on every step. This needs the fragment to be attached.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }

    /**
     * Leaves the wizard from the success step. It sets the add-device-window flag back to true,
     * opens ProductActivityDirect with extra ID 8, then finishes the host activity, which discards
     * the whole step back stack with it.
     */
    private void loadEntryDoorWithMultiPoint() {
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        intent.putExtra("ID", 8);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * All three clicks go to this fragment's onClick, which tells them apart by view id.
     */
    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // The view is destroyed whenever a step is replaced, since replaced steps stay on the back
        // stack. Cancelling here stops onTick from writing to a dead view and onFinish from
        // deleting the device after the user has left.
        if (timeConter != null) {
            timeConter.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Flow 0: only step 0 hides Previous, step 5 pairs and step 6 reports success.
     */
    private void setBuiltinOpenCloseSensorData() {
        switch (pos) {
            case 0:
                // Clears any stored pairing result before a new attempt. initObserver ignores null
                // values, so a result left over from an earlier attempt cannot advance this one.
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_multipoint_open_close_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_multipoint_open_close_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_multipoint_open_close_step3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_multipoint_open_close_step4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_db_step6));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                // On the pairing step both buttons are hidden and clSnackbar is shown, so the user
                // can only wait or press Cancel.
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.lock_window));
                // The countdown, the add flag and the observer are all set up together on entering
                // the pairing step. The flag is cleared again only after a delete call answers.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_multipoint_open_close_step6));
                break;
            case 6:
                tvMessage.setText(getString(R.string.txt_sensor_successfully_paired));
                // Next is greyed but still clickable. In onClick this index leaves the wizard
                // instead of loading another step.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;
        }

    }

    /**
     * Counts down 120000 ms in 1000 ms ticks, which gives two minutes. onTick shows the time left
     * and onFinish runs the timeout path.
     */
    private void setCounter() {
        timeConter = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Minutes come first, then seconds with the whole minutes taken away, with no zero
                // padding. For 75000 ms that is 1 and 75 − 60 = 15, shown as "1 : 15 "; 65000 ms
                // shows "1 : 5 ".
                tvTimer.setText("" + String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

            }

            public void onFinish() {
                // A timeout deletes the registered device, shows the unable-to-pair toast and
                // rewinds to step 0.
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    /**
     * Flow 2: step 6 pairs and step 7 reports success. Next on step 5 registers the device.
     */
    private void setLockSensor() {
        switch (pos) {
            case 0:
                // Same reset of the stored pairing result as step 0 of the other flows.
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_mp_lock_sensor1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_mp_lock_sensor2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_mp_lock_sensor3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_mp_lock_sensor4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_mp_lock_sensor5));
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step6));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 6:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_ed_with_multipoint_step7));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                // Pairing setup for flow 2, done in the same order as in flow 0.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ed_with_db_lock_sensor_step6));
                break;
            case 7:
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
     * Universal open close sensor steps
     */
    private void setUniversalOpenCloseSensorData() {
        // Flow 1 is the shortest: step 2 is the last instruction step, step 3 pairs and step 4
        // reports success.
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
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_universal_open_close_step4));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.universal_open_close_sensor_casement_window_step4));
                // Pairing setup for flow 1, done in the same order as in the other flows.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;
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
     * Next either moves one step on, registers the device on the step before pairing, or leaves
     * the wizard on the success step. Previous and Cancel behave the same in every flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext: {
                switch (deviceType) {
                    case 0:
                        // Flow 0: Next on 6 exits, on 4 registers the device before pairing step
                        // 5, and on any other step advances.
                        if (pos == 6) {
                            loadEntryDoorWithMultiPoint();
                        } else if (pos == 4) {
                            // Offline, the user stays on this step with only a toast.
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else {
                            loadNextFragment();
                        }
                        break;
                    case 1:

                        // Flow 1: Next on 4 exits, on 2 registers the device before pairing step
                        // 3, and on any other step advances.
                        if (pos == 4) {
                            loadEntryDoorWithMultiPoint();
                        } else if (pos == 2) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else {
                            loadNextFragment();
                        }
                        break;
                    case 2:

                        // Flow 2: Next on 7 exits, on 5 registers the device before pairing step
                        // 6, and on any other step advances.
                        if (pos == 7) {
                            loadEntryDoorWithMultiPoint();
                        } else if (pos == 5) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else {
                            loadNextFragment();
                        }
                        break;
                }


                break;
            }
            case R.id.btnPrevious: {
                // Back pops the entry pushed by loadNextFragment, which brings back the previous
                // step instance.
                getActivity().onBackPressed();
                break;
            }
            case R.id.tvCancel: {
                // Cancel takes the same delete path as a timeout but shows no unable-to-pair
                // toast.
                apiCallDeleteDevice(true);
                break;
            }
        }
    }

    /**
     * Removes the device registered in apiCallToNameDevice and rewinds to step 0. isFromCancel is
     * true for Cancel and false for a timeout, and only a timeout shows the failure toast.
     */
    public void apiCallDeleteDevice(final boolean isFromCancel) {

        // If the fragment is no longer attached, for example when the timer fires late, nothing is
        // done.
        if (getActivity() != null) {
            if (!Utils.isOnline(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                return;
            }
            // The countdown is stopped before the request, so a Cancel press cannot be followed by
            // a second delete from onFinish.
            if (timeConter != null) {
                timeConter.cancel();
            }
            final Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();

            // Sends the bridge id, product id and stored device id with the bearer token. The
            // device id is the one saved when the registration call answered.
            deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()), ContentManager.getInstance().getmProductId(),
                    ContentManager.getInstance().getDeviceID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeviceDeleteResponse>() {
                @Override
                public void onChanged(DeviceDeleteResponse deviceDeleteResponse) {
                    // Every emission, including a failed or null response, dismisses the dialog,
                    // clears the add flag and rewinds. The user always returns to step 0, whatever
                    // the server replied.
                    dialog.dismiss();
                    ContentManager.getInstance().setmIsAddApiCalled(false);
                    loadFirstFragment();
                    if (!isFromCancel) {
                        Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                    }
                }
            });
        }
    }
}
