/*
 * Lets the user set up a sliding patio door: it names the new product, lists unassigned devices
 * that fit it, and opens the setup steps for a chosen device type. On creation a flag in
 * ContentManager may open showDialog, whose submit adds the product through DevicesViewModel.
 * Tapping one of the five device tiles stores a device type in ContentManager and swaps in
 * SlidingPatioDoorStepsFragment. On resume, nameThisDeviceDialog may collect a device name, which
 * is then either synced for the current device or used to attach a tapped unassigned device to the
 * current product. State is shared through the ContentManager singleton (product and device ids,
 * the cached product list, and dialog and reload flags), and each successful device call ends in a
 * prompt asking whether to add another.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.appcompat.app.AlertDialog;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.adapter.UnAssignedListRecyclerViewAdapter;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncResponse;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceNameRequest;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceResponse;
import com.dralalor.android.addProduct.devices.viewmodel.DevicesViewModel;
import com.dralalor.android.addProduct.devices.viewmodel.deviceSync.DeviceSyncViewModel;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener, so all five device tiles reach the single onClick switch
 * below.
 */
public class SlidingPatioDoorFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public DevicesViewModel devicesViewModel;

    public ConstraintLayout cvBuiltInOpenCloseSensor, clUniversalOpenCloseSensor, clLockSensor, clBlinds, clShades;
    public RecyclerView rvUnAssigned;
    public AppCompatTextView tvAddUnassignedText;
    public View tvAddUnassignedBorderLine;


    public boolean productAddedFlag = false;
    /**
     * Holds the most recently created name dialog so onResume can tell whether one is already on
     * screen and avoid stacking a second copy.
     */
    private Dialog nameDeviceDialog;

    public SlidingPatioDoorFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_sliding_patio_door, container, false);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.sliding_patio_door));
        // The ViewModel is scoped to this fragment, so the same instance is returned for the
        // fragment's lifetime.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        initViews();
        onClickListeners();

        // apiCallToAddWindow clears this flag once a product is created, so returning to this
        // screen afterwards does not ask for a product name again.
        boolean showDialogStatus = ContentManager.getInstance().getAddDialogInCasementWindowStatus();

        if (showDialogStatus) {
            showDialog();
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the device-name dialog only when ContentManager requests it and no name dialog is
        // visible; a null field means none has been created yet. Empty name and id select the sync
        // mode, where the text is prefilled from ContentManager instead.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            nameThisDeviceDialog(false, "", "", ContentManager.getInstance().getDeviceType(), "");
        }
    }

    private void initViews() {
        cvBuiltInOpenCloseSensor = rootView.findViewById(R.id.cvBuiltInOpenCloseSensor);
        clUniversalOpenCloseSensor = rootView.findViewById(R.id.clUniversalOpenCloseSensor);
        clLockSensor = rootView.findViewById(R.id.cl_lock_sensor);
        clBlinds = rootView.findViewById(R.id.clBlinds);
        clShades = rootView.findViewById(R.id.clShades);
        rvUnAssigned = rootView.findViewById(R.id.rvUnAssignedDevices);
        tvAddUnassignedText = rootView.findViewById(R.id.tvAddUnassignedText);
        tvAddUnassignedBorderLine = rootView.findViewById(R.id.add_unassigned_border);

        // SHOW INFO BUTTON
        ImageView ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.VISIBLE);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showInfoDialog(getActivity(), "info_key_device_sliding_patio_door");
            }
        });

        // The header text and divider stay visible only when at least one unassigned device
        // matches the current subcategory; otherwise no adapter is set.
        List<Devices> unAssignedList = getUnAssignedDeviceList();
        if (unAssignedList.size() > 0) {
            setAdapter(unAssignedList);
        } else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }


    }

    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clLockSensor.setOnClickListener(this);
        clBlinds.setOnClickListener(this);
        clShades.setOnClickListener(this);
    }

    /**
     * Rebuilds the list from whatever is passed. The else branch also hides the RecyclerView,
     * which matters on refreshes after assignments have emptied a list that was shown earlier.
     */
    private void setAdapter(List<Devices> unAssignedList) {
        if (unAssignedList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvUnAssigned.setLayoutManager(linearLayoutManager);
            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);

            UnAssignedListRecyclerViewAdapter productRecyclerViewAdapter = new UnAssignedListRecyclerViewAdapter(getActivity(), unAssignedList);
            rvUnAssigned.setAdapter(productRecyclerViewAdapter);
            productRecyclerViewAdapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    // A tapped row opens the name dialog in unassigned mode, prefilled with that
                    // device's current name; the device type is passed as both the type and the
                    // category argument.
                    nameThisDeviceDialog(true, unAssignedList.get(position).getDevicename(), unAssignedList.get(position).getDeviceid(),
                            unAssignedList.get(position).getDevicetype(), unAssignedList.get(position).getDevicetype());
                }
            });

        } else {
            if (tvAddUnassignedText != null) {
                tvAddUnassignedText.setVisibility(View.GONE);
            }
            if (tvAddUnassignedBorderLine != null) {
                tvAddUnassignedBorderLine.setVisibility(View.GONE);
            }
            if (rvUnAssigned != null) {
                rvUnAssigned.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Has two modes. With isUnAssignedDevice true, the name comes from the arguments, submit calls
     * apiCallToAddUnAssignedDevice and cancel only refreshes the list. With false, the name comes
     * from ContentManager, submit syncs it for the current device, and cancel leaves for
     * HomeActivity.
     */
    public void nameThisDeviceDialog(boolean isUnAssignedDevice, String deviceName, String deviceId, String deviceType, String deviceCategory) {
        // A Dialog needs the activity context, so nothing is shown when the fragment is detached,
        // for example when a network callback arrives late.
        if (getActivity() == null) return;

        Dialog dialog = new Dialog(getActivity());
        // Recorded before showing so that onResume sees this dialog through isShowing().
        nameDeviceDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the submit and cancel buttons are the only ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_casement_window_name_device);
        AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);

        etProductName.setText(isUnAssignedDevice ? deviceName : ContentManager.getInstance().getDeviceName());
        // Puts the cursor after the prefilled text.
        etProductName.setSelection(etProductName.getText().toString().length());

        // The watcher is added after the prefill, so until the first edit the submit button keeps
        // whatever state the layout gives it.
        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only for 2 to 40 characters after trimming. For example, " a "
                // trims to "a" (length 1) and disables it, while "Door" (4) enables it. The early
                // return skips recolouring when it is already enabled.
                if (etProductName.getText().toString().trim().length() >= 2 && etProductName.getText().toString().trim().length() <= 40) {
                    if (tvSubmit.isEnabled())
                        return;
                    tvSubmit.setEnabled(true);
                    tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline check runs before dismissing, so the dialog and the typed text stay
                // in place when there is no connection.
                if (!Utils.isOnline(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    return;
                }
                // The dialog is closed before the request. The failure handlers build a fresh
                // dialog instead of reusing this one.
                if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                    dialog.dismiss();
                    if (isUnAssignedDevice) {
                        apiCallToAddUnAssignedDevice(etProductName.getText().toString().trim(), deviceId, deviceType, deviceCategory);
                    } else {
                        apiCallToDeviceNameSync(etProductName.getText().toString().trim());
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancelling in sync mode abandons the flow by starting HomeActivity and finishing
                // the host activity.
                if (!isUnAssignedDevice) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    setAdapter(getUnAssignedDeviceList());
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for the new product's name. The field is prefilled with the sliding patio door title, a
     * space and the number returned by Utils for "Sliding Patio Door"; if that number is 2, the
     * field ends in " 2".
     */
    public void showDialog() {
        if (getActivity() == null) return;

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_casement_window);
        AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        View view2 = dialog.findViewById(R.id.view2);
        tvTitle.setText(getString(R.string.sliding_patio_door));

        etProductName.setText(getString(R.string.sliding_patio_door) + " " + Utils.getHighestDefaultNumberOfProduct("Sliding Patio Door"));
        // The length filter applies to edits after it is set, so typed names are capped at 21
        // characters and the watcher's 40-character ceiling is never reached by typing.
        etProductName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
        etProductName.setSelection(etProductName.getText().length());

        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etProductName.getText().toString().trim().length() >= 2 && etProductName.getText().toString().trim().length() <= 40) {
                    // Unlike the name dialog's watcher, this one resets the colour on every valid
                    // edit, even when submit is already enabled.
                    if (!tvSubmit.isEnabled())
                        tvSubmit.setEnabled(true);
                    tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                } else {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isOnline(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    return;
                }
                if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                    dialog.dismiss();
                    apiCallToAddWindow(etProductName.getText().toString().trim());
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel backs out of this screen through the activity's back handling, with no
                // product created.
                getActivity().onBackPressed();
            }
        });


        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // stepType goes to the steps fragment as its page type: 0 built-in, 1 universal, 2 lock
        // sensor, 3 blinds, 4 shades. The Blind and Shade literals match the device type strings
        // that getUnAssignedDeviceList compares against.
        int stepType = 0;//0 for builtin; 1 for universal open closer,2 for lock sensor

        switch (v.getId()) {
            case R.id.cvBuiltInOpenCloseSensor:
                stepType = 0;
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));
                break;
            case R.id.clUniversalOpenCloseSensor:
                stepType = 1;
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));
                break;
            case R.id.cl_lock_sensor:
                stepType = 2;
                ContentManager.getInstance().setDeviceType(getString(R.string.lock_sensor));
                break;
            case R.id.clBlinds:
                stepType = 3;
                ContentManager.getInstance().setDeviceType("Blind");
                break;
            case R.id.clShades:
                stepType = 4;
                ContentManager.getInstance().setDeviceType("Shade");
                break;
            // Clicks from any other view are ignored, and no fragment is opened.
            default:
                return;
        }
        openSlidingPatioDoorStepsFragment(stepType);
    }

    private void openSlidingPatioDoorStepsFragment(int pageType) {
        Fragment fragment = new SlidingPatioDoorStepsFragment(0, pageType);
        FragmentManager fragmentManager = getFragmentManager();
        // getFragmentManager() is null when the fragment is not attached; the method throws rather
        // than trying to commit.
        if (fragmentManager == null) throw new NullPointerException();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // getTag() of a fragment not yet added is null, so the transaction and the back-stack
        // entry are untagged. Adding to the back stack lets back navigation return to this list.
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }

    /**
     * Called after the naming dialog closes, so it checks connectivity again before sending the
     * stored token as a Bearer header.
     */
    private void apiCallToAddWindow(String deviceName) {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());

        // The loading dialog stays up until the LiveData delivers its first value to the observer.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        devicesViewModel.addProduct(bridgeId,
                ContentManager.getInstance().getCategoryName(),
                deviceName,
                ContentManager.getInstance().getSubCategoryName(),
                false,
                "Bearer " + token).observe(this, new Observer<AddProductResponse>() {
            @Override
            public void onChanged(AddProductResponse addProductResponse) {
                dialog.dismiss();
                // A null response only removes the loading dialog; the naming dialog is not
                // reopened.
                if (addProductResponse == null) {
                    return;
                }
                // Success requires status 200 and a non-empty product id. It clears the add-dialog
                // flag, stores the id, records the product through Utils, marks the product list
                // for reload, and returns before showDialog.
                if (addProductResponse.getStatusCode() == 200) {
                    // A 200 with a null product id returns here without reopening the naming
                    // dialog.
                    if (addProductResponse.getProductid() == null) return;
                    if (!TextUtils.isEmpty(addProductResponse.getProductid())) {

                        ContentManager.getInstance().showAddDialogInCasementWindow(false);
                        Toast.makeText(getActivity(), new StringBuilder("").append(addProductResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                        ContentManager.getInstance().setProductID(addProductResponse.getProductid());
                        Utils.addProduct(addProductResponse.getProductid(), deviceName, ContentManager.getInstance().getCategoryName(), ContentManager.getInstance().getSubCategoryName());
                        Utils.addProduct(addProductResponse.getProductid(), deviceName, ContentManager.getInstance().getCategoryName(), ContentManager.getInstance().getSubCategoryName());
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        return;
                    } else {
                        if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                            Toast.makeText(getActivity(), new StringBuilder("").append(addProductResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                        Utils.showToast(getActivity(), new StringBuilder("").append(addProductResponse.getMessage()).toString());
                    }
                }
                // Reached for a non-200 status or an empty product id: after any message is shown,
                // the naming dialog reopens so the user can retry.
                showDialog();

            }
        });
    }

    /**
     * Depends on ContentManager already holding the product id and device id from earlier steps;
     * only the new name comes from the dialog.
     */
    private void apiCallToDeviceNameSync(String deviceName) {
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();
        String deviceId = ContentManager.getInstance().getDeviceID();

        DeviceSyncRequest deviceSyncRequest = new DeviceSyncRequest();
        deviceSyncRequest.setDeviceId(deviceId);
        deviceSyncRequest.setProductid(productId);
        deviceSyncRequest.setBridgeid(bridgeId);
        deviceSyncRequest.setDevicename(deviceName);


        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        ViewModelProviders.of(this).get(DeviceSyncViewModel.class).deviceSync(deviceSyncRequest, false, "Bearer " + token).observe(this, new Observer<DeviceSyncResponse>() {
            @Override
            public void onChanged(DeviceSyncResponse deviceSyncResponse) {
                dialog.dismiss();
                // A null response leaves nothing open, neither the prompt nor the name dialog.
                if (deviceSyncResponse != null) {
                    if (deviceSyncResponse.getStatusCode() == 200) {
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);

                        // After a successful rename the user is asked whether to add another
                        // device.
                        showRetryDialog();
                    } else {
                        // The name dialog reopens only when the failure carries a message; a
                        // failure without one leaves the screen with no dialog.
                        if (deviceSyncResponse.getMessage() != null) {
                            Utils.showToast(getActivity(), deviceSyncResponse.getMessage());
                            nameThisDeviceDialog(false, "", "", ContentManager.getInstance().getDeviceType(), "");
                        }
                    }
                }
            }
        });
    }

    /**
     * method to call add unassigned device API
     */
    private void apiCallToAddUnAssignedDevice(String deviceName, String deviceId, String deviceType, String deviceCategory) {
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();

        UnAssignedAddDeviceNameRequest request = new UnAssignedAddDeviceNameRequest();
        request.setProductid(productId);
        request.setBridgeid(bridgeId);
        request.setDevicename(deviceName);
        request.setDevicecategory(deviceName);


        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The ViewModel takes the fields as separate arguments: bridge, category, type, product
        // id, name and device id.
        ViewModelProviders.of(this).get(DevicesViewModel.class).unAssignedAddDevice(false, "Bearer " + token,
                bridgeId, deviceCategory, deviceType, productId, deviceName, deviceId).observe(this, new Observer<UnAssignedAddDeviceResponse>() {
            @Override
            public void onChanged(UnAssignedAddDeviceResponse unAssignedAddDeviceResponse) {
                dialog.dismiss();
                if (unAssignedAddDeviceResponse != null) {
                    // Order matters on success. updateProductList moves the device out of the
                    // cached unassigned group first, so the following setAdapter no longer lists
                    // it and hides the section once it is empty.
                    if (unAssignedAddDeviceResponse.getStatusCode() == 200) {

                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        updateProductList(productId, deviceId);
                        setAdapter(getUnAssignedDeviceList());
                        showRetryDialog();
                    } else {
                        if (unAssignedAddDeviceResponse.getMessage() != null) {
                            Utils.showToast(getActivity(), unAssignedAddDeviceResponse.getMessage());
                            // A failure with a message reopens the naming dialog with the typed
                            // name. It is opened in the unassigned-device mode, so cancelling from
                            // it only refreshes the list.
                            nameThisDeviceDialog(true, deviceName, deviceId, deviceType, deviceCategory);
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves a device in the cached list. The unassigned group is found by an empty product id
     * only, while getUnAssignedDeviceList also requires the name Unassigned. The device with a
     * matching id is removed there and appended to every entry whose id equals productId, and the
     * list is saved back.
     */
    private void updateProductList(String productId, String deviceId) {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        // If no device matches deviceId, this freshly created empty Devices object is what gets
        // appended to the target product.
        Devices devices = new Devices();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductid().equals("")) {
                for (int j = 0; j < productList.get(i).getDevices().size(); j++) {
                    if (productList.get(i).getDevices().get(j).getDeviceid().equals(deviceId)) {
                        devices = productList.get(i).getDevices().get(j);
                        productList.get(i).getDevices().remove(productList.get(i).getDevices().get(j));
                    }
                }
            }
        }
        for (Datum datum : productList) {
            if (datum.getProductid().equals(productId)) {
                datum.getDevices().add(devices);
            }
        }
        ContentManager.getInstance().saveProductList(productList);
    }

    /**
     * Returns devices from the cached group named Unassigned with an empty product id, filtered by
     * the current subcategory: the subcategory name maps to a number, and the number selects the
     * allowed device types.
     */
    private List<Devices> getUnAssignedDeviceList() {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        List<Devices> unAssignedDevicesList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductname().equals("Unassigned") && productList.get(i).getProductid().equals("")) {

                for (Devices devices : productList.get(i).getDevices()) {
                    // Must be non-null: a switch on a null String throws NullPointerException. An
                    // unrecognised name keeps -1, which matches no case, so no device is added.
                    String subCategoryName = ContentManager.getInstance().getSubCategoryName();
                    int categoryNumber = -1;//for default
                    switch (subCategoryName) {
                        case "Casement Window":
                            categoryNumber = 0;
                            break;
                        case "Hung Window":
                            categoryNumber = 1;
                            break;
                        case "Sliding Patio Door":
                            categoryNumber = 2;
                            break;
                        case "Hinged Patio Door":
                            categoryNumber = 3;
                            break;
                        case "Entry Door with Deadbolt":
                            categoryNumber = 4;
                            break;
                        case "Entry Door with Multipoint":
                            categoryNumber = 5;
                            break;
                    }

                    // For example, Sliding Patio Door maps to 2, which allows both open/close
                    // sensors, Blind, Shade and Lock Sensor. Entry Door with Deadbolt maps to 4,
                    // which drops Blind and Shade but keeps the lock sensor.
                    switch (categoryNumber) {
                        case 0:
                        case 1:
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")) {
                                unAssignedDevicesList.add(devices);
                            }
                            break;
                        case 2:
                        case 3:
                            if (devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade") || devices.getDevicetype().equals("Lock Sensor")) {
                                unAssignedDevicesList.add(devices);
                            }
                            break;
                        case 4:
                        case 5:
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Lock Sensor")) {
                                unAssignedDevicesList.add(devices);
                            }
                            break;
                    }

                }
            }
        }


        return unAssignedDevicesList;
    }

    /**
     * Asks whether to add another. Yes refreshes the unassigned list and stays on this screen; No
     * starts HomeActivity and finishes the host activity. The AlertDialog keeps its default
     * cancelable setting, so back dismisses it without running either action.
     */
    private void showRetryDialog() {
        if (getActivity() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // dialog message
        builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setAdapter(getUnAssignedDeviceList());
                dialog.dismiss();

            }
        });

        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        builder.show();
    }
}
