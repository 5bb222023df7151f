/*
 * Guides the user through setting up an entry door with a deadbolt: naming the product, picking
 * one of three sensor types, and attaching unassigned devices already known from the cached
 * product list. Shared state lives in the ContentManager singleton (product id, device type,
 * category names, product list and several flags). Naming follows showDialog, then
 * apiCallToAddWindow, which stores the new product id. Device naming goes through
 * nameThisDeviceDialog, then either apiCallToDeviceNameSync or apiCallToAddUnAssignedDevice, then
 * showRetryDialog. Each network call shows a loading dialog and dismisses it when its LiveData
 * result arrives.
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
 * Acts as the click listener for the three sensor cards; onClick tells them apart by view id.
 */
public class DeadBoltEntryDoorFragment extends Fragment implements View.OnClickListener {
    /**
     * Its 23 characters fit the log-tag length limit of older Android releases.
     */
    public static final String TAG = "DeadBoltEntryDoorFragme";
    public View rootView;
    public ConstraintLayout cvBuiltInOpenCloseSensor;
    public ConstraintLayout clUniversalOpenCloseSensor;
    public ConstraintLayout clLockSensor;
    public DevicesViewModel devicesViewModel;
    public boolean productAddedFlag = false;
    public RecyclerView rvUnAssigned;
    public AppCompatTextView tvAddUnassignedText;
    public View tvAddUnassignedBorderLine;
    /**
     * Remembers the most recent naming dialog so that onResume can skip opening a second one while
     * it is still visible.
     */
    private Dialog nameDeviceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_enty_door_with_dead_bolt, container, false);
        // The title is stored on the shared ContentManager rather than set on a view here.
        ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_deadbolt));

        // of(this) scopes the view model to this fragment, so a later
        // ViewModelProviders.of(this).get(DevicesViewModel.class) returns this same instance.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);

        // initViews fills the view fields that onClickListeners and setAdapter use, so it must run
        // first.
        initViews();
        onClickListeners();

        // This flag is cleared by showAddDialogInCasementWindow(false) after a product is added,
        // so the naming dialog no longer opens on later visits.
        if (ContentManager.getInstance().getAddDialogInCasementWindowStatus()) {
            showDialog();
        }

        return rootView;
    }

    private void initViews() {
        cvBuiltInOpenCloseSensor = rootView.findViewById(R.id.cvBuiltInOpenCloseSensor);
        clUniversalOpenCloseSensor = rootView.findViewById(R.id.clUniversalOpenCloseSensor);
        clLockSensor = rootView.findViewById(R.id.cl_lock_sensor_ed_with_db);
        rvUnAssigned = rootView.findViewById(R.id.rvUnAssignedDevices);
        tvAddUnassignedText = rootView.findViewById(R.id.tvAddUnassignedText);
        tvAddUnassignedBorderLine = rootView.findViewById(R.id.add_unassigned_border);

        // The info icon belongs to the hosting activity's layout, not to rootView, so the activity
        // must already be attached when this runs.
        ImageView tvActionBarClose = getActivity().findViewById(R.id.ivInfo);
        tvActionBarClose.setVisibility(View.VISIBLE);
        tvActionBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInfoDialog(getActivity(), "info_key_device_entry_door_with_deadbolt");
            }
        });
        // A non-empty list goes to setAdapter, which also makes the header and border visible. An
        // empty list only hides them here.
        List<Devices> unAssignedDeviceList = getUnAssignedDeviceList();
        if (unAssignedDeviceList.size() > 0) {
            setAdapter(unAssignedDeviceList);
        } else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }
    }

    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clLockSensor.setOnClickListener(this);
    }

    private void openEntryDoorWithDeadBolt(int i) {
        // The steps fragment receives 0 and the chosen sensor index (0 built-in, 1 universal, 2
        // lock) from onClick.
        Fragment deadBoltEntryDoorStepsFragment = new DeadBoltEntryDoorStepsFragment(0, i);
        FragmentManager fragmentManager = getFragmentManager();
        // throw null raises a NullPointerException when the fragment is not attached to a manager.
        if (fragmentManager == null) {
            throw null;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // getTag() on a fragment that has not yet been added returns null, so both the tag and the
        // back-stack name are null. addToBackStack still lets Back return to this screen.
        transaction.replace(R.id.llContainer, deadBoltEntryDoorStepsFragment, deadBoltEntryDoorStepsFragment.getTag());
        transaction.addToBackStack(deadBoltEntryDoorStepsFragment.getTag());
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        int i;
        // Each card stores its device-type label in ContentManager before navigation, so the steps
        // screen can read which sensor was chosen.
        switch (v.getId()) {

            case R.id.cvBuiltInOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));
                i = 0;
                break;
            case R.id.clUniversalOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));
                i = 1;
                break;
            case R.id.cl_lock_sensor_ed_with_db:
                ContentManager.getInstance().setDeviceType(getString(R.string.lock_sensor));
                i = 2;
                break;
            // Clicks from any other view return without navigating.
            default:
                return;
        }
        openEntryDoorWithDeadBolt(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The naming dialog reopens only when ContentManager asks for it and no naming dialog from
        // this fragment is currently showing, which prevents stacked duplicates after returning to
        // the screen.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            // Passing false with empty strings makes the dialog prefill the name from
            // ContentManager.getDeviceName().
            nameThisDeviceDialog(false, "", "", "", "");
        }
    }

    /**
     * Asks for the product name. It is shown from onCreateView when the ContentManager flag is
     * set, and shown again by apiCallToAddWindow after a failed add.
     */
    public void showDialog() {

        if (getActivity() != null) {

            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so Back or an outside tap cannot close it; only Submit or Cancel
            // can.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window);

            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView titleText = dialog.findViewById(R.id.tvTitle);
            TextView tvClose = dialog.findViewById(R.id.tvCancel);
            View view = dialog.findViewById(R.id.view2);

            // The prefilled name is the title, a space and a number from Utils. The text watcher
            // is added afterwards, so this text does not trigger it and Submit keeps its current
            // enabled state until the first edit.
            etProductName.setText(getString(R.string.entry_door_with_deadbolt) + " " + Utils.getHighestDefaultNumberOfProduct("Entry Door with Deadbolt"));
            titleText.setText(getString(R.string.entry_door_with_deadbolt));
            // The filter caps raw input at 41 characters, while the watcher below accepts only
            // trimmed lengths from 2 to 40.
            etProductName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(41)});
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

                    // The length is measured after trimming. "A" (1) or "  B  " (1) disables
                    // Submit; "AB" (2) enables it. A 41-character name without spaces also
                    // disables it.
                    int length = etProductName.getText().toString().trim().length();
                    if (length < 2 || length > 40) {
                        tvSubmit.setEnabled(false);
                        tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        // The colour is reset on every valid edit, even when Submit is already
                        // enabled.
                        if (!tvSubmit.isEnabled()) {
                            tvSubmit.setEnabled(true);
                        }
                        tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
            });

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The online check comes first, so with no connection the dialog stays open
                    // with the typed name.
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // A blank or whitespace-only name leaves the dialog open and sends nothing.
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        dialog.dismiss();
                        apiCallToAddWindow(etProductName.getText().toString().trim());
                    }
                }
            });


            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog and also backs out of this screen through the
                    // activity.
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            dialog.show();
        }

    }

    /**
     * Asks whether the user wants to add another product after a device has been saved
     * successfully.
     */
    private void showRetryDialog() {

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));
            // "Yes" only closes the alert and leaves the user on this screen to pick another
            // sensor or unassigned device.
            builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int m) {
                    dialog.dismiss();
                }
            });
            // "No" starts HomeActivity and finishes the current activity, leaving the setup flow.
            builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Creates the product on the server from the bridge id, the category and subcategory names
     * held in ContentManager, and the given name. The auth header is "Bearer " followed by the
     * stored token.
     */
    private void apiCallToAddWindow(final String producName) {
        // Also checked here because this method can be reached without going through the dialog's
        // own check.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        final String token = SharedPreferenceUtils.getToken(getActivity());
        final String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The observer is tied to this fragment's lifecycle, so it stops receiving results once
        // the fragment is destroyed.
        devicesViewModel.addProduct(bridgeId, ContentManager.getInstance().getCategoryName(), producName, ContentManager.getInstance().getSubCategoryName(), false, "Bearer " + token).observe(this, new Observer<AddProductResponse>() {
            @Override
            public void onChanged(AddProductResponse addProductResponse) {

                // The loading dialog is dismissed before any branch, so it closes even on the
                // early returns.
                dialog.dismiss();
                // A null response returns without showing the naming dialog again, leaving the
                // user on the sensor list.
                if (addProductResponse == null) {
                    return;
                }
                if (addProductResponse.getStatusCode() == 200) {
                    // A 200 response with a null product id also returns silently.
                    if (addProductResponse.getProductid() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(addProductResponse.getProductid())) {
                        // On success the flag is cleared, the id is stored for later device calls,
                        // the product is recorded through Utils, and the product list is marked
                        // for reload. The early return skips reopening the dialog.
                        ContentManager.getInstance().showAddDialogInCasementWindow(false);
                        Toast.makeText(getActivity(), new StringBuilder().append("").append(addProductResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                        ContentManager.getInstance().setProductID(addProductResponse.getProductid());
                        Utils.addProduct(addProductResponse.getProductid(), producName, ContentManager.getInstance().getCategoryName(), ContentManager.getInstance().getSubCategoryName());
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        return;
                    } else if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                        Toast.makeText(getActivity(), new StringBuilder().append("").append(addProductResponse.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                    }
                } else if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                    Utils.showToast(getActivity(), new StringBuilder().append("").append(addProductResponse.getMessage()).toString());
                }
                // Any handled failure with a non-null response reopens the naming dialog so the
                // user can try again.
                showDialog();
            }
        });
    }

    /**
     * Renames the device identified by the ContentManager device id under the current product and
     * bridge.
     */
    private void apiCallToDeviceNameSync(final String deviceName) {
        final String token = SharedPreferenceUtils.getToken(getActivity());
        final String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        final String productId = ContentManager.getInstance().getmProductId();
        final String deviceID = ContentManager.getInstance().getDeviceID();
        DeviceSyncRequest request = new DeviceSyncRequest();
        request.setDeviceId(deviceID);
        request.setProductid(productId);
        request.setBridgeid(bridgeId);
        request.setDevicename(deviceName);
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The view model is fetched at call time with the same fragment scope; the observer
        // follows the fragment lifecycle.
        ViewModelProviders.of(this).get(DeviceSyncViewModel.class).deviceSync(request, false, "Bearer " + token)
                .observe(this, new Observer<DeviceSyncResponse>() {
                    @Override
                    public void onChanged(DeviceSyncResponse deviceSyncResponse) {

                        dialog.dismiss();
                        if (deviceSyncResponse != null) {
                            // On 200, the add-device flag is cleared and a reload is requested
                            // before the user is asked about adding another product.
                            if (deviceSyncResponse.getStatusCode() == 200) {
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setReloadProductListStatus(true);

                                showRetryDialog();
                            } else if (null != deviceSyncResponse.getMessage()) {
                                Utils.showToast(getActivity(), deviceSyncResponse.getMessage());
                                nameThisDeviceDialog(false, "", "", "", "");
                            }
                        }
                    }
                });
    }

    /**
     * Attaches an unassigned device to the current product. The device id, type and category are
     * forwarded to the view model, and the auth header is built the same way as for the other
     * calls.
     */
    private void apiCallToAddUnAssignedDevice(final String deviceName, final String deviceId, final String deviceType, final String category) {
        final String token = SharedPreferenceUtils.getToken(getActivity());
        final String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        final String productId = ContentManager.getInstance().getmProductId();

        UnAssignedAddDeviceNameRequest request = new UnAssignedAddDeviceNameRequest();
        request.setProductid(productId);
        request.setBridgeid(bridgeId);
        request.setDevicename(deviceName);
        request.setDevicecategory(deviceName);

        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        ViewModelProviders.of(this).get(DevicesViewModel.class).unAssignedAddDevice(false, "Bearer " + token, bridgeId, category, deviceType, productId, deviceName, deviceId).observe(this, new Observer<UnAssignedAddDeviceResponse>() {
            @Override
            public void onChanged(UnAssignedAddDeviceResponse unAssignedAddDeviceResponse) {
                dialog.dismiss();
                if (unAssignedAddDeviceResponse != null) {
                    if (unAssignedAddDeviceResponse.getStatusCode() == 200) {
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        // The cached list must be updated before getUnAssignedDeviceList runs, so
                        // the rebuilt adapter no longer shows the device that was just attached.
                        updateProductList(productId, deviceId);
                        setAdapter(getUnAssignedDeviceList());
                        showRetryDialog();
                    } else if (unAssignedAddDeviceResponse.getMessage() != null) {
                        Utils.showToast(getActivity(), unAssignedAddDeviceResponse.getMessage());
                        // On failure the dialog reopens with the same arguments, so the typed name
                        // and the device identity are kept for the retry.
                        nameThisDeviceDialog(true, deviceName, deviceId, deviceType, category);
                    }
                }

            }
        });
    }

    /**
     * isUnassigned chooses both the prefilled name (the argument, or ContentManager's device name)
     * and which API call Submit makes. The remaining arguments are used only on the unassigned
     * path.
     */
    public void nameThisDeviceDialog(boolean isUnassigned, String deviceNameValue, String deviceId, String deviceType, String category) {
        if (getActivity() != null) {

            Dialog dialog = new Dialog(getActivity());
            // Stored before it is shown so that onResume can see it.
            nameDeviceDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);

            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView titleText = dialog.findViewById(R.id.tvTitle);
            TextView cancel = dialog.findViewById(R.id.tvCancel);
            View view = dialog.findViewById(R.id.view2);

            // The prefilled name is not trimmed or filtered, and unlike the product dialog no
            // length filter is applied here.
            String name = isUnassigned ? deviceNameValue : ContentManager.getInstance().getDeviceName();
            etProductName.setText(name);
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

                    int length = etProductName.getText().toString().trim().length();
                    // Same 2 to 40 trimmed-length rule as the product dialog. For example, a
                    // 1-character name disables Submit.
                    if (length < 2 || length > 40) {
                        tvSubmit.setEnabled(false);
                        tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        // Returns early when Submit is already enabled, so the black colour is
                        // applied only on the switch from disabled to enabled.
                        if (tvSubmit.isEnabled()) {
                            return;
                        }
                        tvSubmit.setEnabled(true);
                        tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
            });


            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // A blank or whitespace-only name keeps the dialog open and sends nothing.
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        dialog.dismiss();
                        if (isUnassigned) {
                            apiCallToAddUnAssignedDevice(etProductName.getText().toString().trim(), deviceId, deviceType, category);
                        } else {
                            apiCallToDeviceNameSync(etProductName.getText().toString().trim());
                        }
                    }
                }
            });


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling a rename leaves the flow for HomeActivity. Cancelling an
                    // unassigned attach stays here and rebuilds the list from the cache.
                    if (!isUnassigned) {
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        setAdapter(getUnAssignedDeviceList());
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Collects devices from products named exactly "Unassigned" whose product id is the empty
     * string. It keeps only the device types that suit the current subcategory.
     */
    private List<Devices> getUnAssignedDeviceList() {

        List<Datum> productList = ContentManager.getInstance().getProductList();
        ArrayList<Devices> list = new ArrayList<>();

        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductname().equals("Unassigned") && productList.get(i).getProductid().equals("")) {

                for (Devices devices :
                        productList.get(i).getDevices()) {


                    // Matching uses exact string equality. For "Entry Door with Deadbolt", a "Lock
                    // Sensor" is kept and a "Blind" is skipped. Any subcategory not listed here
                    // adds nothing.
                    switch (ContentManager.getInstance().getSubCategoryName()) {
                        case "Casement Window":
                        case "Hung Window":
                            if (devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")) {
                                list.add(devices);
                            }
                            break;
                        case "Sliding Patio Door":
                        case "Hinged Patio Door":

                            // Patio doors accept the widest set: both open/close sensors, blinds,
                            // shades and lock sensors.
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade") || devices.getDevicetype().equals("Lock Sensor")) {
                                list.add(devices);
                            }
                            break;


                        case "Entry Door with Deadbolt":
                        case "Entry Door with Multipoint":

                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Lock Sensor")) {
                                list.add(devices);
                            }
                            break;
                    }


                }
            }
        }

        return list;
    }

    /**
     * Rebuilds the layout manager and adapter on every call, so the list always reflects the list
     * that is passed in.
     */
    private void setAdapter(final List<Devices> unAssignedList) {
        if (unAssignedList.size() > 0) {

            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvUnAssigned.setLayoutManager(layoutManager);
            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);
            // Each row click opens the naming dialog in unassigned mode for that row's device. The
            // device type is passed as both the type and the category arguments.
            UnAssignedListRecyclerViewAdapter recyclerViewAdapter = new UnAssignedListRecyclerViewAdapter(getActivity(), unAssignedList);
            rvUnAssigned.setAdapter(recyclerViewAdapter);
            recyclerViewAdapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int pos, View view) {
                    nameThisDeviceDialog(true, unAssignedList.get(pos).getDevicename(), unAssignedList.get(pos).getDeviceid(), unAssignedList.get(pos).getDevicetype(), unAssignedList.get(pos).getDevicetype());
                }
            });
        } else {
            // The null checks allow this branch to run before initViews has filled the fields.
            if (tvAddUnassignedText != null)
                tvAddUnassignedText.setVisibility(View.GONE);
            if (tvAddUnassignedBorderLine != null)
                tvAddUnassignedBorderLine.setVisibility(View.GONE);
            if (rvUnAssigned != null)
                rvUnAssigned.setVisibility(View.GONE);
        }
    }

    /**
     * Moves a device in the cached product list from any product whose id is the empty string to
     * the product whose id matches, then saves the list through ContentManager.
     */
    private void updateProductList(String productId, String deviceId) {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        Devices deviceDetails = new Devices();
        Devices devices;
        for (int i = 0; i < productList.size(); i++) {
            // This matches products by empty id only, without checking the "Unassigned" name used
            // by getUnAssignedDeviceList.
            if (productList.get(i).getProductid().equals("")) {
                for (int j = 0; j < productList.get(i).getDevices().size(); j++) {
                    devices = productList.get(i).getDevices().get(j);
                    if (devices.getDeviceid().equals(deviceId)) {
                        // If no device id matches, deviceDetails stays the new empty Devices
                        // created above, and that empty object is what gets appended below.
                        deviceDetails = productList.get(i).getDevices().get(j);
                        productList.get(i).getDevices().remove(productList.get(i).getDevices().get(j));
                    }
                }
            }
        }


        // The device is appended to every product whose id equals productId.
        for (Datum datum :
                productList) {
            if (datum.getProductid().equals(productId)) {
                datum.getDevices().add(deviceDetails);

            }
        }


        // Saving through ContentManager makes the change visible to the next getProductList call,
        // including the setAdapter refresh that follows.
        ContentManager.getInstance().saveProductList(productList);
    }

}
