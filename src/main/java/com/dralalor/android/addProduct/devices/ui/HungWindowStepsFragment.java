/*
 * Drives one step of a guided flow that adds a hung-window device. Each instance shows the text,
 * image and buttons for its step index pos, within the step set that deviceType selects. Moving on
 * replaces it with a new instance for pos + 1 on the back stack. On the step before pairing, Next
 * calls the add-device API; once the API returns status 200 with a device id, the id and name are
 * stored in the ContentManager singleton and the flow moves to the pairing step. The pairing step
 * starts a two-minute countdown and watches the ContentManager pairing LiveData: an action value
 * of "1" opens the success step, while the countdown running out or Cancel deletes the stored
 * device and restarts at step 0. Next on the success step opens ProductActivityDirect and finishes
 * the current activity.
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
import androidx.lifecycle.ViewModelProvider;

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
 * Step indices per set: deviceType 0, 2 and 3 have six steps (0 to 5), with the add call on Next
 * at 3, pairing at 4 and success at 5. deviceType 1 has five steps (0 to 4), with the add call at
 * 2, pairing at 3 and success at 4. onClick, onCreateView and the three set...Data methods must
 * all agree on these numbers.
 */
public class HungWindowStepsFragment extends Fragment implements View.OnClickListener {
    /*Widgets*/
    public View rootView;
    /**
     * Which of these is visible is decided per step by the set...Data methods; onClick handles
     * both.
     */
    public AppCompatButton btnNext, btnPrevious;
    public ImageView ivImage, ivInfo;
    public ConstraintLayout clSnackbar;
    /**
     * tvTimer shows the pairing countdown; tvCancel deletes the pending device through
     * apiCallDeleteDevice(true).
     */
    public AppCompatTextView tvTimer, tvMessage, tvCancel;
    /**
     * Created only by setCounter on the pairing step, so it stays null on other steps; every
     * cancel call checks for null first.
     */
    public CountDownTimer timeConter;

    /*Variables*/
    public int pos = 0;
    public String bridgeId = "";
    public boolean isAddApiCalled = false;
    /**
     * Chooses the step set in onCreateView: 0 uses setBuiltinOpenCloseSensorData, 1 uses
     * setUniversalOpenCloseSensorData, and 2 and 3 both use setBlindData. Any other value shows no
     * step data.
     */
    public int deviceType;
    /**
     * onCreateView sets this to Blind, Shade or empty; apiCallToNameDevice turns any other value,
     * including empty, into sensor before sending it.
     */
    public String mDeviceCategory = "";

    /**
     * Both view models are obtained in onCreateView with this fragment as owner, so each step
     * instance has its own pair, and they are null before that runs.
     */
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public DevicesViewModel devicesViewModel;
    public static final String TAG = "CasementStepsFragment";

    /**
     * Without arguments, onCreateView keeps pos 0 and deviceType 0, so such an instance shows the
     * first step of the deviceType 0 set.
     */
    public HungWindowStepsFragment() {
        // Required empty public constructor
    }

