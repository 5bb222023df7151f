/*
 * Runs a five-step wizard for pairing a Universal open/close sensor. Each instance shows one step,
 * given by pos (0 to 4), and is stacked over the previous step with add() and a back-stack entry.
 * Next on step 2 registers the device through DevicesViewModel and stores its name, id and product
 * id in the ContentManager singleton. Step 3 then starts a two-minute countdown and watches
 * ContentManager's pairing LiveData: an action value of "1" moves on to step 4, whose Next opens
 * the product list. A timeout or Cancel deletes the device with the stored ids and restarts at
 * step 0.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.devices.viewmodel.DevicesViewModel;
import com.dralalor.android.addProduct.devices.viewmodel.deviceDelete.DeviceDeleteViewModel;
import com.dralalor.android.addProduct.selectYourProductList.SelectYourProductListFragment;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.concurrent.TimeUnit;

public class UniversalStepsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "MultiPointEntryDoorStep";
    public ImageView ivImage;
    public AppCompatButton btnNext, btnPrevious;
    public View rootView;
    public AppCompatTextView tvMessage;
    /**
     * Step index from 0 to 4; setUniversalData and onClick choose each step's content and Next
     * behaviour from it.
     */
    public int pos = 0;
    public DevicesViewModel devicesViewModel;
    public AppCompatTextView tvTimer, tvCancel;
    public CountDownTimer timeConter;
    public ConstraintLayout clSnackbar;
    public DeviceDeleteViewModel deviceDeleteViewModel;
    public ImageView ivInfo;
    public String bridgeId = "";

    public UniversalStepsFragment(int pos) {
        this.pos = pos;
        // Kept as an argument too: the system hands it back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        setArguments(arguments);
    }

    /**
     * Leaves pos at 0, the first step, unless the arguments of a recreated instance hold another.
     */
    public UniversalStepsFragment() {

    }

    /**
     * Reads pos back from the arguments first, so a recreated instance shows the same step, and
     * only then inflates the view and fills it for that step.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            pos = getArguments().getInt("pos");
        }

        rootView = inflater.inflate(R.layout.fragment_device_add_steps, container, false);
        initViews();
        onclickListeners();
        devicesViewModel = new ViewModelProvider(this).get(DevicesViewModel.class);
        deviceDeleteViewModel = new ViewModelProvider(this).get(DeviceDeleteViewModel.class);
        // Step 4 shows the plain Universal title. The other steps pass pos + 1 and 5 to the
        // step-title string, so step 1 passes 2 and 5.
        if (pos == 4) {
            ContentManager.getInstance().setProductAppTitle(getString(R.string.universal));
        } else {
            ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_device_add_steps, pos + 1, 5));
        }
        setUniversalData();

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
        clSnackbar=rootView.findViewById(R.id.clSnackbar);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        // The info icon belongs to the activity's layout, not this fragment's, and is hidden on
        // every step.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);
    }


    private void onclickListeners() {
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Next depends on the step. Step 2 registers the device, and only a successful response
        // moves on. Step 4 leaves the wizard for the product list. Every other step just adds the
        // following step.
        switch (v.getId()) {
            case R.id.btnNext:
                if (pos == 2) {
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(),getString(R.string.toast_no_internet_access));
                        return;
                    }
                    apiCallToNameDevice();
                } else if (pos == 4 ) {
                    loadUniversal();
                }
                else {
                    loadNextFragment();
                }
                break;
            case R.id.btnPrevious:
                // Steps are stacked with add(), so popping this step's back-stack entry shows the
                // previous step again.
                getActivity().onBackPressed();
                break;
            case R.id.tvCancel:
                apiCallDeleteDevice(true);
                break;
        }

    }


    private void loadNextFragment() {
        // The new step is added rather than replacing this one, so this step's view and observers
        // stay alive underneath.
        Fragment fragment = new UniversalStepsFragment(pos + 1);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The new fragment has no tag before it is added, so getTag() gives null. The tag and
        // back-stack name therefore come out as "null" followed by the current step, e.g. "null2"
        // when leaving step 2.
        fragmentTransaction.add(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    private void loadFirstFragment() {
        Fragment fragment = new UniversalStepsFragment(0);
        // This attempt pushed one back-stack entry per step after step 0. They are popped, so
        // neither Back nor the old steps' observers bring them back.
        for (int i = 0; i < pos; i++) {
            getFragmentManager().popBackStack();
        }
        // popBackStack only enqueues its pops, and this commit is enqueued after them, so the pops
        // run before the fresh step 0 is added.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.llContainer, fragment, fragment.getTag() + pos);
        fragmentTransaction.addToBackStack(fragment.getTag() + pos);
        fragmentTransaction.commit();
    }

    private void loadUniversal() {
        // Sets the shared ContentManager flag before opening the product list; a successful add at
        // step 2 sets the same flag to false.
        ContentManager.getInstance().setShowaddDeviceWindow(true);
        Fragment fragment = new SelectYourProductListFragment(true, 2);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.llContainer, fragment, fragment.getTag());
        fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commit();
    }


    /**
     * Runs the same connectivity check again because it is a separate method. The lifecycle-bound
     * observer handles the response.
     */
    private void apiCallToNameDevice() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(),getString(R.string.toast_no_internet_access));
            return;
        }
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The device is registered under the bridge id from preferences, with the fixed name
        // "Universal" and the device type held in ContentManager.
        devicesViewModel.addDevice(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()),
                SharedPreferenceUtils.getBridgeId(getActivity()), "Universal", ContentManager.getInstance().getDeviceType(),
                null).observe(this, addDeviceResponse -> {
            dialog.dismiss();
            // A null response, or a 200 without a device id, only closes the dialog and leaves the
            // user on step 2.
            if (addDeviceResponse != null) {
                if (addDeviceResponse.getStatusCode() == 200) {
                    if (addDeviceResponse.getDeviceid() != null) {
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setDeviceName(addDeviceResponse.getDevicename());
                        // apiCallDeleteDevice later reads the device id and product id stored here
                        // to remove this device if pairing fails.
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
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown once the view is gone, so onFinish cannot delete the device or write
        // to tvTimer after that point.
        if (timeConter != null) {
            timeConter.cancel();
        }
        super.onDestroyView();
    }

    // Two-minute pairing window; when it runs out the half-added device is deleted again.
    private void setCounter() {
        // Ticks once a second and calls onFinish after 120000 ms, i.e. two minutes.
        timeConter = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: ");
                // Shows whole minutes and the remaining seconds without zero padding. For 95000 ms
                // left, toMinutes gives 1 and 95 - 60 gives 35, so the text is "1 : 35 ". For
                // 65000 ms it is "1 : 5 ".
                tvTimer.setText("" + String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                apiCallDeleteDevice(false);
            }
        }.start();
    }

    private void setUniversalData() {
        switch (pos) {
            case 0:
                // Each attempt starts by setting the stored pairing response to null; the step-3
                // observer skips null values.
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
                // Only step 3 starts the countdown, sets the add-called flag and starts observing
                // the pairing result; the delete response clears the flag again.
                setCounter();
                ContentManager.getInstance().setmIsAddApiCalled(true);
                initObserver();
                break;
            case 4:
                tvMessage.setText(getString(R.string.txt_device_add_success));
                // The finishing step greys Next, which here opens the product list instead of
                // another step.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorLiteGray));
                btnNext.setVisibility(View.VISIBLE);
                clSnackbar.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
                ivImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
        }
    }

    private void initObserver() {

        ContentManager.getInstance().getmDeviceAddFcm().observe(this, fcmResponse -> {
            if (fcmResponse != null) {
                // matches() needs the whole string to fit the pattern, so only exactly "1" counts
                // as paired; any other value shows the failure toast and leaves the countdown
                // running.
                if (fcmResponse.getActionValue().matches("1")) {
                    if (timeConter != null) {
                        timeConter.cancel();
                    }
                    loadNextFragment();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_msg_failed_to_pair), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }


    /**
     * When isFromCancel is true (Cancel link), no toast is shown. After any delete response, the
     * flag is reset and a fresh step 0 is added in place of the failed attempt's steps. If
     * offline, nothing is deleted and the screen stays where it is.
     */
    public void apiCallDeleteDevice(boolean isFromCancel) {
        // Does nothing once the fragment has no activity, so a late timer finish does not reach
        // getActivity-based calls.
        if (getActivity() != null) {
            if (!Utils.isOnline(getActivity())) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                return;
            }
            if (timeConter != null) {
                timeConter.cancel();
            }
            Dialog dialog = Utils.showLoadingDialog(getActivity());
            dialog.show();
            // Deletes the device using the bridge id from preferences and the product and device
            // ids that the step-2 add stored in ContentManager.
            deviceDeleteViewModel.deleteDevice(SharedPreferenceUtils.getBridgeId(getActivity()),
                    ContentManager.getInstance().getmProductId(), ContentManager.getInstance().getDeviceID(),
                    false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this,
                    deviceDeleteResponse -> {
                dialog.dismiss();
                ContentManager.getInstance().setmIsAddApiCalled(false);
                // Any response, success or not, resets the flag and restarts the wizard: from step
                // 3, loadFirstFragment pops three entries before adding step 0.
                loadFirstFragment();
                if (!isFromCancel) {
                    Utils.showToast(getActivity(), getString(R.string.txt_unable_to_pair_device));
                }
            });
        }
    }


}
