/*
 * Walks the user through adding one device as a series of instruction steps, one fragment instance
 * per step, each pushed on the back stack with its step index pos and its flow number deviceType.
 * onCreateView reads both back from the arguments, sets the activity title, and fills the text,
 * image and buttons from that flow's step table; Next pushes pos + 1 and Previous goes back
 * through the back stack. At the step before pairing, Next registers the device through
 * DevicesViewModel, and only on success moves to the pairing step, which starts a two-minute
 * countdown and watches the FCM result held in the shared ContentManager singleton. A result of
 * "1" advances to the success step, while a timeout or Cancel deletes the device through
 * DeviceDeleteViewModel and restarts the flow at step 0.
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
 * One instance shows one step; moving between steps always builds a new instance rather than
 * changing pos in place, so per-step state such as the timer belongs to the step that created it.
 */
public class HingedPatioDoorStepsFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag used by the countdown's per-second log line.
     */
    public static final String TAG = "HingedPatioDoorStepsFra";
    public AppCompatButton btnNext, btnPrevious;
    public View rootView;
    public ImageView ivImage, ivInfo;
    /**
     * Only the two-argument constructor sets pos and deviceType, and keeps them as the arguments
     * that onCreateView reads again after a recreation.
     */
    public int pos = 0;
    /**
     * Selects the flow: 0 built-in open/close sensor (6 steps), 1 universal open/close sensor (5),
     * 2 lock sensor (8), 3 blind and 4 shade (both 6, sharing setBlindData).
     */
    public int deviceType;
    /**
     * Bar shown only on the pairing step; it holds the countdown text and the Cancel action.
     */
    public ConstraintLayout clSnackbar;
    public AppCompatTextView tvMessage, tvTimer, tvCancel;
    public DevicesViewModel devicesViewModel;
    /**
     * Created only by setCounter on the pairing step and null on every other step; cancelled on a
     * "1" FCM result or before a delete call.
     */
    public CountDownTimer timeConter;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public String bridgeId = "";
    /**
     * Set per flow in onCreateView ("" for the sensor flows, "Blind" or "Shade"), then turned into
     * the category sent by apiCallToNameDevice.
     */
    public String mDeviceCategory = "";

    /**
     * This restarts the current flow at step 0 after an attempt is deleted. The abandoned steps
     * leave the back stack.
     */
    private void loadFirstFragment() {
        // Same flow, step 0; the new instance clears the stored FCM response in its own step 0
        // setup.
        Fragment fragment = new HingedPatioDoorStepsFragment(0, deviceType);
        FragmentManager fm = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            fm.popBackStack();
        }
        FragmentTransaction ft = fm.beginTransaction();
        // The new fragment is not yet added, so getTag() is null and string concatenation yields
        // "null" followed by pos, e.g. "null4" from pairing step 4.
        ft.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        ft.addToBackStack(fragment.getTag() + pos);
        ft.commit();
    }

    /**
     * Pushes the following step of the same flow: from pos 2 the new instance gets pos 3 and this
     * flow's deviceType, and the back-stack entry lets Previous return here.
     */
    private void loadNextFragment() {
        Fragment fragment = new HingedPatioDoorStepsFragment(pos + 1, deviceType);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.llContainer, fragment, fragment.getTag() + pos);
        ft.addToBackStack(fragment.getTag() + pos);
        ft.commit();
    }

    /*
    constructor()
     */
    public HingedPatioDoorStepsFragment() {
        // Required empty public constructor
    }

    /**
     * Used for every step transition; pos must lie within the chosen flow's step range or the step
     * switch in onCreateView matches no case and the view stays unfilled.
     */
    public HingedPatioDoorStepsFragment(int pos, int deviceType) {
        this.pos = pos;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    /*
    api call to name device
     */
    private void apiCallToNameDevice() {

        // Reached from Next on the step just before pairing; returns with only a toast when
        // offline, leaving the user on the current step.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // Dismissed only inside the observer, so the dialog stays up until the add call emits a
        // value.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());

        dialog.show();

        // Maps the flow category to what the add call sends: "" from any sensor flow becomes
        // "sensor", while "Blind" and "Shade" pass through unchanged.
        if (!mDeviceCategory.equals("Shade") && !mDeviceCategory.equals("Blind"))
            mDeviceCategory = "sensor";

        // The token is sent with a "Bearer " prefix; bridge id comes from preferences, device type
        // and product id from ContentManager, and observing with this fragment ties delivery to
        // the fragment's lifecycle.
        devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()),
                SharedPreferenceUtils.getBridgeId(getActivity()), mDeviceCategory, ContentManager.getInstance().getDeviceType()
                , ContentManager.getInstance().getmProductId()).observe(this, new Observer<AddDeviceResponse>() {
            @Override
            public void onChanged(AddDeviceResponse response) {
                dialog.dismiss();
                // A null response or a 200 without a device id only closes the dialog and leaves
                // the user on the same step; a non-200 also shows the server message when one is
                // present.
                if (response != null) {
                    if (response.getStatusCode() == 200) {
                        if (response.getDeviceid() != null) {

                            // The device id stored here is what apiCallDeleteDevice later sends,
                            // so a timeout or Cancel deletes this exact device.
                            ContentManager.getInstance().setmIsAddApiCalled(true);
                            ContentManager.getInstance().setShowaddDeviceWindow(false);
                            ContentManager.getInstance().setDeviceName(response.getDevicename());
                            ContentManager.getInstance().setDeviceID(response.getDeviceid());

                            // Only a successful add reaches the pairing step, so that step always
                            // has a device id to delete.
                            loadNextFragment();
                        }
                    } else {
                        if (response.getMessage() != null) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                    }
                }
            }
        });


    }

    /**
     * @data - observer for getting FCM response
     */
    private void initObserver() {

        // Bound to the view lifecycle, so the observer is removed when this step's view is
        // destroyed and an old step's view cannot react to later FCM results.
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse response) {
                // Null is skipped because step 0 of every flow stores null to clear an earlier
                // attempt's result.
                if (response != null) {
                    // matches("1") needs the whole string to be "1"; any other value only shows
                    // the failure toast, and the countdown keeps running until it times out or the
                    // user cancels.
                    if (response.getActionValue().matches("1")) {
                        if (timeConter != null) {
                            timeConter.cancel();
                        }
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
     * @data - method for init view
     */
    private void initViews() {
        // All views except ivInfo come from this fragment's own layout, so this must run after
        // rootView is inflated.
        ivImage = (ImageView) rootView.findViewById(R.id.ivImage);
        ConstraintLayout clBottom = (ConstraintLayout) rootView.findViewById(R.id.clBottom);
        tvTimer = (AppCompatTextView) rootView.findViewById(R.id.tvTimer);
        tvMessage = (AppCompatTextView) rootView.findViewById(R.id.tvMessage);
        btnNext = (AppCompatButton) rootView.findViewById(R.id.btnNext);
        btnPrevious = (AppCompatButton) rootView.findViewById(R.id.btnPrevious);
        ConstraintLayout clMain = (ConstraintLayout) rootView.findViewById(R.id.clMain);
        clSnackbar = (ConstraintLayout) rootView.findViewById(R.id.clSnackbar);
        tvCancel = (AppCompatTextView) rootView.findViewById(R.id.tvCancel);

        //for hide
        ivInfo = (ImageView) getActivity().findViewById(R.id.ivInfo);
        // ivInfo belongs to the host activity's layout, which is why it is found through
        // getActivity().
        ivInfo.setVisibility(View.GONE);
    }

    /**
     * @data - method for load hinged patio door screen
     */
    private void loadHingedPatioDoor() {
        // Flagging the add window before the restart lets the new ProductActivityDirect see it
        // through the shared ContentManager.
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        intent.putExtra(getString(R.string.txt_key_id), 6);
        startActivity(intent);
        // Finishing the current activity drops this whole step back stack, so Back from the new
        // screen does not return to the finished flow.
        getActivity().finish();
    }

    /**
     * @data - method for bind onclick event
     */
    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * @data - method for set blind data
     */
    private void setBlindData() {

        // Shared by the blind (3) and shade (4) flows; steps 0–5, where Next on step 3 registers
        // the device, step 4 pairs and step 5 reports success.
        switch (pos) {

            case 0:
                // Clears any FCM result left from an earlier attempt so the pairing step's
                // observer does not act on it.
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

            // Pairing step: navigation buttons hide and the snackbar offers only the timer and
            // Cancel; setCounter runs before initObserver so timeConter already exists when a "1"
            // result tries to cancel it.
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
                // On the final step Next is greyed but still visible; in onClick it restarts the
                // product screen instead of loading another step.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;

        }
    }

    /**
     * @data - method for set universal open close sensor data
     */

    private void setUniversalOpenCloseSensorData() {

        // Universal sensor flow, steps 0–4: Next on step 2 registers the device, step 3 pairs and
        // step 4 reports success.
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

            // Same pairing setup as the other flows, one step earlier because this flow has one
            // fewer instruction step.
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
     * @data - method for setting builtin open-close sensor
     */
    private void setBuiltinOpenCloseSensorData() {

        // Built-in sensor flow, steps 0–5: Next on step 3 registers the device, step 4 pairs and
        // step 5 reports success.
        switch (pos) {

            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hinged_patio_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_built_in_open_close_step1));
                break;

            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hinged_patio_door_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_built_in_open_close_step2));
                break;

            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hinged_patio_door_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_built_in_open_close_step3));
                break;

            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hinged_patio_door_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;

            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_hinged_patio_door_step5));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.lock_window));
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                // This image replaces the one set at the top of this case before the view is
                // drawn, so only this one appears.
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_built_in_open_close_step5));
                break;

            case 5:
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
     * @data - method for set counter
     */
    private void setCounter() {
        // 120000 ms is two minutes, ticking every 1000 ms.
        timeConter = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Splits the remaining time into whole minutes and leftover seconds without zero
                // padding: 95000 ms gives 1 minute and 95 − 60 = 35 seconds, shown as "1 : 35 ",
                // and 65000 ms shows "1 : 5 ".
                tvTimer.setText("" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // A timeout counts as a failed pairing: the device is deleted and, since
                // isFromCancel is false, the "unable to pair" toast follows.
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    /**
     * @data - method for setting lock sensor
     */
    private void setLockSensor() {
        // Lock sensor flow, steps 0–7: Next on step 5 registers the device, step 6 pairs and step
        // 7 reports success.
        switch (pos) {
            case 0:
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step1));
                break;
            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step2));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step2));
                break;

            case 2:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step3));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step3));
                break;

            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step4));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step4));
                break;

            case 4:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step5));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step5));
                break;

            case 5:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step6));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;

            // Pairing step for the lock flow; the timer and observer start in the same order as in
            // the other flows.
            case 6:
                tvMessage.setText(getString(R.string.txt_instruction_lock_sensor_hinged_patio_door_step7));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.hpd_lock_sensor_step7));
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
     * @data - when user click on the view and it's id matches with declared ids in switch case
     */
    @Override
    public void onClick(View view) {
        // Cancel exists only in the pairing snackbar, so it always deletes the device registered
        // just before.
        switch (view.getId()) {
            case R.id.tvCancel:
                apiCallDeleteDevice(true);
                break;

            case R.id.btnNext:
                // In each flow, Next on the step before pairing registers the device, on the final
                // step restarts the product screen, and otherwise pushes the following step; e.g.
                // flow 1 registers at pos 2 and restarts at pos 4.
                switch (deviceType) {
                    case 0:
                    case 3:
                    case 4:
                        if (pos == 3) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else if (pos == 5) {
                            loadHingedPatioDoor();
                        } else {
                            loadNextFragment();
                        }
                        break;

                    case 1:
                        if (pos == 2) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else if (pos == 4) {
                            loadHingedPatioDoor();
                        } else {
                            loadNextFragment();
                        }

                        break;

                    case 2:
                        if (pos == 5) {
                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }
                            apiCallToNameDevice();
                        } else if (pos == 7) {
                            loadHingedPatioDoor();
                        } else {
                            loadNextFragment();
                        }

                        break;

                }
                break;
            case R.id.btnPrevious:
                // Back pops this step's back-stack entry, bringing back the previous step's
                // fragment.
                getActivity().onBackPressed();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a recreation only the no-argument constructor runs, so pos and deviceType must
        // come back from the arguments before anything reads them.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        // Both ViewModels are scoped to this fragment, so each step instance has its own.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);

        switch (deviceType) {
            case 0:
                // The last step gets the plain product title, others "step x of N" with N the
                // flow's step count; e.g. pos 2 here gives (3, 6).
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hinged_patio_door) : getString(R.string.txt_tittle_device_add_steps, (pos + 1), 6));
                mDeviceCategory = "";
                setBuiltinOpenCloseSensorData();
                break;
            case 1:
                ContentManager.getInstance().setProductAppTitle(pos == 4 ? getString(R.string.txt_tittle_device_add_hinged_patio_door) : getString(R.string.txt_tittle_device_add_steps, (pos + 1), 5));
                mDeviceCategory = "";
                setUniversalOpenCloseSensorData();
                break;
            case 2:
                ContentManager.getInstance().setProductAppTitle(pos == 7 ? getString(R.string.txt_tittle_device_add_hinged_patio_door) : getString(R.string.txt_tittle_device_add_steps, (pos + 1), 8));
                mDeviceCategory = "";
                setLockSensor();
                break;
            case 3:
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hinged_patio_door) : getString(R.string.txt_tittle_device_add_steps, (pos + 1), 6));
                mDeviceCategory = "Blind";
                setBlindData();
                break;
            case 4:
                ContentManager.getInstance().setProductAppTitle(pos == 5 ? getString(R.string.txt_tittle_device_add_hinged_patio_door) : getString(R.string.txt_tittle_device_add_steps, (pos + 1), 6));
                mDeviceCategory = "Shade";
                setBlindData();
                break;
        }

        return rootView;
    }

    /**
     * isFromCancel only decides whether the failure toast is shown; the delete and the restart
     * happen in both cases.
     */
    public void apiCallDeleteDevice(final boolean isFromCancel) {
        // Guards a countdown that finishes after this fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        // This check comes before the timer is cancelled, so when offline the countdown keeps
        // running and can try again on finish.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }


        if (timeConter != null) {
            timeConter.cancel();
        }

        final Dialog dialog = Utils.showLoadingDialog(getActivity());

        dialog.show();
        // Deletes the device whose id apiCallToNameDevice stored in ContentManager, using the same
        // bridge id and bearer token as the add call.
        deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(), false,
                "Bearer " + SharedPreferenceUtils.getToken(getActivity())).
                observe(this, new Observer<DeviceDeleteResponse>() {
                    @Override
                    public void onChanged(DeviceDeleteResponse response) {
                        // Any emitted value, including null, closes the dialog, clears the add
                        // flag and restarts the flow at step 0.
                        dialog.dismiss();
                        ContentManager.getInstance().setmIsAddApiCalled(false);
                        loadFirstFragment();
                        if (!isFromCancel) {
                            Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                        }
                    }
                });

    }

    /**
     * Nothing here stops the countdown, so it keeps running while paused; the FCM observer, tied
     * to the view lifecycle, only receives results again once the view is started.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