    /**
     * pos and deviceType are set only here, and kept as arguments. When the system re-creates a
     * fragment it uses the empty constructor, and onCreateView reads both from the arguments.
     */
    public HungWindowStepsFragment(int pos, int deviceType) {
        this.pos = pos;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    /**
     * This method loads the first step fragment
     */
    private void loadFirstFragment() {
        // Starts the flow again at step 0 with the same deviceType.
        Fragment fragment = new HungWindowStepsFragment(0, deviceType);
        // New steps go into R.id.llContainer through the same manager that holds this step.
        FragmentManager manager = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            manager.popBackStack();
        }
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The fresh step 0 gets its own back-stack entry, so later steps can again be popped one
        // entry per step.
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    /**
     * This method loads next step fragment
     */
    private void loadNextFragment() {
        // Keeps deviceType and advances pos by one. Next on the last step calls loadHungWindow
        // instead, so pos never passes the last case.
        Fragment fragment = new HungWindowStepsFragment(pos + 1, deviceType);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Each step is a separate back-stack entry, so Previous pops back to the earlier step
        // instance, whose onCreateView then runs again and rebuilds its step.
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    /**
     * This method calls the add device api
     */
    private void apiCallToNameDevice() {
        // Offline, only the toast below is shown and no request is sent.
        if (Utils.isOnline(getActivity())) {
            // Blind and Shade are sent unchanged. Every other category, including the empty one
            // used for deviceType 0 and 1, is sent as sensor.
            if (!mDeviceCategory.equals("Blind") && !mDeviceCategory.equals("Shade")) {
                mDeviceCategory = "sensor";
            }
            // The dialog is dismissed on the first value the LiveData delivers, whatever that
            // value is.
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // The observer is tied to the fragment's own lifecycle. The device type and product id
            // sent come from ContentManager, not from this fragment's fields.
            devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()), SharedPreferenceUtils.getBridgeId(getActivity()), mDeviceCategory, ContentManager.getInstance().getDeviceType(), ContentManager.getInstance().getmProductId()).observe(this, new Observer<AddDeviceResponse>() {
                @Override
                public void onChanged(AddDeviceResponse addDeviceResponse) {
                    dialog.dismiss();
                    // A null response only closes the dialog; the user stays on this step and can
                    // press Next again.
                    if (addDeviceResponse != null) {
                        if (addDeviceResponse.getStatusCode() == 200) {
                            // Status 200 without a device id also leaves the user on this step,
                            // with no message.
                            if (addDeviceResponse.getDeviceid() != null) {
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                                // This stored id is what apiCallDeleteDevice deletes if pairing
                                // times out or is cancelled.
                                ContentManager.getInstance().setDeviceID(addDeviceResponse.getDeviceid());
                                // Opens the pairing step, whose set...Data case starts the
                                // countdown and the pairing observer.
                                loadNextFragment();
                            }
                        } else {
                            // Other status codes show the server message when there is one; a null
                            // message shows nothing.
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
     * Called only from the pairing case of each set...Data method, which runs inside onCreateView.
     */
    private void initObserver() {
        // The step's view is the lifecycle owner, so pairing results arrive only while this step is
        // shown.
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse deviceAddFCMResponse) {
                if (deviceAddFCMResponse != null) {
                    // matches tests the whole string as a regular expression, so only an action
                    // value of exactly 1 counts as paired. Any other value shows the failure toast
                    // and leaves the countdown running.
                    if (deviceAddFCMResponse.getActionValue().matches("1")) {
                        // Cancelled first so that onFinish cannot later delete the device that has
                        // just paired.
                        if (timeConter != null) {
                            timeConter.cancel();
                        }
                        // Advances from the pairing step to the success step.
                        loadNextFragment();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * This method initializes views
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
        // ivInfo belongs to the activity's layout, not to this step's view, and every step hides
        // it.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }

    /**
     * This method loads Hung window
     */
    private void loadHungWindow() {
        // The flag is set true here, whereas a successful add sets it false in
        // apiCallToNameDevice.
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        // The extra is stored under the txt_key_id string key with the value 4.
        intent.putExtra(getString(R.string.txt_key_id), 4);
        startActivity(intent);
        // Finishing the activity removes the whole step back stack, so Back from the new screen
        // does not return to these steps.
        getActivity().finish();
    }

    /**
     * This method attach click listeners
     */
    private void onclickListeners() {
        // All three clicks go to onClick, which tells them apart by view id.
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * This method sets data for Blind categories
     */
    private void setBlindData() {
        // A pos outside 0 to 5 matches no case and leaves the layout's own defaults in place.
        switch (pos) {
            case 0:
                // Only step 0 passes null to saveAddDeviceFcmResponse; the pairing observer skips
                // null responses.
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_blind_casement_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.casement_window_blind_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_blind_casement_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casement_window_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_blind_casement_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casementwindow_setp3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_blind_casement_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_blind_casement_step5));
                // The pairing step hides both buttons, so the user can only wait for pairing or
                // press Cancel.
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casement_window_step5));
                // Each time this view is created, for example after returning to this step,
                // setCounter replaces timeConter with a new two-minute timer.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;
            case 5:
                tvMessage.setText(getString(R.string.txt_device_add_success));
                // On the success step Next turns grey, and onClick sends it to loadHungWindow.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;
        }
    }

    /**
     * This method sets data for Built in open close sensor
     */
    private void setBuiltinOpenCloseSensorData() {
        // Same six-step shape as setBlindData: step 4 pairs and step 5 reports success, each with
        // its own texts and images.
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hung_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.built_in_open_close_sensor_hung_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hung_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.built_in_open_close_sensor_hung_step2));
                break;
            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_close_hung_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.built_in_open_close_sensor_hung_step3));
                break;
            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hung_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hung_step5));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                // The countdown, the flag and the observer are set up exactly as in setBlindData's
                // pairing case.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.built_in_open_close_sensor_hung_step5));
                break;
            case 5:
                // Uses a sensor-specific success text instead of the generic one used by the other
                // two sets.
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
     * This method sets counter for two min for checking on time out
     */
    private void setCounter() {
        // Runs for 120000 ms with a tick every 1000 ms, which is two minutes.
        timeConter = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Minutes, then the seconds left over. For example, 95000 ms gives 1 minute and 95
                // - 60 = 35 seconds, shown as "1 : 35 "; 65000 ms shows "1 : 5 " because seconds
                // are not padded.
                tvTimer.setText("" + String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // Running out counts as a failed pairing: the device is deleted with isFromCancel
                // false, which also shows the unable-to-pair toast.
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    /**
     * This method sets data for universal open close sensor
     */
    private void setUniversalOpenCloseSensorData() {
        // Five steps in this set, so pairing is at 3 and success at 4, one earlier than in the
        // six-step sets; onClick's deviceType 1 branch uses the same indices.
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
                // Pairing step for this set; it starts the same countdown and observer as the
                // other sets.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the constructor fields, so an instance recreated through
        // the empty constructor gets its step back.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        // Scoped to this fragment, so view models are not shared between step instances.
        devicesViewModel = new ViewModelProvider(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = new ViewModelProvider(this).get(DeviceDeleteViewModel.class);
        switch (deviceType) {
            case 0:
                // On the last step the title is the hung-window title. Otherwise it is formatted
                // with the step number and the total; for example, pos 2 passes 3 and 6.
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hung_window) : getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                mDeviceCategory = "";
                setBuiltinOpenCloseSensorData();
                break;
            case 1:
                // This set has 5 steps, so the last step is pos 4 and the total passed is 5.
                ContentManager.getInstance().setProductAppTitle(pos == 4 ? getString(R.string.txt_tittle_device_add_hung_window) : getString(R.string.txt_tittle_device_add_steps, pos + 1, 5));
                mDeviceCategory = "";
                setUniversalOpenCloseSensorData();
                break;
            case 2:
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hung_window) : getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                // Blind and Shade share setBlindData and differ only in the category later sent to
                // the add API.
                mDeviceCategory = "Blind";
                setBlindData();
                break;
            case 3:
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hung_window) : getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                mDeviceCategory = "Shade";
                setBlindData();
                break;
        }

        return rootView;
    }

    /**
     * This method deletes the device being added and restarts the steps
     */
    public void apiCallDeleteDevice(boolean isFromCancel) {
        // Does nothing once the fragment is detached, for example when the countdown ends after
        // the user has left.
        if (getActivity() != null) {
            if (Utils.isOnline(getActivity())) {
                // Stopped before the request so that a running countdown cannot call this method
                // again while the delete is pending.
                if (timeConter != null) {
                    timeConter.cancel();
                }
                Dialog dialog = Utils.showLoadingDialog(getActivity());
                dialog.show();
                // Deletes the device id stored by apiCallToNameDevice, for the stored bridge and
                // product.
                deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()), ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeviceDeleteResponse>() {
                    @Override
                    public void onChanged(DeviceDeleteResponse deviceDeleteResponse) {
                        // Any delivered value, including a null or failed response, resets the
                        // flag and restarts the flow at step 0.
                        dialog.dismiss();
                        ContentManager.getInstance().setmIsAddApiCalled(false);
                        loadFirstFragment();
                        // The toast appears when the countdown ran out and is skipped when the
                        // user pressed Cancel.
                        if (!isFromCancel) {
                            Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                        }
                    }
                });
            } else {
                // Offline, the countdown is not cancelled and no delete request is sent.
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // deviceType 0, 2 and 3 use the six-step indices and 1 uses the five-step ones;
                // for any other type Next does nothing.
                if (deviceType == 0 || deviceType == 2 || deviceType == 3) {
                    // Step 3 is the last instruction step, so Next adds the device here instead of
                    // just advancing.
                    if (pos == 3) {
                        if (Utils.isOnline(getActivity())) {
                            apiCallToNameDevice();
                        } else {
                            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        }
                    } else if (pos == 5) {
                        // Next on the success step leaves the flow.
                        loadHungWindow();
                    } else {
                        loadNextFragment();
                    }
                } else if (deviceType == 1) {
                    if (pos == 2) {
                        if (Utils.isOnline(getActivity())) {
                            apiCallToNameDevice();
                        } else {
                            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        }
                    } else if (pos == 4) {
                        loadHungWindow();
                    } else {
                        loadNextFragment();
                    }
                }
                break;
            case R.id.btnPrevious:
                // Goes through the activity, which pops this step's back-stack entry and shows the
                // previous step.
                getActivity().onBackPressed();
                break;
            case R.id.tvCancel:
                // Cancel deletes the device without the failure toast.
                apiCallDeleteDevice(true);
                break;
        }
    }

    @Override
    public void onPause() {
        // Only calls the superclass, so a running countdown keeps going while the fragment is
        // paused.
        super.onPause();
    }
}
