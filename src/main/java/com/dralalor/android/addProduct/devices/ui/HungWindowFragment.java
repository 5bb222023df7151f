/*
 * Shows the hung-window setup screen: four device options, each opening a steps fragment, plus a
 * list of unassigned devices from the cached product list that fit the current subcategory. When a
 * ContentManager flag is set, creating the view shows a product-name dialog, and its submit adds
 * the product through DevicesViewModel. On resume a device-name dialog may appear instead; its
 * submit either syncs the name of the device held in ContentManager or attaches a chosen
 * unassigned device to the current product. After either succeeds, a yes/no alert asks whether to
 * add another device. All cross-screen state (ids, names, flags, product list) is read from and
 * written to the ContentManager singleton.
 */
package com.dralalor.android.addProduct.devices.ui;

import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.app.AlertDialog;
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
 * Implements View.OnClickListener itself so the four option views can share the single onClick
 * switch below.
 */
public class HungWindowFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    /**
     * Option views; all four are routed to onClick by onClickListeners.
     */
    public ConstraintLayout cvBuiltInOpenCloseSensor, clUniversalOpenCloseSensor, clBlinds, clShades;
    public RecyclerView rvUnAssigned;
    public ImageView ivInfo;
    public DevicesViewModel devicesViewModel;
    /**
     * Header and divider above the unassigned list, shown or hidden together with it.
     */
    public View tvAddUnassignedBorderLine;
    public AppCompatTextView tvAddUnassignedText;
    public boolean productAddedFlag = false;
    /**
     * Remembers the most recent device-name dialog so onResume can tell whether one is already on
     * screen and avoid stacking a second.
     */
    private Dialog nameDeviceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built before anything else because initViews looks up every child through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_casement_window, container, false);
        ContentManager.getInstance().setProductAppTitle(getString(R.string.hung_window));
        // The ViewModel is scoped to this fragment, so the later ViewModelProviders.of(this)
        // lookup in apiCallToAddUnAssignedDevice returns this same instance.
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);

        // initViews must run first: onClickListeners attaches to the views it finds, and would
        // fail on null fields otherwise.
        initViews();
        onClickListeners();

        // The flag is cleared only after a successful add, so leaving or failing earlier means the
        // product-name dialog appears again the next time the view is created.
        if (ContentManager.getInstance().getAddDialogInCasementWindowStatus()) {
            showDialog();
        }

        return rootView;
    }

    private void initViews() {
        cvBuiltInOpenCloseSensor = rootView.findViewById(R.id.cvBuiltInOpenCloseSensor);
        clUniversalOpenCloseSensor = rootView.findViewById(R.id.clUniversalOpenCloseSensor);
        clBlinds = rootView.findViewById(R.id.clBlinds);
        clShades = rootView.findViewById(R.id.clShades);
        rvUnAssigned = rootView.findViewById(R.id.rvUnAssignedDevices);
        tvAddUnassignedText = rootView.findViewById(R.id.tvAddUnassignedText);
        tvAddUnassignedBorderLine = rootView.findViewById(R.id.add_unassigned_border);
        // The info icon belongs to the hosting activity's layout, not this fragment's, so it is
        // found through getActivity(); its visibility and listener are set again on every view
        // creation.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.VISIBLE);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showInfoDialog(getActivity(),"info_key_device_hung_window");
            }
        });

        // With no matching unassigned devices the header and divider are hidden; otherwise
        // setAdapter fills the list and shows them.
        List<Devices> unassignedList = getUnAssignedDeviceList();
        if (unassignedList.size() > 0){
            setAdapter(unassignedList);
        }
        else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }
    }

    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clBlinds.setOnClickListener(this);
        clShades.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case first stores a device type in ContentManager and then opens the steps fragment
        // with an index from 0 to 3 in the order of the options.
        switch (v.getId()) {
            case R.id.cvBuiltInOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));
                openHungWindowStepsFragment(0);
                break;

            case R.id.clUniversalOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));
                openHungWindowStepsFragment(1);
                break;

            case R.id.clBlinds:
                // Blind and Shade use literal strings that match the device type strings filtered
                // in getUnAssignedDeviceList.
                ContentManager.getInstance().setDeviceType("Blind");
                openHungWindowStepsFragment(2);
                break;

            case R.id.clShades:
                ContentManager.getInstance().setDeviceType("Shade");
                openHungWindowStepsFragment(3);
                break;
        }
    }

    private void openHungWindowStepsFragment(int stepNumber) {
        // The first constructor argument is always 0 here; only the option index varies between
        // the four calls.
        Fragment llContainer = new HungWindowStepsFragment(0, stepNumber);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment that has not yet been added has no tag, so getTag() yields null for both
        // replace and addToBackStack.
        transaction.replace(R.id.llContainer, llContainer, llContainer.getTag());
        // Adding to the back stack makes Back return to this option screen instead of leaving the
        // container empty.
        transaction.addToBackStack(llContainer.getTag());
        transaction.commit();
    }

    private void apiCallToAddWindow(String productName) {
        // The offline check returns before the loading dialog is created, so no spinner is left
        // showing.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        String authToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The arguments come from ContentManager's category and subcategory plus the typed name;
        // the LiveData is observed with this fragment as owner, so callbacks stop once the
        // fragment's lifecycle ends.
        devicesViewModel.addProduct(bridgeId,
                ContentManager.getInstance().getCategoryName(),
                productName,
                ContentManager.getInstance().getSubCategoryName(),
                false,
                "Bearer " + authToken).observe(this, new Observer<AddProductResponse>() {
            @Override
            public void onChanged(AddProductResponse addProductResponse) {
                // The loading dialog is dismissed on the first emission, before any branch, so
                // every outcome clears it.
                dialog.dismiss();
                // A null response returns without a message or a reopened dialog.
                if (addProductResponse == null) {
                    return;
                }
                // Outcomes: status 200 with a non-empty id succeeds and returns; 200 with a null
                // id returns silently; 200 with an empty id toasts and reopens the dialog; any
                // other status toasts (if there is a message) and reopens the dialog.
                if (addProductResponse.getStatusCode() == 200) {
                    if (addProductResponse.getProductid() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(addProductResponse.getProductid())) {
                        // Clearing the flag stops onCreateView from showing the product-name
                        // dialog again.
                        ContentManager.getInstance().showAddDialogInCasementWindow(false);
                        Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The new id is stored so later device calls (sync, unassigned attach)
                        // target this product through getmProductId.
                        ContentManager.getInstance().setProductID(addProductResponse.getProductid());

                        //----- Save product into the product list
                        Utils.addProduct(addProductResponse.getProductid(),
                                productName, ContentManager.getInstance().getCategoryName(),
                                ContentManager.getInstance().getSubCategoryName());

                        // Tells other screens the cached product list is stale and must be
                        // reloaded.
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        return;
                    }
                    if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                        Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                        Utils.showToast(getActivity(), "" + addProductResponse.getMessage());
                    }
                }
                // Reached only on the failure paths, so the user can retry with a new name.
                showDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The second check keeps a resumed fragment from opening a new device-name dialog over one
        // that is already visible.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            // Non-unassigned mode uses only ContentManager's device name, so the empty strings for
            // name, id, type and category are never read.
            nameThisDeviceDialog(false, "", "","", "");
        }
    }

    /**
     * No connectivity check here; the dialog's Submit handler has already checked before calling.
     */
    private void apiCallToDeviceNameSync(String deviceName) {
        String authToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        // The product id saved by a successful add (or set elsewhere) and the current device id
        // both come from ContentManager, so they must be set before this runs.
        String originalProductID = ContentManager.getInstance().getmProductId();
        String deviceId = ContentManager.getInstance().getDeviceID();

        DeviceSyncRequest deviceSyncRequest = new DeviceSyncRequest();
        deviceSyncRequest.setDeviceId(deviceId);
        deviceSyncRequest.setProductid(originalProductID);
        deviceSyncRequest.setBridgeid(bridgeId);
        deviceSyncRequest.setDevicename(deviceName);

        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The sync ViewModel is also fragment-scoped and is created on first use here.
        ViewModelProviders.of(this).get(DeviceSyncViewModel.class).deviceSync(deviceSyncRequest,
                false, "Bearer " + authToken).observe(this,
                     new Observer<DeviceSyncResponse>() {
                         @Override
                         public void onChanged(DeviceSyncResponse deviceSyncResponse) {
                             dialog.dismiss();
                             if (deviceSyncResponse != null) {
                                 if (deviceSyncResponse.getStatusCode() == 200) {
                                     // On success, shared flags are updated before the add-another
                                     // alert appears.
                                     ContentManager.getInstance().setShowaddDeviceWindow(false);
                                     ContentManager.getInstance().setReloadProductListStatus(true);
                                     showRetryDialog();

                                 } else {
                                     // A failure with a null message shows nothing and does not
                                     // reopen the name dialog; with a message it toasts and
                                     // reopens the dialog in non-unassigned mode.
                                     if (deviceSyncResponse.getMessage() != null) {
                                         Utils.showToast(getActivity(), "" + deviceSyncResponse.getMessage());
                                         nameThisDeviceDialog(false, "", "","", "'");
                                     }
                                 }
                             }
                         }
                     }
        );
    }


    /**
     * Builds the device-name dialog in one of two modes: for an unassigned device the passed name,
     * id, type and category are used; otherwise the name comes from ContentManager and submit goes
     * to the sync call.
     */
    public void nameThisDeviceDialog(boolean isUnAssignedDevice, String selectedDeviceName, String deviceId, String deviceType, String deviceCategory) {
        // When the fragment is detached, getActivity() is null and no dialog is built.
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            // Stored before showing so onResume's isShowing check sees this instance.
            nameDeviceDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so Back or an outside touch leaves it open; only Submit or Cancel
            // close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);

            //Creating cursor at end of default product name
            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            View divider = dialog.findViewById(R.id.view2);

            // Both branches prefill the field and put the cursor at the end of the text, differing
            // only in where the default name comes from.
            if (isUnAssignedDevice){
                String defaultDeviceName = selectedDeviceName;
                etProductName.setText(defaultDeviceName);
                etProductName.setSelection(etProductName.getText().toString().length());
            }
            else {
                String defaultDeviceName = ContentManager.getInstance().getDeviceName();
                etProductName.setText(defaultDeviceName);
                etProductName.setSelection(etProductName.getText().toString().length());
            }

            // The watcher is added after the prefill, so Submit's enabled state is first evaluated
            // on the user's first edit, not for the default text.
            etProductName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Submit is enabled only for a trimmed length from 2 to 40 inclusive; for
                    // example "A " trims to 1 and disables it, "AB" enables it.
                    if (etProductName.getText().toString().trim().length() >= 2 && etProductName.getText().toString().trim().length() <= 40) {

                        // Returning when already enabled skips resetting the color on every
                        // keystroke.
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
                    // send api
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // Only blank input is rejected here; the length rule is enforced by disabling
                    // the button.
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        // This dialog closes before the request so the API method's loading dialog
                        // is the only one visible.
                        dialog.dismiss();

                        if (isUnAssignedDevice){
                            apiCallToAddUnAssignedDevice(etProductName.getText().toString().trim(), deviceId, deviceType, deviceCategory);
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
                    // Cancel in unassigned mode rebuilds the list and stays; otherwise it opens
                    // HomeActivity and finishes the host activity.
                    if (isUnAssignedDevice){
                        setAdapter(getUnAssignedDeviceList());
                    }
                    else {
                        Intent myIntent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(myIntent);
                        getActivity().finish();
                    }
                }
            });
            dialog.show();
        }
    }



    /**
     * Product-name dialog for a new hung window; its Submit leads to apiCallToAddWindow, which
     * reopens this dialog on failure.
     */
    public void showDialog() {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window);

            //Creating cursor at end of default product name
            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            View divider = dialog.findViewById(R.id.view2);
            // The title and default name come from the same string resource, while the numbering
            // lookup uses the literal "Hung Window".
            tvTitle.setText(getString(R.string.hung_window));

            // The default is the resource string, a space, and the number from Utils; for example,
            // if the resource reads "Hung Window" and Utils returns 2, the field shows "Hung
            // Window 2".
            String defaultProductName = (getString(R.string.hung_window) + " " + Utils.getHighestDefaultNumberOfProduct("Hung Window"));
            etProductName.setText(defaultProductName);
            // The 21-character filter limits typing, so in this dialog the watcher's 40-character
            // upper bound is not reached and the usable range is 2 to 21.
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

                    // Same 2-to-40 trimmed-length rule as the device-name dialog, but here the
                    // black color is reapplied on every valid edit.
                    if (etProductName.getText().toString().trim().length() >= 2 && etProductName.getText().toString().trim().length() <= 40) {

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
                    // send api
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                        dialog.dismiss();
                        // The trimmed name is passed on; apiCallToAddWindow checks connectivity
                        // again and shows its own loading dialog.
                        apiCallToAddWindow(etProductName.getText().toString().trim());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancel leaves through the activity's Back handling, which pops this fragment
                    // or closes the activity.
                    getActivity().onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Each call installs a new layout manager and adapter, so rebuilding after an attach fully
     * replaces the old rows.
     */
    private void setAdapter(List<Devices> unAssignedList) {
        if (unAssignedList.size() > 0) {
            Context context = getActivity();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvUnAssigned.setLayoutManager(linearLayoutManager);

            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);

            UnAssignedListRecyclerViewAdapter adapter = new UnAssignedListRecyclerViewAdapter(getActivity(), unAssignedList);
            rvUnAssigned.setAdapter(adapter);
            adapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    // A row tap opens the name dialog in unassigned mode, passing that row's name,
                    // id and device type from the list captured here.
                    nameThisDeviceDialog(true, unAssignedList.get(position).getDevicename(), unAssignedList.get(position).getDeviceid(),unAssignedList.get(position).getDevicetype(),unAssignedList.get(position).getDevicetype());
                }
            });
        } else {
            // Null checks let this branch run even if the views were never found; unlike
            // initViews, it also hides the RecyclerView.
            if (tvAddUnassignedText != null) tvAddUnassignedText.setVisibility(View.GONE);
            if (tvAddUnassignedBorderLine != null)
                tvAddUnassignedBorderLine.setVisibility(View.GONE);
            if (rvUnAssigned != null) rvUnAssigned.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the cached product list for the unassigned bucket, the entry named "Unassigned" with
     * an empty product id, and keeps only the devices allowed for the current subcategory.
     */
    private List<Devices> getUnAssignedDeviceList() {
        List<Devices> unassignedDeviceLisrt = null;
        List<Datum> productList = ContentManager.getInstance().getProductList();
        unassignedDeviceLisrt = new ArrayList<Devices>();

        for (int i = 0; i < productList.size(); i++) {
            // Both conditions must hold; a bucket with the right name but a non-empty id is
            // skipped.
            if (productList.get(i).getProductname().equals("Unassigned") && productList.get(i).getProductid().equals("")) {
                for (Devices devices : productList.get(i).getDevices()) {

                    // Only keep the unassigned devices that fit the selected product type
                    switch (ContentManager.getInstance().getSubCategoryName()) {
                        case "Casement Window": {
                            // For both window types only sensors, blinds and shades pass; a "Lock
                            // Sensor" device is dropped.
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor")
                                    || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")) {
                                if(!devices.getDevicetype().equals("Lock Sensor")) {
                                    unassignedDeviceLisrt.add(devices);
                                }
                            }
                            break;
                        }
                        case "Hung Window": {
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor")
                                    || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")) {
                                if(!devices.getDevicetype().equals("Lock Sensor")) {
                                    unassignedDeviceLisrt.add(devices);
                                }
                            }
                            break;
                        }
                        case "Sliding Patio Door": {
                            // Patio doors accept all five types, including "Lock Sensor".
                            if (devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Builtin Open/Close Sensor")
                                    || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")
                                    || devices.getDevicetype().equals("Lock Sensor")) {
                                unassignedDeviceLisrt.add(devices);
                            }
                            break;
                        }
                        case "Hinged Patio Door": {
                            if (devices.getDevicetype().equals("Universal Open/Close Sensor") || devices.getDevicetype().equals("Builtin Open/Close Sensor")
                                    || devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")
                                    || devices.getDevicetype().equals("Lock Sensor")) {
                                unassignedDeviceLisrt.add(devices);
                            }
                            break;
                        }
                        case "Entry Door with Deadbolt": {
                            // Entry doors accept the two open/close sensors and "Lock Sensor";
                            // blinds and shades are excluded.
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor")
                                    || devices.getDevicetype().equals("Lock Sensor")) {
                                if(!devices.getDevicetype().equals("Blind") && !devices.getDevicetype().equals("Shade")) {
                                    unassignedDeviceLisrt.add(devices);
                                }
                            }
                            break;
                        }
                        case "Entry Door with Multipoint": {
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor")
                                    || devices.getDevicetype().equals("Lock Sensor")) {
                                if(!devices.getDevicetype().equals("Blind") && !devices.getDevicetype().equals("Shade")) {
                                    unassignedDeviceLisrt.add(devices);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Never null; the caller relies on size() and gets an empty list when nothing matches.
        return unassignedDeviceLisrt;
    }


    /**
     * Attaches an existing unassigned device to the product whose id ContentManager currently
     * holds, under the name typed in the dialog.
     */
    private void apiCallToAddUnAssignedDevice(String deviceName, String deviceId, String deviceType, String deviceCategory) {
        String authToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();

        UnAssignedAddDeviceNameRequest unAssignedAddDeviceNameRequest = new UnAssignedAddDeviceNameRequest();
        unAssignedAddDeviceNameRequest.setProductid(productId);
        unAssignedAddDeviceNameRequest.setBridgeid(bridgeId);
        unAssignedAddDeviceNameRequest.setDevicename(deviceName);
        unAssignedAddDeviceNameRequest.setDevicecategory(deviceName);
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Arguments go to the ViewModel in its own order: cached flag, bearer token, bridge,
        // category, type, product id, name, device id.
        ViewModelProviders.of(this).get(DevicesViewModel.class).unAssignedAddDevice(false, "Bearer " + authToken,
                bridgeId, deviceCategory, deviceType, productId, deviceName, deviceId).observe(this, new Observer<UnAssignedAddDeviceResponse>() {
            @Override
            public void onChanged(UnAssignedAddDeviceResponse unAssignedAddDeviceResponse) {
                dialog.dismiss();
                if (unAssignedAddDeviceResponse != null) {
                    if (unAssignedAddDeviceResponse.getStatusCode() == 200) {
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        // The local move runs before the list is rebuilt so the attached device no
                        // longer appears among the unassigned rows.
                        updateProductList(productId, deviceId);
                        setAdapter(getUnAssignedDeviceList());
                        // The add-another alert comes last, after the list already reflects the
                        // attach.
                        showRetryDialog();

                    } else {
                        // On failure the dialog reopens with the same name and ids in unassigned
                        // mode, so a second submit attaches the chosen device again.
                        if (unAssignedAddDeviceResponse.getMessage() != null) {
                            Utils.showToast(getActivity(), "" + unAssignedAddDeviceResponse.getMessage());
                            nameThisDeviceDialog(true, deviceName, deviceId,deviceType, deviceCategory);
                        }
                    }
                }
            }
        });
    }

    /**
     * Yes keeps the user here with a refreshed unassigned list; No opens HomeActivity and finishes
     * the host activity.
     */
    private void showRetryDialog() {
        // Skipped entirely when the fragment is detached, so the user then sees neither choice.
        if(getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product)).
                    setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            setAdapter(getUnAssignedDeviceList());
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent myIntent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(myIntent);
                    getActivity().finish();
                }
            }).show();
        }
    }

    /**
     * Moves a device locally from the unassigned bucket to the target product and saves the list,
     * so the screen matches the server without a reload.
     */
    private void updateProductList(String productID, String DeviceID) {

        List<Datum> productList = ContentManager.getInstance().getProductList();
        // If no device with the given id is found, this fresh empty Devices object is what gets
        // appended to the target product.
        Devices devices = new Devices();
        for (int i = 0; i < productList.size(); i++) {
            // An empty product id marks the unassigned bucket, the same test
            // getUnAssignedDeviceList uses.
            if (productList.get(i).getProductid().equals("")) {

                for (int j = 0; j < productList.get(i).getDevices().size(); j++) {
                    if (productList.get(i).getDevices().get(j).getDeviceid().equals(DeviceID)) {
                        devices = productList.get(i).getDevices().get(j);
                        productList.get(i).getDevices().remove(productList.get(i).getDevices().get(j));
                    }
                }
            }
        }

        for (int i = 0; i < productList.size(); i++) {
            // Every product whose id matches receives the device.
            if (productList.get(i).getProductid().equals(productID)) {
                productList.get(i).getDevices().add(devices);
            }
        }

        // The edited list is written back through ContentManager so later calls to getProductList
        // see the move.
        ContentManager.getInstance().saveProductList(productList);

    }
}
