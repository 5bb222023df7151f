/*
 * Shows the picker for an entry door with multipoint. Tapping one of three sensor cards stores a
 * device-type string in the shared ContentManager singleton and pushes a steps fragment with index
 * 0, 1 or 2. On creation, a ContentManager flag can first open a naming dialog that creates the
 * product through DevicesViewModel. When ContentManager asks for a device-name pop-up, onResume
 * opens a second dialog that either renames the current device through DeviceSyncViewModel or
 * attaches an unassigned device to the current product. Unassigned devices are filtered from the
 * product list cached in ContentManager, and every successful call ends in a yes/no prompt.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.adapter.UnAssignedListRecyclerViewAdapter;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceNameRequest;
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
 * Listens for clicks on its own sensor cards, so one onClick switch on the view id handles all
 * three cards. Every network call here observes LiveData with the fragment as lifecycle owner, so
 * results arriving after the fragment is destroyed are not delivered.
 */
public class MultiPointEntryDoorFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    /**
     * Three tappable cards, one for each sensor type. onClickListeners attaches this fragment to
     * them, which is only possible after initViews has looked them up.
     */
    public ConstraintLayout cvBuiltInOpenCloseSensor, clUniversalOpenCloseSensor, clLockSensor;
    /**
     * Scoped to this fragment by ViewModelProviders. Because the provider caches one instance per
     * owner and class, the lookup in apiCallToAddUnAssignedDevice gets this same instance back.
     */
    public DevicesViewModel devicesViewModel;
    public boolean productAddedFlag = false;
    /**
     * The header text and divider line above the unassigned list. They are hidden whenever the
     * filtered list is empty and shown again by setAdapter.
     */
    public AppCompatTextView tvAddUnassignedText;
    public View tvAddUnassignedBorderLine;
    public RecyclerView rvUnAssigned;
    /**
     * Holds the most recent device-naming dialog, so that onResume can see whether one is already
     * on screen and does not stack a second copy.
     */
    private Dialog nameDeviceDialog;

    public MultiPointEntryDoorFragment() {
    }


    /**
     * Inflates the layout and sets the app title in ContentManager. It then finds the views before
     * wiring the listeners, because onClickListeners dereferences fields that initViews fills in.
     * If ContentManager still says the product has not been created, the product-naming dialog
     * opens straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_enty_door_with_multipoint, container, false);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.entry_door_with_multipoint));
        // Must run before the dialog can be shown, because a submit inside showDialog calls
        // apiCallToAddWindow, which uses this field.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        initViews();
        onClickListeners();
        // The flag is cleared in apiCallToAddWindow once a product id comes back. After that,
        // recreating the fragment no longer opens the product dialog.
        if (ContentManager.getInstance().getAddDialogInCasementWindowStatus()) {
            showDialog();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the rename dialog only when ContentManager asks for it, and only if no earlier
        // naming dialog is still showing. This keeps repeated resumes from piling up dialogs. The
        // empty strings are placeholders for the unassigned-device arguments, which rename mode
        // ignores.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            nameThisDeviceDialog(false, "", "", "", "");
        }
    }


    /**
     * Looks up all child views from rootView, so it needs onCreateView to have inflated the layout
     * first. It also builds the unassigned list once from the cached product list.
     */
    private void initViews() {
        cvBuiltInOpenCloseSensor = rootView.findViewById(R.id.cvBuiltInOpenCloseSensor);
        clUniversalOpenCloseSensor = rootView.findViewById(R.id.clUniversalOpenCloseSensor);
        clLockSensor = rootView.findViewById(R.id.cl_lock_sensor_ed_with_multipoint);

        rvUnAssigned = rootView.findViewById(R.id.rvUnAssignedDevices);
        tvAddUnassignedText = rootView.findViewById(R.id.tvAddUnassignedText);
        tvAddUnassignedBorderLine = rootView.findViewById(R.id.add_unassigned_border);
        // The info button lives in the host activity's layout, not in this fragment. getActivity()
        // must therefore be non-null here, which holds during onCreateView.
        ImageView btn = getActivity().findViewById(R.id.ivInfo);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showInfoDialog(getActivity(), "info_key_device_entry_door_with_multipoint");
            }
        });
        // If no unassigned device matches the current sub-category, only the header and divider
        // are hidden. The RecyclerView keeps its layout visibility and simply has no adapter.
        final List<Devices> unAssignedList = getUnAssignedDeviceList();
        if (unAssignedList.size() > 0) {
            setAdapter(unAssignedList);
        } else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }
    }

    /**
     * All three cards share this fragment as their listener. onClick tells them apart by view id.
     */
    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clLockSensor.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvBuiltInOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));
                openEntryDoorWithMultiPoint(0);
                break;
            case R.id.clUniversalOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));
                openEntryDoorWithMultiPoint(1);
                break;
            case R.id.cl_lock_sensor_ed_with_multipoint:
                ContentManager.getInstance().setDeviceType(getString(R.string.lock_sensor));
                openEntryDoorWithMultiPoint(2);
                break;
        }
    }

    /**
     * Passes 0 as the first constructor argument on every call, and the card index (0, 1 or 2) as
     * the second.
     */
    private void openEntryDoorWithMultiPoint(int id) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = new MultiPointEntryDoorStepsFragment(0, id);
        // Uses add rather than replace, so this fragment stays underneath, and adds to the back
        // stack so Back returns here, triggering onResume. A newly created fragment has no tag
        // yet, so the tag and the back-stack name are both null.
        fragmentManager.beginTransaction().add(R.id.llContainer,
                fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a dialog that cannot be cancelled, so only Submit or Cancel can close it. It is
     * pre-filled with a default product name.
     */
    public void showDialog() {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window);
            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            View view2 = dialog.findViewById(R.id.view2);
            tvTitle.setText(getString(R.string.entry_door_with_multipoint));
            // The default name is the localized title, a space, and the number returned by
            // Utils.getHighestDefaultNumberOfProduct for the literal sub-category name.
            etProductName.setText(getString(R.string.entry_door_with_multipoint) + " " +
                    Utils.getHighestDefaultNumberOfProduct("Entry Door with Multipoint"));
            InputFilter[] fArray = new InputFilter[1];
            // The filter caps raw input at 41 characters, while the watcher accepts 2 to 40
            // characters after trimming. A 41-character entry that ends in a space therefore trims
            // to 40 and stays valid.
            fArray[0] = new InputFilter.LengthFilter(41);
            etProductName.setFilters(fArray);
            // The cursor is placed at the end of the pre-filled name. The watcher is attached only
            // after setText, so pre-filling does not trigger it.
            etProductName.setSelection(etProductName.getText().length());
            etProductName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Validates the trimmed length on every edit. For example, "D" (length 1)
                    // disables Submit and greys it in colorPrimary, while "Door A" (length 6)
                    // enables it in black.
                    int nameLength = etProductName.getText().toString().trim().length();
                    if (nameLength >= 2 && nameLength <= 40) {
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
                public void onClick(View view) {
                    // Without a connection, the dialog stays open and only a toast is shown, so
                    // the user can retry.
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // Checks only that the name is not blank. The 2-to-40 range depends on the
                    // watcher having disabled the button, so a pre-filled name that was never
                    // edited is sent as it is.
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
                    // Cancelling the product name backs out of this screen through the activity's
                    // back handling.
                    getActivity().onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs in two modes. In rename mode (isUnAssignedDevice false), it pre-fills the device name
     * from ContentManager and submits through apiCallToDeviceNameSync. In unassigned mode, it
     * pre-fills the given deviceName and submits the given id, type and category through
     * apiCallToAddUnAssignedDevice. The last four arguments are used only in unassigned mode.
     */
    public void nameThisDeviceDialog(final boolean isUnAssignedDevice, final String deviceName, final String deviceId, final String deviceType, final String deviceCategory) {

        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            // Stored before show so that onResume's isShowing check sees this instance.
            nameDeviceDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);
            final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            View view2 = dialog.findViewById(R.id.view2);
            etProductName.setText(isUnAssignedDevice ? deviceName : ContentManager.getInstance().getDeviceName());
            etProductName.setSelection(etProductName.getText().toString().length());

            etProductName.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int nameLength = etProductName.getText().toString().trim().length();
                    // Same 2-to-40 trimmed-length rule as the product dialog. Here the black
                    // colour is set only when the button changes from disabled to enabled.
                    if (nameLength >= 2 && nameLength <= 40) {
                        if (!tvSubmit.isEnabled()) {
                            tvSubmit.setEnabled(true);
                            tvSubmit.setTextColor(getResources().getColor(R.color.colorBlack));
                        }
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
                    // A failed network call reopens this dialog from the response handlers, so the
                    // user does not have to find the list item again.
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
                    // Cancelling a rename leaves the add flow: it starts HomeActivity and finishes
                    // this activity. Cancelling an unassigned device only rebuilds the list from
                    // the cache.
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
    }

    // This API call is to add the product.
    private void apiCallToAddWindow(String productName) {
        // A loading dialog is shown before the request. Every emission dismisses it before
        // anything else runs, so a null response does not leave it on screen.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Takes the category and sub-category from ContentManager and sends the stored token with
        // a "Bearer " prefix.
        devicesViewModel.addProduct(bridgeId, ContentManager.getInstance().getCategoryName(), productName, ContentManager.getInstance().getSubCategoryName(), false, "Bearer " + token)
                .observe(this, addProductResponse -> {
                    dialog.dismiss();
                    // A null response and a 200 with a null product id both return without
                    // reopening the naming dialog.
                    if (addProductResponse == null) {
                        return;
                    }
                    if (addProductResponse.getStatusCode() == 200) {
                        if (addProductResponse.getProductid() == null) {
                            return;
                        }
                        // On success with a product id, it clears the flag that onCreateView
                        // checks, shows the server message, stores the id, calls Utils.addProduct
                        // with the new product, and asks for the product list to reload. The
                        // return skips the retry below.
                        if (!TextUtils.isEmpty(addProductResponse.getProductid())) {
                            ContentManager.getInstance().showAddDialogInCasementWindow(false);
                            Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            ContentManager.getInstance().setProductID(addProductResponse.getProductid());
                            Utils.addProduct(addProductResponse.getProductid(), productName, ContentManager.getInstance().getCategoryName(), ContentManager.getInstance().getSubCategoryName());
                            ContentManager.getInstance().setReloadProductListStatus(true);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                                Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                            Utils.showToast(getActivity(), "" + addProductResponse.getMessage());
                        }
                    }
                    // Reached for a 200 with an empty product id and for any non-200 status. The
                    // product dialog reopens so the user can submit again.
                    showDialog();
                });
    }

    // This API call is to update device name .
    private void apiCallToDeviceNameSync(final String deviceName) {
        // Builds the rename request from the product id and device id held in ContentManager, plus
        // the bridge id from shared preferences.
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeid = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();
        String deviceId = ContentManager.getInstance().getDeviceID();
        DeviceSyncRequest deviceSyncRequest = new DeviceSyncRequest();
        deviceSyncRequest.setDeviceId(deviceId);
        deviceSyncRequest.setProductid(productId);
        deviceSyncRequest.setBridgeid(bridgeid);
        deviceSyncRequest.setDevicename(deviceName);
        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        DeviceSyncViewModel deviceSyncViewModel = ViewModelProviders.of(this).get(DeviceSyncViewModel.class);
        // Uses the same "Bearer " token prefix as the other calls. The loading dialog is dismissed
        // on the first emission, whatever its content.
        deviceSyncViewModel.deviceSync(deviceSyncRequest, false, "Bearer " + token).observe(this, deviceSyncResponse -> {
            dialog.dismiss();
            if (deviceSyncResponse != null) {
                // On success, it clears the add-device window flag, asks for the product list to
                // reload, and then offers to add another product.
                if (deviceSyncResponse.getStatusCode() == 200) {
                    ContentManager.getInstance().setShowaddDeviceWindow(false);
                    ContentManager.getInstance().setReloadProductListStatus(true);
                    showRetryDialog();
                } else {
                    // On failure, the rename dialog reopens only when the server sent a message. A
                    // failure with a null message just closes the loader.
                    if (deviceSyncResponse.getMessage() != null) {
                        Utils.showToast(getActivity(), deviceSyncResponse.getMessage());
                        nameThisDeviceDialog(false, "", "", "", "");
                    }
                }
            }
        });
    }

    // This API call is to add the new unassigned device.
    private void apiCallToAddUnAssignedDevice(final String deviceName, final String deviceId, String deviceType, String deviceCategory) {
        // Reads the token and bridge id from shared preferences and the product id from
        // ContentManager.
        String token = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();

        UnAssignedAddDeviceNameRequest unAssignedAddDeviceNameRequest = new UnAssignedAddDeviceNameRequest();
        unAssignedAddDeviceNameRequest.setProductid(productId);
        unAssignedAddDeviceNameRequest.setBridgeid(bridgeId);
        unAssignedAddDeviceNameRequest.setDevicename(deviceName);
        unAssignedAddDeviceNameRequest.setDevicecategory(deviceName);

        Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        DevicesViewModel unAssignedAddDeviceViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        // Sends the bridge, category, type, product, name and device id as separate arguments to
        // DevicesViewModel.unAssignedAddDevice.
        unAssignedAddDeviceViewModel.unAssignedAddDevice(false, "Bearer " + token, bridgeId, deviceCategory, deviceType, productId, deviceName, deviceId).observe(this, unAssignedAddDeviceResponse -> {
            dialog.dismiss();
            if (unAssignedAddDeviceResponse != null) {
                if (unAssignedAddDeviceResponse.getStatusCode() == 200) {
                    ContentManager.getInstance().setShowaddDeviceWindow(false);
                    ContentManager.getInstance().setReloadProductListStatus(true);
                    // Moves the device out of the cached unassigned group and into the product
                    // before the list is rebuilt. getUnAssignedDeviceList reads that same cache,
                    // so the attached device no longer appears.
                    updateProductList(productId, deviceId);
                    setAdapter(getUnAssignedDeviceList());
                    showRetryDialog();
                } else {
                    if (unAssignedAddDeviceResponse.getMessage() != null) {
                        Utils.showToast(getActivity(), unAssignedAddDeviceResponse.getMessage());
                        // On a failure with a message, the dialog reopens with the original name,
                        // id, type and category, so the user can retry the same device.
                        nameThisDeviceDialog(true, deviceName, deviceId, deviceType, deviceCategory);
                    }
                }
            }
        });
    }

    // This method asks whether another product should be added.
    private void showRetryDialog() {
        // If the fragment is detached, nothing is shown. "Yes" keeps the user here with a
        // refreshed unassigned list. "No" starts HomeActivity and finishes this activity. The
        // builder's default cancelable setting lets Back close the alert without either action.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));
            builder.setPositiveButton(getString(R.string.txt_alert_button_yes), (dialog, which) -> {
                setAdapter(getUnAssignedDeviceList());
                dialog.dismiss();
            });
            builder.setNegativeButton(getString(R.string.txt_alert_button_no), (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            });
            builder.show();
        }
    }


    // This is method is to set the list inside recycler view.
    private void setAdapter(List<Devices> unAssignedList) {
        // Every call creates a new layout manager and adapter. The click listener indexes into the
        // list passed to that call, so a position always refers to the list the adapter was built
        // with.
        if (unAssignedList.size() > 0) {
            rvUnAssigned.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);
            UnAssignedListRecyclerViewAdapter unAssignedListAdapter = new UnAssignedListRecyclerViewAdapter(getActivity(), unAssignedList);
            rvUnAssigned.setAdapter(unAssignedListAdapter);
            unAssignedListAdapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    // Opens the naming dialog in unassigned mode with the tapped device's name, id
                    // and type. The type is passed again as the category argument.
                    nameThisDeviceDialog(true, unAssignedList.get(position).getDevicename(), unAssignedList.get(position).getDeviceid(), unAssignedList.get(position).getDevicetype(), unAssignedList.get(position).getDevicetype());
                }
            });
        } else {
            // The null checks let this branch run even when the views have not been looked up yet.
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

    // This method is to generate the unassigned device list.
    private List<Devices> getUnAssignedDeviceList() {
        // Collects devices only from a product named exactly "Unassigned" whose id is the empty
        // string. Devices under any other product are ignored.
        List<Datum> productList = ContentManager.getInstance().getProductList();
        List<Devices> unAssignedList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProductname().equals("Unassigned") && productList.get(i).getProductid().equals("")) {
                for (Devices unAssignedDevices : productList.get(i).getDevices()) {
                    // Map the current sub category to its index
                    int subCategoryID = -1;
                    // Maps the sub-category name stored in ContentManager to an index before
                    // filtering. A null name makes this string switch throw a
                    // NullPointerException.
                    switch (ContentManager.getInstance().getSubCategoryName()) {
                        case "Entry Door with Multipoint":
                            subCategoryID = 5;
                            break;
                        case "Casement Window":
                            subCategoryID = 0;
                            break;
                        case "Entry Door with Deadbolt":
                            subCategoryID = 4;
                            break;
                        case "Hung Window":
                            subCategoryID = 1;
                            break;
                        case "Sliding Patio Door":
                            subCategoryID = 2;
                            break;
                        case "Hinged Patio Door":
                            subCategoryID = 3;
                            break;
                        default:
                            break;
                    }
                    // Picks the allowed device types by index. Casement and hung windows (0, 1)
                    // accept universal and built-in open/close sensors, blinds and shades. Patio
                    // doors (2, 3) accept the same plus lock sensors. Both entry doors (4, 5)
                    // accept only the two open/close sensors and lock sensors. Example: with
                    // "Entry Door with Multipoint" (5), a "Blind" device is skipped and a "Lock
                    // Sensor" is kept.
                    switch (subCategoryID) {
                        case 0:
                            if (unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor")) ||
                                    unAssignedDevices.getDevicetype().equals("Blind") || unAssignedDevices.getDevicetype().equals("Shade")) {
                                unAssignedList.add(unAssignedDevices);
                            }
                            break;
                        case 1:
                            if (unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor")) ||
                                    unAssignedDevices.getDevicetype().equals("Blind") || unAssignedDevices.getDevicetype().equals("Shade")) {
                                unAssignedList.add(unAssignedDevices);
                            }
                            break;
                        case 2:
                            if (unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor")) ||
                                    unAssignedDevices.getDevicetype().equals("Blind") || unAssignedDevices.getDevicetype().equals("Shade")
                                    || unAssignedDevices.getDevicetype().equals("Lock Sensor")) {
                                unAssignedList.add(unAssignedDevices);
                            }
                            break;
                        case 3:
                            if (unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor")) ||
                                    unAssignedDevices.getDevicetype().equals("Blind") || unAssignedDevices.getDevicetype().equals("Shade")
                                    || unAssignedDevices.getDevicetype().equals("Lock Sensor")) {
                                unAssignedList.add(unAssignedDevices);
                            }

                            break;
                        case 4:
                        case 5:
                            if (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor") ||
                                    unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor")
                                    || unAssignedDevices.getDevicetype().equals("Lock Sensor")) {
                                unAssignedList.add(unAssignedDevices);
                            }
                            break;
                        default:
                            // Reached only for names that no case above matched exactly. A
                            // differently cased "entry door with multipoint" still gets the
                            // entry-door filter, and any other unknown sub-category adds nothing.
                            if (ContentManager.getInstance().getSubCategoryName().equalsIgnoreCase("Entry Door with Multipoint")) {
                                if (unAssignedDevices.getDevicetype().equals("Builtin Open/Close Sensor") ||
                                        unAssignedDevices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                        unAssignedDevices.getDevicetype().equals("Lock Sensor")) {
                                    unAssignedList.add(unAssignedDevices);
                                }
                            }
                            break;
                    }
                }
            }
        }
        return unAssignedList;
    }

    // This method is used to update the product list when unassigned device is added to any product using  this action.
    private void updateProductList(String productId, String deviceId) {
        List<Datum> list = ContentManager.getInstance().getProductList();
        // Starts as a new Devices object. It is replaced by the matching cached entry when one is
        // found.
        Devices resultDevice = new Devices();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProductid().equals("")) {
                for (int k = 0; k < list.get(i).getDevices().size(); k++) {
                    if (list.get(i).getDevices().get(k).getDeviceid().equals(deviceId)) {
                        resultDevice = list.get(i).getDevices().get(k);
                        list.get(i).getDevices().remove(list.get(i).getDevices().get(k));
                    }
                }
            }
        }
        for (Datum datum : list) {
            if (datum.getProductid().equals(productId)) {
                datum.getDevices().add(resultDevice);
            }
        }
        // Writes the modified list back, so later getProductList calls, including the setAdapter
        // refresh that follows, see the moved device.
        ContentManager.getInstance().saveProductList(list);
    }

}
