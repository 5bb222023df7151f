/*
 * Lets the user create a casement-window product and then attach devices to it, with all shared
 * state held in the ContentManager singleton. On creation the fragment may ask for a product name
 * (showDialog), which posts it through apiCallToAddWindow and stores the returned product id.
 * Tapping one of four device tiles records a device type and pushes CasementStepsFragment.
 * Alternatively, an unassigned device from the cached product list can be picked, named and
 * attached through apiCallToAddUnAssignedDevice. When a flag is set on resume, a naming dialog
 * renames the device already in ContentManager through apiCallToDeviceNameSync. Both device paths
 * end in a dialog offering to add another product or return home.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Every screen change and network call here reads or writes the ContentManager singleton, so
 * values such as the product id, device id and sub-category must already be set there before the
 * matching dialog or call runs.
 */
public class CasementWindowFragment extends Fragment implements View.OnClickListener {

    public ImageView ivInfo;
    public ConstraintLayout clShades, clBlinds, cvBuiltInOpenCloseSensor;
    public ConstraintLayout clUniversalOpenCloseSensor;
    public View rootView;
    public boolean productAddedFlag = false;
    public RecyclerView rvUnAssigned;

    public AppCompatTextView tvAddUnassignedText;
    public DevicesViewModel devicesViewModel;
    public View tvAddUnassignedBorderLine;
    /**
     * Holds the most recent device-naming dialog so that onResume can tell whether one is still on
     * screen before opening another.
     */
    private Dialog nameDeviceDialog;

