/*
 * Runs a step-by-step guide for adding a window sensor, a blind or a shade, one fragment instance
 * per step, with the step index and device type kept in the fragment arguments. Each step fills
 * one shared layout from a per-type switch. Next does one of three things: it pushes the following
 * step onto the back stack, it calls the add-device API on the step before pairing, or on the last
 * step it restarts ProductActivityDirect. The pairing step runs a two-minute countdown while it
 * watches the device-add response held in ContentManager; an action value of "1" moves to the
 * success step. If the countdown ends or the user cancels, the device is deleted through the API
 * and the guide returns to step 0, with the device id, name and flags shared through the
 * ContentManager singleton.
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

public class CasementStepsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CasementStepsFragment";
    /**
     * Zero-based step index. The valid range depends on deviceType: 0–7 for type 0, 0–4 for type
     * 1, and 0–5 for types 2 and 3. These match the totals 8, 5 and 6 shown in the titles.
     */
    public int pos = 0;
    public AppCompatButton btnNext;
    public AppCompatButton btnPrevious;
    public AppCompatTextView tvMessage, tvCancel, tvTimer;
    public ConstraintLayout clSnackbar;
    public DevicesViewModel devicesViewModel;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    /**
     * Type 0 uses setBuiltinOpenCloseSensorData, type 1 uses setUniversalOpenCloseSensorData, and
     * types 2 and 3 both use setBlindData, differing only in the category sent. Any other value
     * gets no step content, and Next does nothing.
     */
    public int deviceType;
    public String bridgeId = "";
    /**
     * Reset in onCreateView to "" for types 0 and 1, "Blind" for type 2 and "Shade" for type 3.
     * apiCallToNameDevice sends "sensor" in place of the empty value.
     */
    public String mDeviceCategory = "";
    public ImageView ivImage;
    /**
     * Only the pairing step creates this countdown, so it is null on other steps; that is why
     * every cancel is guarded by a null check.
     */
    public CountDownTimer timeConter;
    public ImageView ivInfo;
    public View rootView;

    public CasementStepsFragment(int pos, int deviceType) {
        this.pos = pos;
        this.deviceType = deviceType;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        arguments.putInt("deviceType", deviceType);
        setArguments(arguments);
    }

    /**
     * The system recreates fragments with this no-argument constructor. onCreateView then takes pos
     * and deviceType from the arguments.
     */
    public CasementStepsFragment() {
    }

    /**
     * To call onNextbtnClick api(addDevice api) for naming device for any product
     */
    private void apiCallToNameDevice() {
        // apiCallToNameDevice checks for a connection before the loading dialog opens, so no
        // dialog is left open when offline.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        if (mDeviceCategory.equals("")) {
            mDeviceCategory = "sensor";
        }
        // The device type and product id come from ContentManager, not from this fragment's
        // deviceType field. The bridge id and bearer token come from SharedPreferenceUtils.
        devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()), SharedPreferenceUtils.getBridgeId(getActivity()),
                mDeviceCategory, ContentManager.getInstance().getDeviceType(), ContentManager.getInstance().getmProductId()).observe(this, new Observer<AddDeviceResponse>() {
            @Override
            public void onChanged(AddDeviceResponse response) {
                // The dialog is dismissed for every delivered value, null included, before the
                // response is examined.
                dialog.dismiss();
                if (response != null) {
                    // Only a 200 status with a non-null device id advances. A 200 with no id
                    // leaves the user on this step with no message. Any other status shows the
                    // server message if there is one.
                    if (response.getStatusCode() == 200) {
                        if (response.getDeviceid() != null) {
                            ContentManager.getInstance().setShowaddDeviceWindow(false);
                            // The stored id is what apiCallDeleteDevice later sends when pairing
                            // times out or is cancelled.
                            ContentManager.getInstance().setDeviceID(response.getDeviceid());
                            ContentManager.getInstance().setDeviceName(response.getDevicename());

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

    /*
     *
     * This observer observes the fcm response for adding device.
     * If successfull then the next step is loaded, otherwise a failure toast is shown.
     * */
    private void initObserver() {
        // The observer is tied to the view lifecycle, so it stops when this step's view is
        // destroyed. A LiveData observer is given the value already held when it starts, which is
        // why step 0 of every flow stores null first.
        ContentManager.getInstance().getmDeviceAddFcm().observe(getViewLifecycleOwner(), new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse response) {
                if (response != null) {

                    // matches treats "1" as a whole-string pattern, so only an action value of
                    // exactly "1" counts as paired.
                    if (response.getActionValue().matches("1")) {
                        // Cancelling here stops onFinish from later deleting a device that has
                        // just paired.
                        if (timeConter != null)
                            timeConter.cancel();

                        loadNextFragment();
                    } else {
                        // On any other action value the countdown keeps running. The user stays on
                        // the pairing step until a success value arrives or the timer ends.
                        Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * initialiazing the views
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
        // ivInfo is looked up in the activity's layout, not in rootView, and is hidden for every
        // step.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }

    /**
     * To load the CASEMENT window screen
     */
    private void loadCasementWindow() {
        // The flag is set before the new activity starts. apiCallToNameDevice clears the same flag
        // on a successful add.
        ContentManager.getInstance().setShowaddDeviceWindow(true);

        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        // The extra "ID" = 1 goes with the intent to ProductActivityDirect.
        intent.putExtra("ID", 1);
        startActivity(intent);
        // Finishing the current activity removes the guide, so Back cannot return to the success
        // step.
        getActivity().finish();
    }

    /**
     * Onclick listeners
     */
    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void loadFirstFragment() {
        // Step 0 is committed without addToBackStack, so Back from it leaves the guide rather than
        // going to an earlier step.
        Fragment nextFragment = new CasementStepsFragment(0, deviceType);
        FragmentManager fragmentManager = getFragmentManager();
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.llContainer, nextFragment, nextFragment.getTag() + 0);
        transaction.commit();
    }

    /**
     * to load next additon fragment
     */
    private void loadNextFragment() {
        // Each step reached through Next adds one back-stack entry. For example, Next on pos 2
        // commits pos 3 and pushes an entry, so Previous from pos 3 goes back to pos 2.
        Fragment nextFragment = new CasementStepsFragment(pos + 1, deviceType);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.llContainer, nextFragment, nextFragment.getTag() + pos);
        transaction.addToBackStack(nextFragment.getTag() + pos);
        transaction.commit();
    }

    /**
     * To set blinds related data
     */

    private void setBlindData() {
        // Blind and shade flow: steps 0–2 give instructions, step 3 is the timing notice (pressing
        // Next there calls the add API), step 4 pairs, and step 5 confirms success. A pos outside
        // 0–5 leaves the layout's defaults.
        switch (pos) {
            case 0:
                // clear any earlier pairing response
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
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                // During pairing both buttons are hidden and only the snackbar with its cancel
                // text and timer shows. Leaving this step depends on the observer, the countdown
                // or cancel.
                clSnackbar.setVisibility(View.VISIBLE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.blind_casement_window_step5));
                // The timer is started before initObserver, so timeConter is already set when a
                // success value arrives and can be cancelled.
                setCounter();
                // The flag stays set until the delete callback in apiCallDeleteDevice clears it.
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;

            case 5:
                tvMessage.setText(getString(R.string.txt_device_add_success));
                // On the success step Next is greyed but still visible. Pressing it reaches
                // loadCasementWindow through onClick.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));

                break;
        }
    }

    /**
     * To set Universal Open/Close data
     */
    private void setUniversalOpenCloseSensorData() {
        // Universal sensor flow: steps 0–1 give instructions, step 2 is the timing notice that
        // triggers the add API, step 3 pairs, and step 4 confirms success.
        switch (pos) {
            case 0:
                // clear any earlier pairing response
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
     * To set built-in open/close sensor data
     */

    private void setBuiltinOpenCloseSensorData() {

        // Built-in sensor flow: steps 0–4 give instructions, step 5 is the timing notice that
        // triggers the add API, step 6 pairs, and step 7 confirms success.
        switch (pos) {
            case 0:
                // clear any earlier pairing response
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);

                tvMessage.setText(getString(R.string.to_access_sensor));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.access_sensor));

                break;
            case 1:
                tvMessage.setText(getString(R.string.remove_sensor_from_window));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.remove_sensor));

                break;
            case 2:
                tvMessage.setText(getString(R.string.lift_up_corner));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.expose_battery));
                break;
            case 3:
                tvMessage.setText(getString(R.string.insert_sensor_back));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.insert_sensor));
                break;

            case 4:
                tvMessage.setText(getString(R.string.insert_sensor_5th_step));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.sensor_image_fifth_step));
                break;

            case 5:
                tvMessage.setText(getString(R.string.once_you_hit_next));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;

            case 6:
                tvMessage.setText(getString(R.string.unlock_and_then_lock));
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);

                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.lock_window));
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;

            case 7:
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
     * set counter
     */
    private void setCounter() {
        // The countdown lasts 2 * 60 * 1000 = 120000 ms and ticks once per second.
        timeConter = new CountDownTimer(2 * 60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Minutes are shown alongside the leftover seconds. At 95000 ms, toMinutes gives 1
                // and toSeconds gives 95, minus 60 leaves 35, so the timer shows "1 : 35 ". At
                // 65000 ms it shows "1 : 5 ", because the seconds are not padded.
                tvTimer.setText("" + String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // When the two minutes run out, the flow treats it as a failed pairing. Passing
                // false shows the "unable to pair" toast after the delete.
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    /*
     *
     * onclick listeners for add device fragment
     *
     * */

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnNext:

                // For each device type, one pos calls the add API and the last pos leaves the
                // guide. Every other pos falls through to loadNextFragment.
                switch (deviceType) {

                    case 0:
                        // For type 0, pos 5 is the step just before pairing. The step only
                        // advances once apiCallToNameDevice gets a 200 reply with a device id.
                        if (pos == 5) {

                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }

                            apiCallToNameDevice();
                            return;

                        } else if (pos == 7) {
                            loadCasementWindow();
                            return;

                        }
                        break;

                    case 1:
                        if (pos == 2) {

                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }

                            apiCallToNameDevice();
                            return;

                        } else if (pos == 4) {
                            loadCasementWindow();
                            return;
                        }
                        break;

                    case 2:
                    case 3:
                        if (pos == 3) {

                            if (!Utils.isOnline(getActivity())) {
                                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                                return;
                            }

                            apiCallToNameDevice();
                            return;

                        } else if (pos == 5) {
                            loadCasementWindow();
                            return;
                        }
                        break;

                    // For an unknown device type, Next returns without changing the step.
                    default:
                        return;

                }
                // Reached only by a break from the type switch, that is, ordinary instruction
                // steps.
                loadNextFragment();

                break;

            case R.id.btnPrevious:
                // Previous hands the work to the activity's Back handling instead of building a
                // fragment itself.
                getActivity().onBackPressed();

                break;


            case R.id.tvCancel:

                // Cancel deletes the device with true, so no failure toast follows the return to
                // step 0.
                apiCallDeleteDevice(true);
                break;

        }
    }

    /**
     * To call delete device Api(when the pairing timer finishes or the user cancels, the device is deleted
     * and the user is taken back to the first step to add the device again)
     */
    public void apiCallDeleteDevice(final boolean isFromCancel) {

        // When the fragment is no longer attached to an activity, for example if the countdown
        // ends after it has left, the call does nothing.
        if (getActivity() != null) {

            // The connection check comes before the timer is cancelled, so when offline a running
            // countdown keeps going.
            if (!Utils.isOnline(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                return;
            }

            if (timeConter != null) {
                timeConter.cancel();
            }
            final Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();

            // The device id sent is the one apiCallToNameDevice stored in ContentManager.
            deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                    ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(), false
                    , "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeviceDeleteResponse>() {
                @Override
                public void onChanged(DeviceDeleteResponse response) {

                    dialog.dismiss();
                    // Every delivered response, null included, clears the flag and unwinds to step
                    // 0. The response content is not examined.
                    ContentManager.getInstance().setmIsAddApiCalled(false);
                    loadFirstFragment();
                    // The failure toast is shown only on the timeout path.
                    if (!isFromCancel) {
                        Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                    }
                }
            });
        }
    }

    /*
     * onCreateView of the fragment
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both constructors store pos and deviceType in the arguments, so reading them here also
        // gives the right values to an instance the system has recreated.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
            deviceType = getArguments().getInt("deviceType");
        }

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);

        initViews();
        onclickListeners();
        // The view models are scoped to this step fragment, so each step instance gets its own.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);

        switch (deviceType) {

            case 0:

                if (pos == 7) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_casement_window));
                } else {
                    // The title shows a one-based step number and a total. For type 0 at pos 2,
                    // the arguments are 3 and 8. The success step uses the casement window title
                    // instead.
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 8));
                }

                mDeviceCategory = "";
                setBuiltinOpenCloseSensorData();

                break;

            case 1:

                if (pos == 4) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_casement_window));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 5));
                }

                mDeviceCategory = "";
                setUniversalOpenCloseSensorData();

                break;

            case 2:

                if (pos == 5) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_casement_window));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));
                }

                mDeviceCategory = "Blind";
                setBlindData();

                break;

            case 3:
                if (pos == 5) {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_casement_window));
                } else {
                    ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 6));

                }
                // Type 3 shows the same screens as type 2 and differs only in the category "Shade"
                // that is sent to the add API.
                mDeviceCategory = "Shade";
                setBlindData();

                break;

        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
