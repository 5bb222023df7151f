/*
 * Runs a step-by-step guide for adding a sliding patio door device, with one fragment instance per
 * step, picked by a flow number (deviceType 0 to 4) and a zero-based step index (pos).
 * onCreateView sets the title and calls the flow's setter, which fills in the text, picture and
 * buttons for that step. Next pushes a new instance for pos + 1 onto the back stack. Each flow has
 * a naming step, where Next calls the add-device API and moves on only on success, and a pairing
 * step that starts a two-minute countdown and waits for an FCM response read through
 * ContentManager. Timer expiry or Cancel deletes the device and goes back to step 0, and the final
 * step's Next opens ProductActivityDirect. The device id, flags and FCM response pass between
 * steps through the ContentManager singleton.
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
 * Handles clicks for btnNext, btnPrevious and tvCancel itself; onClick tells them apart by view
 * id.
 */
public class SlidingPatioDoorStepsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SlidingPatioDoorStepsFr";
    public AppCompatTextView tvMessage;
    public AppCompatTextView tvTimer;
    public AppCompatTextView tvCancel;
    public AppCompatButton btnNext;
    public AppCompatButton btnPrevious;
    /**
     * Zero-based step index. The last index of each flow is its success step: 6 for flow 0, 4 for
     * flow 1, 7 for flow 2 and 5 for flows 3 and 4.
     */
    public int pos = 0;
    public ConstraintLayout clSnackbar;
    /**
     * Flow selector from 0 to 4. Any other value matches no case in onCreateView or onClick, so
     * the step gets no content and Next does nothing.
     */
    public int deviceType;
    public String bridgeId = "";
    /**
     * Set per flow in onCreateView ("" for the sensor flows, "Blind" or "Shade" otherwise).
     * apiCallToNameDevice turns anything else into "sensor" before sending it.
     */
    public String mDeviceType = "";
    public ImageView ivImage;
    public ImageView ivInfo;
    public View rootView;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public DevicesViewModel devicesViewModel;
    /**
     * Created only by setCounter on a pairing step. It is cancelled when pairing succeeds and at
     * the start of an online delete; otherwise it runs for the full two minutes.
     */
    public CountDownTimer timeConter;

    /**
     * When the system recreates the fragment through this constructor, onCreateView takes pos and
     * deviceType from the arguments.
     */
    public SlidingPatioDoorStepsFragment() {
    }

    /**
     * Step and flow are kept in fields and in the arguments bundle.
     */
    public SlidingPatioDoorStepsFragment(int pos, int deviceType) {
        this.pos = pos;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    /**
     * Reads the step and flow, binds views and listeners, and creates the view models before the
     * per-flow setter runs, because the setters write to those views and the pairing step starts
     * observers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Argument values override the fields, so an instance rebuilt by the system through the
        // no-argument constructor gets back its step and flow.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        // ViewModelProviders.of(this) scopes both view models to this step fragment, so each step
        // instance gets its own instances.
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        // Sets the title from the step number and the flow's total. For example, flow 0 at pos 2
        // passes 3 and 7 to the format string, and at pos 6, its last index, it uses the fixed
        // sliding patio door title instead.
        switch (deviceType) {
            case 0:
                if (pos == 6) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_sliding_patio_door));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 7));
                }
                mDeviceType = "";
                setBuiltinOpenCloseSensorData();
                break;
            case 1:
                if (pos == 4) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_sliding_patio_door));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 5));
                }
                mDeviceType = "";
                setUniversalOpenCloseSensorData();
                break;
            case 2:
                if (pos == 7) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_sliding_patio_door));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 8));
                }
                mDeviceType = "";
                setLockSensor();
                break;
            case 3:
                if (pos == 5) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_sliding_patio_door));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                }
                // Flows 3 and 4 share setBlindData and differ only in the type string that
                // apiCallToNameDevice sends.
                mDeviceType = "Blind";
                setBlindData();
                break;
            case 4:
                if (pos == 5) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_sliding_patio_door));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                }
                mDeviceType = "Shade";
                setBlindData();
                break;
        }

        return rootView;
    }

    /**
     * Fills the seven steps of flow 0. Steps 0 to 4 are instructions, with Previous hidden only on
     * step 0. Next on step 4 names the device, step 5 waits for pairing with both buttons hidden,
     * and step 6 is the success screen.
     */
    private void setBuiltinOpenCloseSensorData() {
        switch (pos) {
            case 0:
                // Clears any add-device FCM response saved by an earlier attempt. The pairing
                // step's observer ignores null and acts on any non-null value it gets.
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_built_in_open_close_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_built_in_open_close_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_built_in_open_close_step3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_built_in_open_close_step4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_sliding_patio_door_step6));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.lock_window));
                // Pairing step: starts the two-minute countdown, sets the add-API flag that
                // apiCallDeleteDevice later resets, and starts listening for the pairing result.
                // Next and Previous are hidden here, so the only ways out are that result, Cancel,
                // or the timer running out.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_built_in_open_close_step6_new));
                break;
            case 6:
                // Success step: Previous is hidden so the user cannot step back into pairing, and
                // Next is grayed but stays clickable; onClick sends it to loadSlidingPatioDoor.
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
     * Fills the five steps of flow 1: instructions at steps 0 to 2 (Next on step 2 names the
     * device), pairing at step 3 and success at step 4.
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
     * Fills the eight steps of flow 2: instructions at steps 0 to 5 (Next on step 5 names the
     * device), pairing at step 6 and success at step 7.
     */
    private void setLockSensor() {
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step4));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step5));
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step6));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 6:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_sliding_patio_door_step7));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.spd_lock_sensor_step7));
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
     * Fills the six steps of flows 3 and 4: instructions at steps 0 to 3 (Next on step 3 names the
     * device), pairing at step 4 and success at step 5.
     */
    private void setBlindData() {
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_blind_patio_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.casement_window_blind_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_blind_patio_door_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casement_window_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_blind_patio_door_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casementwindow_setp3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_blind_patio_door_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_blind_patio_door_step5));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casement_window_step5));
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;
            case 5:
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
     * Binds the fields the step setters and listeners use. This must run before any setter,
     * because the setters write to these views straight away.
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

        // ivInfo belongs to the host activity's layout, not this fragment, and is hidden on every
        // step. This needs the fragment to be attached, which holds during onCreateView.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }

    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Next branches on the flow and step, Previous goes back one step, and Cancel deletes the
     * device and restarts the flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                // For each flow, Next on the last index leaves to ProductActivityDirect, Next on
                // the naming step calls the add-device API, and Next on any other step pushes the
                // following step. The pairing step has Next hidden, so it never reaches this
                // point.
                switch (deviceType) {
                    case 0:
                        if (pos == 6) {
                            loadSlidingPatioDoor();
                        } else {
                            // The early return means this step only advances from the add-device
                            // observer after a successful response. When offline, a toast is shown
                            // and the user stays on this step.
                            if (pos == 4) {
                                if (Utils.isOnline(getActivity())) {
                                    apiCallToNameDevice();
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                }
                                return;
                            }
                            loadNextFragment();
                        }
                        break;
                    case 1:
                        if (pos == 4) {
                            loadSlidingPatioDoor();
                        } else {
                            if (pos == 2) {
                                if (Utils.isOnline(getActivity())) {
                                    apiCallToNameDevice();
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                }
                                return;
                            }
                            loadNextFragment();
                        }
                        break;
                    case 2:
                        if (pos == 7) {
                            loadSlidingPatioDoor();
                        } else {
                            if (pos == 5) {
                                if (Utils.isOnline(getActivity())) {
                                    apiCallToNameDevice();
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                }
                                return;
                            }
                            loadNextFragment();
                        }
                        break;
                    case 3:
                    case 4:
                        if (pos == 5) {
                            loadSlidingPatioDoor();
                        } else {
                            if (pos == 3) {
                                if (Utils.isOnline(getActivity())) {
                                    apiCallToNameDevice();
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                }
                                return;
                            }
                            loadNextFragment();
                        }
                        break;
                }
                break;
            case R.id.btnPrevious:
                // Pops the entry that loadNextFragment pushed, so the previous step's view is
                // recreated and its onCreateView sets up that step again.
                getActivity().onBackPressed();
                break;
            case R.id.tvCancel:
                // true suppresses the unable-to-pair toast, because the user chose to stop.
                apiCallDeleteDevice(true);
                break;
        }
    }

    /**
     * Leaves the guide after a successful add. It sets the show-add-device-window flag, which
     * apiCallToNameDevice had cleared, opens ProductActivityDirect with extra "ID" set to 5, and
     * finishes the current activity, so Back does not return to these steps.
     */
    private void loadSlidingPatioDoor() {
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        intent.putExtra("ID", 5);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Replaces the step shown in llContainer with a new instance for pos + 1 in the same flow. The
     * transaction is added to the back stack so Previous or Back returns to this step.
     */
    private void loadNextFragment() {
        Fragment fragment = new SlidingPatioDoorStepsFragment(pos + 1, deviceType);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();

    }

    /**
     * Restarts the current flow at step 0. It is called after a delete, from the pairing step,
     * where pos equals the number of entries pushed since step 0.
     */
    private void loadFirstFragment() {
        Fragment fragment = new SlidingPatioDoorStepsFragment(0, deviceType);
        FragmentManager fragmentManager = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    /**
     * Counts down 120000 ms in 1000 ms ticks, writing the remaining minutes and seconds into
     * tvTimer. When it finishes without being cancelled, the device is deleted and the flow
     * restarts.
     */
    private void setCounter() {
        timeConter = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // The seconds are the remainder after whole minutes, without zero padding. For
                // example, 95000 ms gives 1 minute and 95 - 60 = 35 seconds, shown as "1 : 35 ",
                // and 65000 ms shows "1 : 5 ".
                String timer = "" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                tvTimer.setText(timer);
            }

            @Override
            public void onFinish() {
                // No cancel call is needed here: the timer has already run out.
                // apiCallDeleteDevice returns without acting if the fragment has left its activity
                // by then.
                apiCallDeleteDevice(false);
            }
        };
        timeConter.start();
    }

    /**
     * Registers the device before pairing, showing a loading dialog while the call runs. The
     * device id returned here is what apiCallDeleteDevice later uses to remove the device on
     * Cancel or timeout.
     */
    private void apiCallToNameDevice() {
        if (Utils.isOnline(getActivity())) {
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // "Blind" and "Shade" are sent as they are; every other value, here the empty string
            // of the sensor flows, becomes "sensor". Because this overwrites the field, a repeated
            // call sends "sensor" again.
            if (!mDeviceType.equals("Blind") && !mDeviceType.equals("Shade")) {
                mDeviceType = "sensor";
            }
            // The stored token is sent with a "Bearer " prefix, as the delete call also does.
            String token = "Bearer " + SharedPreferenceUtils.getToken(getActivity());
            devicesViewModel.addDevice(false,
                    token, SharedPreferenceUtils.getBridgeId(getActivity())
                    , mDeviceType, ContentManager.getInstance().getDeviceType(),
                    ContentManager.getInstance().getmProductId()).observe(this, new Observer<AddDeviceResponse>() {

                @Override
                public void onChanged(AddDeviceResponse addDeviceResponse) {
                    // The dialog is dismissed on every emission, including a null response and a
                    // failure, so it never stays on screen once a result arrives.
                    dialog.dismiss();
                    if (addDeviceResponse != null) {
                        // Only status 200 with a non-null device id moves on: it clears the
                        // show-window flag, stores the name and id in ContentManager, and pushes
                        // the pairing step. A 200 without an id leaves the user on this step with
                        // no message, and other statuses show the server message if there is one.
                        if (addDeviceResponse.getStatusCode() == 200) {
                            if (addDeviceResponse.getDeviceid() != null) {
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                                ContentManager.getInstance().setDeviceID(addDeviceResponse.getDeviceid());
                                loadNextFragment();
                            }
                        } else {
                            if (addDeviceResponse.getMessage() != null) {
                                Utils.showToast(getActivity(), addDeviceResponse.getMessage());
                            }
                        }
                    }
                }
            });
        } else {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
        }
    }

    /**
     * Listens for the pairing result pushed through ContentManager. It is called only from each
     * flow's pairing step, after setCounter, so the timer it cancels is that step's timer.
     */
    private void initObserver() {
        // getViewLifecycleOwner stops the observation when this step's view is destroyed, for
        // example when the success step replaces it or loadFirstFragment restarts the flow.
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse deviceAddFCMResponse) {
                if (deviceAddFCMResponse != null) {
                    // An action value of exactly "1" stops the countdown and moves to the success
                    // step. Any other value shows the failed-to-pair toast and leaves the
                    // countdown running, so a later response or the timeout still decides the
                    // outcome.
                    if (deviceAddFCMResponse.getActionValue().matches("1")) {
                        if (timeConter != null)
                            timeConter.cancel();
                        loadNextFragment();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Removes the device registered by apiCallToNameDevice and restarts the flow at step 0.
     * isFromCancel separates the user's Cancel (no toast) from a timeout (unable-to-pair toast).
     */
    public void apiCallDeleteDevice(boolean isFromCancel) {
        // The timer may finish after the fragment has left its activity; in that case nothing is
        // done. When offline, only a toast is shown: the timer is not cancelled and no delete is
        // sent.
        if (getActivity() != null) {
            if (Utils.isOnline(getActivity())) {
                if (timeConter != null) {
                    timeConter.cancel();
                }
                Dialog dialog = Utils.showLoadingDialog(getActivity());
                dialog.show();
                String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
                // This local deviceType holds the product id sent to the delete call and hides the
                // flow field inside this method.
                String deviceType = ContentManager.getInstance().getmProductId();
                String deviceId = ContentManager.getInstance().getDeviceID();
                String token = "Bearer " + SharedPreferenceUtils.getToken(getActivity());
                deviceDeleteViewModel.deleteDevice(bridgeId,
                        deviceType, deviceId, false, token)
                        .observe(this, new Observer<DeviceDeleteResponse>() {
                            @Override
                            public void onChanged(DeviceDeleteResponse deviceDeleteResponse) {
                                dialog.dismiss();
                                // Runs for any response, including null: it resets the add-API
                                // flag set at the pairing step and restarts the flow, whatever the
                                // delete result.
                                ContentManager.getInstance().setmIsAddApiCalled(false);
                                loadFirstFragment();
                                if (!isFromCancel)
                                    Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                            }
                        });
            } else
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
        }

    }

    /**
     * Adds nothing to the base behaviour. The countdown keeps running while paused; it is stopped
     * only on pairing success or in apiCallDeleteDevice.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

}