    public CasementWindowFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_casement_window, container, false);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.casement_window));

        // ViewModelProviders.of(this) scopes the view model to this fragment, so later lookups of
        // the same class in this fragment get this same instance.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);

        // Views must be looked up before onClickListeners runs, because that method dereferences
        // the tile fields that initViews assigns.
        initViews();
        onClickListeners();

        // This flag is cleared only after the product is created successfully in
        // apiCallToAddWindow, so a later return to this screen does not ask for the product name
        // again.
        if (ContentManager.getInstance().getAddDialogInCasementWindowStatus()) {
            showDialog();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isShowing check stops a second naming dialog from stacking on top of one the user
        // has not yet answered. This covers both a dialog opened earlier on resume and one
        // reopened after a failed sync.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            nameThisDeviceDialog(false, "", "", "", "");
        }
    }

    /**
     * Replaces the llContainer content with the step screen for the chosen device, where the index
     * is 0 for built-in sensor, 1 for universal sensor, 2 for blind and 3 for shade. Because the
     * transaction is added to the back stack, pressing Back returns to this fragment.
     */
    private void openCasementStepsFragment(int casementSteps) {
        Fragment casementStepsFragment = new CasementStepsFragment(0, casementSteps);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, casementStepsFragment,
                casementStepsFragment.getTag());
        fragmentTransaction.addToBackStack(casementStepsFragment.getTag());
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvBuiltInOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));

                openCasementStepsFragment(0);
                break;
            case R.id.clUniversalOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));

                openCasementStepsFragment(1);
                break;
            case R.id.clBlinds:
                // The literal strings "Blind" and "Shade" here match the device-type strings that
                // getUnAssignedDeviceList compares against.
                ContentManager.getInstance().setDeviceType("Blind");
                openCasementStepsFragment(2);
                break;
            case R.id.clShades:
                ContentManager.getInstance().setDeviceType("Shade");
                openCasementStepsFragment(3);
                break;
        }
    }

    /**
     * Asks whether to add another product. Yes only closes the alert and leaves the user on this
     * screen. No opens HomeActivity and finishes the current activity.
     */
    private void showRetryDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));

            builder.setPositiveButton(getString(R.string.txt_alert_button_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(getString(R.string.txt_alert_button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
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

    /**
     * Attaches an unassigned device to the product whose id is in ContentManager. On status 200
     * the device is moved in the cached list and the list is redrawn. On an error that carries a
     * message, the naming dialog is reopened with the submitted name so the user can retry.
     */
    private void apiCallToAddUnAssignedDevice(String deviceName, String deviceId,
                                              String deviceType, String deviceCategory) {
        String authToken =
                SharedPreferenceUtils.getToken(getActivity());
        String bridgeId =
                SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();

        UnAssignedAddDeviceNameRequest unAssignedAddDeviceNameRequest =
                new UnAssignedAddDeviceNameRequest();
        unAssignedAddDeviceNameRequest.setProductid(productId);
        unAssignedAddDeviceNameRequest.setBridgeid(bridgeId);
        unAssignedAddDeviceNameRequest.setDevicename(deviceName);
        unAssignedAddDeviceNameRequest.setDevicecategory(deviceName);

        // The loading dialog is dismissed as soon as any response arrives, including a null one. A
        // null response leaves no toast and no reopened dialog.
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        DevicesViewModel devicesViewModel =
                ViewModelProviders.of(this).get(DevicesViewModel.class);
        devicesViewModel.unAssignedAddDevice(false, "Bearer " + authToken, bridgeId,
                deviceCategory, deviceType, productId, deviceName, deviceId)
                .observe(this, new Observer<UnAssignedAddDeviceResponse>() {
                    @Override
                    public void onChanged(UnAssignedAddDeviceResponse unAssignedAddDeviceResponse) {
                        dialog.dismiss();
                        if (unAssignedAddDeviceResponse != null) {
                            if (unAssignedAddDeviceResponse.getStatusCode() == 200) {
                                // Clearing the add-device flag and setting the reload flag
                                // together tell other screens that the product list on the server
                                // has changed.
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setReloadProductListStatus(true);
                                // updateProductList must run before getUnAssignedDeviceList, so
                                // the rebuilt list no longer contains the device that was just
                                // assigned.
                                updateProductList(productId, deviceId);
                                setAdapter(getUnAssignedDeviceList());
                                showRetryDialog();
                            } else {
                                if (unAssignedAddDeviceResponse.getMessage() != null) {
                                    Utils.showToast(getActivity()
                                            , unAssignedAddDeviceResponse.getMessage());
                                    nameThisDeviceDialog(true, deviceName,
                                            deviceId, deviceType, deviceCategory);
                                }
                            }
                        }
                    }
                });
    }

    private void initViews() {
        cvBuiltInOpenCloseSensor = rootView.findViewById(R.id.cvBuiltInOpenCloseSensor);
        clUniversalOpenCloseSensor = rootView.findViewById(R.id.clUniversalOpenCloseSensor);
        clBlinds = rootView.findViewById(R.id.clBlinds);
        clShades = rootView.findViewById(R.id.clShades);
        rvUnAssigned = rootView.findViewById(R.id.rvUnAssignedDevices);
        tvAddUnassignedText = rootView.findViewById(R.id.tvAddUnassignedText);
        tvAddUnassignedBorderLine = rootView.findViewById(R.id.add_unassigned_border);

        // The info icon lives in the host activity's layout rather than in rootView, so this
        // lookup depends on the activity containing ivInfo. The icon is made visible and bound to
        // this screen's info key every time the view is created.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.VISIBLE);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInfoDialog(getActivity(), "info_key_device_casement_window");
            }
        });

        List<Devices> unAssignedDevices = getUnAssignedDeviceList();

        // When there are no matching devices, only the header text and its divider are hidden
        // here. setAdapter additionally hides the list itself when it is later called with an
        // empty list.
        if (unAssignedDevices.size() > 0) {
            setAdapter(unAssignedDevices);
        } else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }
    }

    /**
     * Collects devices from the cached product whose name is "Unassigned" and whose product id is
     * empty, keeping only types allowed for the current sub-category. For example, a "Lock Sensor"
     * is kept under "Hinged Patio Door" but dropped under "Casement Window". Any sub-category not
     * listed in the switch yields an empty list.
     */
    private List<Devices> getUnAssignedDeviceList() {
        List<Datum> productListed = ContentManager.getInstance().getProductList();

        List<Devices> unAssignedDeviceList = new ArrayList<>();
        for (int i = 0; i < productListed.size(); i++) {
            if ((productListed.get(i).getProductname().equals("Unassigned")) &&
                    (productListed.get(i).getProductid().equals(""))) {
                for (Devices unAssignedDevice : productListed.get(i).getDevices()) {
                    switch (ContentManager.getInstance().getSubCategoryName()) {
                        // Casement Window and Hung Window accept the same four types: both
                        // open/close sensors, Blind and Shade.
                        case "Casement Window":
                            if (unAssignedDevice.getDevicetype()
                                    .equals("Universal Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype()
                                            .equals("Builtin Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype().equals("Blind")
                                    || unAssignedDevice.getDevicetype().equals("Shade")) {
                                unAssignedDeviceList.add(unAssignedDevice);
                            }
                            break;
                        case "Hung Window":
                            if (unAssignedDevice.getDevicetype()
                                    .equals("Builtin Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype()
                                            .equals("Universal Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype().equals("Blind")
                                    || unAssignedDevice.getDevicetype().equals("Shade")) {
                                unAssignedDeviceList.add(unAssignedDevice);
                            }
                            break;
                        case "Sliding Patio Door":
                        case "Hinged Patio Door":
                            if (unAssignedDevice.getDevicetype()
                                    .equals("Universal Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype()
                                            .equals("Builtin Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype().equals("Blind")
                                    || unAssignedDevice.getDevicetype().equals("Shade")
                                    || unAssignedDevice.getDevicetype().equals("Lock Sensor")) {
                                unAssignedDeviceList.add(unAssignedDevice);
                            }
                            break;
                        // Entry doors accept the two open/close sensors and Lock Sensor, but no
                        // Blind or Shade.
                        case "Entry Door with Deadbolt":
                        case "Entry Door with Multipoint":
                            if (unAssignedDevice.getDevicetype()
                                    .equals("Universal Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype()
                                            .equals("Builtin Open/Close Sensor") ||
                                    unAssignedDevice.getDevicetype().equals("Lock Sensor")) {
                                unAssignedDeviceList.add(unAssignedDevice);
                            }
                            break;
                    }
                }
            }
        }

        return unAssignedDeviceList;
    }

    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clBlinds.setOnClickListener(this);
        clShades.setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter on every call, so the click callback indexes into the exact list
     * passed in. For example, tapping row 2 opens the naming dialog prefilled with
     * unAssignedList.get(2)'s name and id.
     */
    private void setAdapter(List<Devices> unAssignedList) {
        if (unAssignedList.size() > 0) {
            rvUnAssigned.setLayoutManager(new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false));
            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);
            UnAssignedListRecyclerViewAdapter adapter = new
                    UnAssignedListRecyclerViewAdapter(getActivity(),
                    unAssignedList);
            rvUnAssigned.setAdapter(adapter);

            adapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    nameThisDeviceDialog(true, unAssignedList.get(position).getDevicename(),
                            unAssignedList.get(position).getDeviceid(),
                            unAssignedList.get(position).getDevicetype(),
                            unAssignedList.get(position).getDevicetype());
                }
            });
        } else {
            // The null checks let this branch run safely even if the views have not been bound
            // yet.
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
     * Mirrors a successful assignment in the cached product list. The device with id deviceID is
     * taken out of any product with an empty id and appended to the product whose id equals
     * productId. The whole list is then saved back to ContentManager. For example, device "d1"
     * moves from the unassigned entry to product "p7".
     */
    private void updateProductList(String productId, String deviceID) {
        List<Datum> product = ContentManager.getInstance().getProductList();
        Devices deviceDetails = new Devices();

        for (int i = 0; i < product.size(); i++) {
            if (product.get(i).getProductid().equals("")) {
                for (int j = 0; j < product.get(i).getDevices().size(); j++) {
                    if (product.get(i).getDevices().get(j).getDeviceid().equals(deviceID)) {
                        deviceDetails = product.get(i).getDevices().get(j);
                        product.get(i).getDevices().remove(product.get(i).getDevices().get(j));
                    }
                }
            }
        }

        for (Datum tempProduct : product) {
            if (tempProduct.getProductid().equals(productId)) {
                tempProduct.getDevices().add(deviceDetails);
            }
        }

        ContentManager.getInstance().saveProductList(product);
    }

    //API call for adding the casement window product
    private void apiCallToAddWindow(String deviceName) {
        // The connectivity check happens before the loading dialog is shown, so no spinner is left
        // open when the device is offline.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        String authToken =
                SharedPreferenceUtils.getToken(getActivity());
        String bridgeId =
                SharedPreferenceUtils.getBridgeId(getActivity());
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        devicesViewModel.addProduct(bridgeId,
                ContentManager.getInstance().getCategoryName(), deviceName,
                ContentManager.getInstance().getSubCategoryName(), false, "Bearer " + authToken)
                .observe(this, new Observer<AddProductResponse>() {
                    @Override
                    public void onChanged(AddProductResponse addProductResponse) {
                        dialog.dismiss();
                        // A null response, or a 200 with a null product id, returns without
                        // reopening the name dialog. Every other failure falls through to
                        // showDialog so the user can try again.
                        if (addProductResponse == null) return;
                        if (addProductResponse.getStatusCode() == 200) {
                            if (addProductResponse.getProductid() == null) return;
                            if (!TextUtils.isEmpty(addProductResponse.getProductid())) {
                                // On success the method returns early, which skips the showDialog
                                // call at the end of the callback. The product id is stored in
                                // ContentManager for the device calls that follow.
                                ContentManager.getInstance().showAddDialogInCasementWindow(false);
                                Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                ContentManager.getInstance().setProductID(addProductResponse.getProductid());
                                Utils.addProduct(addProductResponse.getProductid(), deviceName,
                                        ContentManager.getInstance().getCategoryName(),
                                        ContentManager.getInstance().getSubCategoryName());
                                ContentManager.getInstance().setReloadProductListStatus(true);
                                return;
                            } else {
                                if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                                    Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                                Utils.showToast(getActivity(), ""
                                        + addProductResponse.getMessage());
                            }

                        }
                        showDialog();
                    }
                });
    }

    public void showDialog() {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window);
            final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            final AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            View view = dialog.findViewById(R.id.view2);

            // The suggested name is the localized casement-window title, followed by a space and
            // the number Utils returns for "Casement Window". For example, if Utils returns 3, the
            // field reads "<title> 3".
            int defaultDeviceName =
                    Utils.getHighestDefaultNumberOfProduct("Casement Window");

            String windowName = getString(R.string.casement_window)
                    + " " + defaultDeviceName;
            etProductName.setText(windowName);
            // The filter is applied after setText, so it limits later edits to 21 characters
            // rather than trimming the prefilled suggestion.
            InputFilter newfilter = new InputFilter.LengthFilter(21);
            etProductName.setFilters(new InputFilter[]{newfilter});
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
                    // Submit is enabled only while the trimmed text is 2 to 40 characters long.
                    // When the text is outside that range, the button is disabled and shown in the
                    // primary colour.
                    boolean isValidName = etProductName.getText().toString().trim().length() >= 2 &&
                            etProductName.getText().toString().trim().length() <= 40;

                    if (isValidName) {
                        if (!tvSubmit.isEnabled()) {
                            tvSubmit.setEnabled(true);
                        }

                        tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        tvSubmit.setEnabled(false);
                        tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(),
                                getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // The name is trimmed before it is sent, and blank input does nothing. The
                    // dialog is dismissed before the call because apiCallToAddWindow may open a
                    // fresh one on failure.
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        dialog.dismiss();
                        apiCallToAddWindow(etProductName.getText().toString().trim());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling product creation leaves this screen through the activity's back
                    // handling, since no product exists yet to attach devices to.
                    getActivity().onBackPressed();
                }
            });

            dialog.show();
        }
    }

    /**
     * One dialog serves two purposes. With isUnAssignedDevice true, it prefills the passed device
     * name and submits through apiCallToAddUnAssignedDevice with the passed id, type and category.
     * With isUnAssignedDevice false, it prefills ContentManager's device name and submits through
     * apiCallToDeviceNameSync, and in that case the other arguments are ignored.
     */
    public void nameThisDeviceDialog(boolean isUnAssignedDevice, String deviceName, String deviceId,
                                     String deviceType, String deviceCategory) {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            nameDeviceDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);

            final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            final String deviceNameToShow;

            if (isUnAssignedDevice) {
                deviceNameToShow = deviceName;
            } else {
                deviceNameToShow = ContentManager.getInstance().getDeviceName();
            }

            etProductName.setText(deviceNameToShow);
            etProductName.setSelection(etProductName.getText().toString().length());

            etProductName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isValidName = etProductName.getText().toString().trim().length() >= 2 &&
                            etProductName.getText().toString().trim().length() <= 40;

                    if (isValidName) {
                        // If the button is already enabled there is nothing to update, so the
                        // method returns before the colour is set again.
                        if (tvSubmit.isEnabled()) {
                            return;
                        }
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
                public void onClick(View v) {
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(),
                                getString(R.string.toast_no_internet_access));
                        return;
                    }
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        dialog.dismiss();
                        if (isUnAssignedDevice) {
                            apiCallToAddUnAssignedDevice(etProductName.getText().
                                    toString().trim(), deviceId, deviceType, deviceCategory);
                        } else {
                            apiCallToDeviceNameSync(etProductName.getText().toString().trim());
                        }
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Cancelling a rename of the just-configured device goes straight to
                    // HomeActivity. Cancelling an unassigned pick only rebuilds the list and stays
                    // on this screen.
                    if (!isUnAssignedDevice) {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }else {
                        setAdapter(getUnAssignedDeviceList());
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Renames the device whose id is stored in ContentManager, within the current product and
     * bridge. On status 200 it shows the add-another prompt. On an error that carries a message,
     * it reopens the dialog, which is refilled from ContentManager's stored name rather than the
     * name that was rejected.
     */
    private void apiCallToDeviceNameSync(String deviceName) {
        String authToken =
                SharedPreferenceUtils.getToken(getActivity());
        String bridgeId =
                SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();
        String deviceId = ContentManager.getInstance().getDeviceID();

        DeviceSyncRequest deviceSyncRequest =
                new DeviceSyncRequest();
        deviceSyncRequest.setDeviceId(deviceId);
        deviceSyncRequest.setProductid(productId);
        deviceSyncRequest.setBridgeid(bridgeId);
        deviceSyncRequest.setDevicename(deviceName);

        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        DeviceSyncViewModel deviceSyncViewModel =
                ViewModelProviders.of(this).get(DeviceSyncViewModel.class);
        deviceSyncViewModel.deviceSync(deviceSyncRequest, false, "Bearer " + authToken)
                .observe(this, new Observer<DeviceSyncResponse>() {
                    @Override
                    public void onChanged(DeviceSyncResponse deviceSyncResponse) {
                        dialog.dismiss();
                        if (deviceSyncResponse != null) {
                            if (deviceSyncResponse.getStatusCode() == 200) {
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setReloadProductListStatus(true);
                                showRetryDialog();
                            } else {
                                if (deviceSyncResponse.getMessage() != null) {
                                    Utils.showToast(getActivity()
                                            , deviceSyncResponse.getMessage());
                                    nameThisDeviceDialog(false, "",
                                            "", "", "");
                                }
                            }
                        }
                    }
                });
    }
}
