/*
 * Walks the user through a five-screen garage door pairing flow, using one instance of this
 * fragment per screen, chosen by pos from 0 to 4. Next adds a new instance for pos + 1 with a
 * back-stack entry, and Previous goes back through the activity. On step 2, Next first registers
 * the device through DevicesViewModel and stores its name and ids in the ContentManager singleton.
 * Step 3 runs a two-minute countdown while watching ContentManager's pairing LiveData, and a push
 * value of "1" advances to the success screen. Timer expiry or Cancel deletes the device through
 * DeviceDeleteViewModel and restarts at step 0, and Next on step 4 opens the product list.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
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
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceResponse;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteResponse;
import com.dralalor.android.addProduct.devices.viewmodel.DevicesViewModel;
import com.dralalor.android.addProduct.devices.viewmodel.deviceDelete.DeviceDeleteViewModel;
import com.dralalor.android.addProduct.selectYourProductList.SelectYourProductListFragment;
import com.dralalor.android.fcm.DeviceAddFCMResponse;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.concurrent.TimeUnit;

public class GarageDoorStepsFragment extends Fragment
        implements View.OnClickListener {

    public static final String TAG = "GarageDoorStepsFragment";

    public View rootView;

    public ConstraintLayout clSnackbar;
    public ImageView ivImage, ivInfo;

    /**
     * Current step, 0 to 4. Every branch in setGarageDoorSensorData and onClick keys off this
     * value.
     */
    public int pos = 0;
    public DevicesViewModel devicesViewModel;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public String bridgeId = "";
    public AppCompatButton btnNext, btnPrevious;
    public AppCompatTextView tvMessage, tvTimer, tvCancel;
    /**
     * Two-minute pairing countdown, created only at step 3. It is cancelled on successful pairing
     * and before a delete request is sent.
     */
    public CountDownTimer timeConter;
    public int deviceType;

    public GarageDoorStepsFragment() {
    }

    /**
     * pos is also kept in the arguments bundle, so an instance the system recreates through the
     * no-arg constructor keeps its step.
     */
    public GarageDoorStepsFragment(int pos) {
        this.pos = pos;
        // Kept as an argument too: the system hands it back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the field, so an instance built with the pos constructor and one the
        // system recreates end up on the same step.
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
        }
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);

        initViews();
        onclickListeners();

        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = ViewModelProviders.of(this).get(DeviceDeleteViewModel.class);

        //Add product title in Content Manager class
        if (pos == 4) {
            // The success screen gets the plain product title. Other steps format the step title
            // with pos + 1 and a total of 5, so pos 2 passes 3 and 5.
            ContentManager.getInstance().setProductAppTitle(getString(R.string.garage_door));
        } else {
            ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps,
                    pos + 1, 5));
        }
        // Runs after initViews because every case writes into the views looked up there.
        setGarageDoorSensorData();

        return rootView;
    }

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
        // on every step of this flow.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void setGarageDoorSensorData() {
        // Configures the screen for the current step. A value outside 0 to 4 matches no case and
        // leaves the layout as inflated.
        switch (pos) {
            case 0:
                //clear the saved pairing response
                ContentManager.getInstance().saveAddDeviceFcmResponse(null);

                tvMessage.setText(getString(R.string.txt_instruction_garage_door_step1));
                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.garage_door_step1));
                break;

            case 1:
                tvMessage.setText(getString(R.string.txt_instruction_garage_door_step2));

                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.garage_door_step2));
                break;

            case 2:
                // Step 2 shows the minutes image. Its Next sends the add-device request in onClick
                // rather than moving on directly.
                tvMessage.setText(getString(R.string.txt_instruction_built_in_open_close_ed_with_multipoint_step5));

                btnNext.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.minutes));
                break;

            case 3:
                tvMessage.setText(getString(R.string.txt_instruction_garage_door_step4));

                // Both navigation buttons are hidden while waiting, so this screen moves on
                // through a pairing push, timer expiry or Cancel rather than Next or Previous.
                btnNext.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                clSnackbar.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.garage_door_step4));

                // The timer, the add flag and the observer are started together each time step 3's
                // view is created. The add flag is cleared again in apiCallDeleteDevice's reply.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;

            case 4:
                tvMessage.setText(getString(R.string.txt_sensor_successfully_paired));

                // On the success screen Next leads to the product list, because onClick routes pos
                // 4 to loadGarageDoorPoint.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));

                break;
        }
    }

    /**
     * click listeners implementation
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // Only step 2 needs the network here, because its Next registers the device
                // through the add-device request before advancing.
                if (pos == 2) {
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    } else {
                        apiCallToNameDevice();
                    }
                } else if (pos == 4) {
                    //goto product list screen
                    loadGarageDoorPoint();
                } else {
                    //goto next screen
                    loadNextFragment();
                }
                break;

            case R.id.btnPrevious:
                // Goes back through the activity's Back handling rather than building a fragment
                // for pos - 1.
                getActivity().onBackPressed();
                break;

            // Passing true marks a user cancel, which suppresses the unable-to-pair toast that
            // timer expiry shows.
            case R.id.tvCancel:
                //api call for Delete Device
                apiCallDeleteDevice(true);
                break;
        }
    }

    private void apiCallToNameDevice() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // The loading dialog is dismissed in the observer for every emitted value, including null.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        // Sends the bearer token, the stored bridge id and the fixed name "Garage Door", together
        // with the device type kept in ContentManager.
        devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()),
                SharedPreferenceUtils.getBridgeId(getActivity()), "Garage Door",
                ContentManager.getInstance().getDeviceType(), null)
                .observe(this, new Observer<AddDeviceResponse>() {
                    @Override
                    public void onChanged(AddDeviceResponse addDeviceResponse) {
                        dialog.dismiss();
                        if (addDeviceResponse != null) {
                            // A 200 reply advances only when it carries a device id, whose value
                            // apiCallDeleteDevice later reads back from ContentManager. Any other
                            // status shows the server message when there is one and stays on step
                            // 2.
                            if (addDeviceResponse.getStatusCode() == 200) {
                                //show next fragment

                                if (addDeviceResponse.getDeviceid() != null) {
                                    ContentManager.getInstance().setShowaddDeviceWindow(false);
                                    ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                                    ContentManager.getInstance().setDeviceID(addDeviceResponse.getDeviceid());
                                    ContentManager.getInstance().setProductID(addDeviceResponse.getProductid());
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
    }

    /**
     * Load First Fragment
     */
    private void loadFirstFragment() {
        //call first fragment
        FragmentManager frg = getFragmentManager();
        Fragment fg = new GarageDoorStepsFragment(0);
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            frg.popBackStack();
        }
        FragmentTransaction ft = frg.beginTransaction();
        // The new fragment has no tag until it is added, so getTag() returns null. The tag and
        // back-stack name therefore become "null" plus pos, for example "null3" when restarting
        // from step 3.
        ft.add(R.id.llContainer, fg, fg.getTag() + pos);
        ft.addToBackStack(fg.getTag() + pos);
        ft.commit();
    }

    /**
     * Load Next Fragment
     */
    private void loadNextFragment() {
        //call Next fragment
        FragmentManager frg = getFragmentManager();
        // Each step is added over the previous one rather than replacing it, with a back-stack
        // entry so that Back removes it again. From step 1 the entry name is "null1".
        Fragment fg = new GarageDoorStepsFragment(pos + 1);
        FragmentTransaction ft = frg.beginTransaction();
        ft.add(R.id.llContainer, fg, fg.getTag() + pos);
        ft.addToBackStack(fg.getTag() + pos);
        ft.commit();
    }

    /**
     * Load GarageDoor Point fragment
     */
    private void loadGarageDoorPoint() {
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        FragmentManager frg = getFragmentManager();
        // Added with a back-stack entry like the steps, so the step screens stay underneath it in
        // the container.
        Fragment fg = new SelectYourProductListFragment(true, 1);
        FragmentTransaction ft = frg.beginTransaction();
        ft.add(R.id.llContainer, fg, fg.getTag());
        ft.addToBackStack(fg.getTag());
        ft.commit();
    }

    /**
     * Timer_count down
     */
    private void setCounter() {
        // Runs for 120000 ms with a tick every 1000 ms, giving about 120 ticks before onFinish.
        timeConter = new CountDownTimer(120000, 1000) {
            public void onTick(long l) {
                Log.d(TAG, "onTick: ");
                // Shows minutes plus remaining seconds without zero padding. For l = 95000 the
                // values are 1 and 95 - 60 = 35, shown as "1 : 35 ", and l = 65000 shows "1 : 5 ".
                tvTimer.setText("" + String.format("%d : %d ",
                        TimeUnit.MILLISECONDS.toMinutes(l),
                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))
                ));
            }

            // Expiry without a successful pairing push deletes the device with flag false, so the
            // unable-to-pair toast appears.
            public void onFinish() {
                //api call for Delete Device
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    /**
     * Delete Device
     */
    public void apiCallDeleteDevice(final boolean flag) {
        // The timer is not tied to the fragment's lifecycle and can fire after it is detached.
        // With no activity, the call does nothing.
        if (getActivity() != null) {
            // The offline return comes before the timer is cancelled, so an offline Cancel tap
            // leaves the countdown running.
            if (!Utils.isOnline(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                return;
            }
            if (timeConter != null) {
                timeConter.cancel();
            }
            final Dialog progressDialog = Utils.showLoadingDialog(getActivity());
            progressDialog.show();

            // Deletes using the stored bridge id, the product id held in ContentManager and the
            // device id that apiCallToNameDevice saved on its 200 reply.
            deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                    ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<DeviceDeleteResponse>() {
                @Override
                public void onChanged(DeviceDeleteResponse deviceDeleteResponse) {
                    // Any reply, including null, clears the add flag and restarts the flow at step
                    // 0 in place of the failed attempt's steps.
                    progressDialog.dismiss();
                    ContentManager.getInstance().setmIsAddApiCalled(false);
                    loadFirstFragment();
                    if (!flag)
                        Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                }
            });
        }
    }

    /**
     * Observer implementation
     */
    private void initObserver() {
        // Observed with this fragment as the lifecycle owner, so pushes are delivered only while
        // step 3 is at least started.
        ContentManager.getInstance().getmDeviceAddFcm().observe(this, new Observer<DeviceAddFCMResponse>() {
            @Override
            public void onChanged(DeviceAddFCMResponse deviceAddFCMResponse) {
                if (deviceAddFCMResponse != null) {
                    // matches treats "1" as a regex over the whole string, so only an action value
                    // of exactly "1" counts as success. Any other value shows a toast and keeps
                    // waiting for the timer or another push.
                    if (deviceAddFCMResponse.getActionValue().matches("1")) {
                        // The timer is stopped before advancing so that its onFinish cannot delete
                        // the newly paired device.
                        if (timeConter != null) {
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
}
