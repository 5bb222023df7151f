/*
 * Shows the screen for picking a device to add to a hinged patio door product, and creates that
 * product and names its devices through the view models. When the shared ContentManager flag is
 * set, creation first asks for a product name and posts it through DevicesViewModel. A device card
 * stores its device type in ContentManager and opens HingedPatioDoorStepsFragment with an index
 * for that card. Unassigned devices come from the cached product list, filtered by the current
 * subcategory; tapping one opens a naming dialog that assigns it to the current product and moves
 * it in the cache. On resume, a ContentManager flag can open the same dialog to rename a new
 * device, and after a successful save a yes/no dialog either refreshes the list or returns to
 * HomeActivity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class HingedPatioDoorFragment extends Fragment implements View.OnClickListener {

    /**
     * The five device-option cards; onClick maps each one to a device type and a step index.
     */
    public ConstraintLayout cvBuiltInOpenCloseSensor, clUniversalOpenCloseSensor, clLockSensor, clBlinds, clShades;

    public View rootView;
    public RecyclerView rvUnAssigned;
    public View tvAddUnassignedBorderLine;
    public AppCompatTextView tvAddUnassignedText;
    public DevicesViewModel devicesViewModel;
    public boolean productAddedFlag = false;
    /**
     * The latest naming dialog, kept so that onResume does not stack a second one over a dialog
     * that is still showing.
     */
    private Dialog nameDeviceDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_hinged_patio_door, container, false);
        // The title is set on the ContentManager singleton, not on this fragment's views.
        ContentManager.getInstance().setProductAppTitle(getString(R.string.hinged_patio_door));
        // Initializing ViewModel
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);

        // Initializing views
        initViews();

        // Generating Click listeners
        onClickListeners();

        // The product-naming dialog opens only while this flag is set; a successful add in
        // apiCallToAddWindow clears it, so it does not open again when the fragment is recreated.
        if (ContentManager.getInstance().getAddDialogInCasementWindowStatus())
            showDialog();
        return rootView;
    }

    /**
     * initViews must run first, because every field used here is null until findViewById fills it.
     */
    private void onClickListeners() {
        cvBuiltInOpenCloseSensor.setOnClickListener(this);
        clUniversalOpenCloseSensor.setOnClickListener(this);
        clLockSensor.setOnClickListener(this);
        clBlinds.setOnClickListener(this);
        clShades.setOnClickListener(this);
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

        // ivInfo belongs to the host activity's layout, not to rootView, so it is looked up
        // through getActivity(); this fragment makes it visible and points it at its own info key.
        ImageView ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.VISIBLE);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = "info_key_device_hinged_patio_door";
                Utils.showInfoDialog(getActivity(), key);
            }
        });

        // With no matching devices, the header and border line are hidden and the RecyclerView
        // gets no adapter.
        List<Devices> unAssignedList = getUnAssignedDeviceList();
        if (unAssignedList.size() > 0) {
            setAdapter(unAssignedList);
        } else {
            tvAddUnassignedText.setVisibility(View.GONE);
            tvAddUnassignedBorderLine.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter and layout manager are built on every call, so calling this again after the
     * cached list changes redraws the unassigned devices; the empty branch also hides the
     * RecyclerView and null-checks the views.
     */
    private void setAdapter(List<Devices> filteredList) {//this will load hinged patio unassigned devices list
        if (filteredList.size() > 0) {
            RecyclerView.LayoutManager layoutManager;
            layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            rvUnAssigned.setLayoutManager(layoutManager);
            tvAddUnassignedText.setVisibility(View.VISIBLE);
            tvAddUnassignedBorderLine.setVisibility(View.VISIBLE);
            UnAssignedListRecyclerViewAdapter adapter = new UnAssignedListRecyclerViewAdapter(getActivity(), filteredList);
            rvUnAssigned.setAdapter(adapter);
            adapter.setOnClickListener(new UnAssignedListRecyclerViewAdapter.UnAssignedClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    // The device's own name, id and type prefill the dialog; with the first
                    // argument true, submit goes to apiCallToAddUnAssignedDevice instead of the
                    // name sync.
                    nameThisDeviceDialog(true, filteredList.get(position).getDevicename(),
                            filteredList.get(position).getDeviceid(), filteredList.get(position).getDevicetype(), filteredList.get(position).getDevicetype());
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


    @Override
    public void onClick(View view) {
        // The index goes to the steps fragment: 0 built-in sensor, 1 universal sensor, 2 lock
        // sensor, 3 blind, 4 shade; the case order differs from the index order, so check the
        // numbers, not their position in the switch.
        int position = -1;
        switch (view.getId()) {
            case R.id.cvBuiltInOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.builtin_open_close_sensor));
                position = 0;
                break;
            case R.id.cl_lock_sensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.lock_sensor));
                position = 2;
                break;
            case R.id.clUniversalOpenCloseSensor:
                ContentManager.getInstance().setDeviceType(getString(R.string.universal_open_close_sensor));
                position = 1;
                break;
            case R.id.clBlinds:
                // Blinds and shades use literal type strings, which match the strings that
                // getUnAssignedDeviceList compares against.
                ContentManager.getInstance().setDeviceType("Blind");
                position = 3;
                break;
            case R.id.clShades:
                ContentManager.getInstance().setDeviceType("Shade");
                position = 4;
                break;
            // An id not listed here returns at once, so no type is stored and no navigation
            // happens.
            default:
                return;
        }
        openHingedPatioDoorStepsFragment(position);
    }

    private void openHingedPatioDoorStepsFragment(int position) {
        // The step fragment gets 0 as its first constructor argument and the chosen card index as
        // its second.
        Fragment hingedPatioDoorStepsFragment = new HingedPatioDoorStepsFragment(0, position);
        FragmentManager manager = this.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment that has not been added yet has a null tag, so both the replace tag and the
        // back-stack name are null here; addToBackStack still lets back return to this screen.
        transaction.replace(R.id.llContainer, hingedPatioDoorStepsFragment, hingedPatioDoorStepsFragment.getTag());
        transaction.addToBackStack(hingedPatioDoorStepsFragment.getTag());
        transaction.commit();
    }

    /**
     * The dialog cannot be cancelled, so the user must either submit a name or press cancel, and
     * cancel leaves the screen.
     */
    public void showDialog() {
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window);
            AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            View view2 = dialog.findViewById(R.id.view2);

            tvTitle.setText(getString(R.string.hinged_patio_door));
            // The default name is the title string, a space and the number from
            // Utils.getHighestDefaultNumberOfProduct for this subcategory; for example, a returned
            // 3 gives the title followed by " 3".
            etProductName.setText(getString(R.string.hinged_patio_door) + " " + Utils.getHighestDefaultNumberOfProduct("Hinged Patio Door"));
            // The length filter caps typed input at 21 characters, and the selection puts the
            // cursor at the end of the prefilled name.
            etProductName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
            etProductName.setSelection(etProductName.getText().length());

            etProductName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //ignore here
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //ignore here
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Submit is enabled only when the trimmed text is 2 to 40 characters long; for
                    // example, " a " trims to one character and disables it, with the primary
                    // color marking the disabled state.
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
                    if (Utils.isOnline(getActivity())) {
                        // The empty check still matters because the watcher only runs after an
                        // edit, so submit can be tapped on the untouched prefilled text.
                        if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                            dialog.dismiss();
                            // The dialog is dismissed before the request starts; failure paths in
                            // apiCallToAddWindow call showDialog again to ask once more.
                            apiCallToAddWindow(etProductName.getText().toString().trim());
                        }
                    } else {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancel leaves through the activity's back handling, since no product exists
                    // yet to add devices to.
                    getActivity().onBackPressed();
                }
            });
            dialog.show();
        }
    }

    private void apiCallToAddWindow(String productName) {
        // The connectivity check is repeated here so the request is never started while offline,
        // even by a future caller that skips the dialog's check.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        String accessToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        // The loading dialog covers the request and is dismissed on the first callback, whatever
        // the result.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // The LiveData is observed with this fragment as lifecycle owner; category and subcategory
        // come from ContentManager and the stored token is sent with a "Bearer " prefix.
        devicesViewModel.addProduct(bridgeId, ContentManager.getInstance().getCategoryName(), productName, ContentManager.getInstance().getSubCategoryName(), false, "Bearer " + accessToken).observe(this, new Observer<AddProductResponse>() {
            @Override
            public void onChanged(AddProductResponse addProductResponse) {
                dialog.dismiss();
                // A null response returns without opening the naming dialog again.
                if (addProductResponse == null) {
                    return;
                }
                // Success needs status 200 and a non-empty product id; the id is stored in
                // ContentManager and recorded locally through Utils.addProduct, and a product-list
                // reload is flagged.
                if (addProductResponse.getStatusCode() == 200) {
                    if (addProductResponse.getProductid() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(addProductResponse.getProductid())) {
                        // Clearing this flag is what stops onCreateView from opening the naming
                        // dialog again.
                        ContentManager.getInstance().showAddDialogInCasementWindow(false);
                        Toast.makeText(getActivity(), "" + addProductResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        ContentManager.getInstance().setProductID(addProductResponse.getProductid());
                        String prodId = addProductResponse.getProductid();
                        Utils.addProduct(prodId, productName, ContentManager.getInstance().getCategoryName(), ContentManager.getInstance().getSubCategoryName());
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        // This return skips the showDialog at the end; a 200 with an empty id or
                        // any other status falls through and opens the dialog again, but a null id
                        // returns above without doing so.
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
                showDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes back to the foreground, so the isShowing
        // check keeps repeated resumes from stacking naming dialogs while the flag stays set.
        if (ContentManager.getInstance().showAddDeviceNamePopUp()
                && (nameDeviceDialog == null || !nameDeviceDialog.isShowing())) {
            nameThisDeviceDialog(false, "", "", ContentManager.getInstance().getDeviceType(), "");
        }
    }

    /**
     * With isUnAssignedDevice true, the passed name is prefilled and submit assigns the device to
     * the current product; with false, the name comes from ContentManager and submit only syncs
     * it. deviceCategory is used only on the unassigned path.
     */
    public void nameThisDeviceDialog(boolean isUnAssignedDevice, String deviceName, String deviceId, String deviceType, String deviceCategory) {
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            // The reference is stored before show so that onResume can see this dialog while it is
            // open.
            nameDeviceDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);
            final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            final AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);

            etProductName.setText(isUnAssignedDevice ? deviceName : ContentManager.getInstance().getDeviceName());
            etProductName.setSelection(etProductName.getText().toString().length());

            etProductName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //ignore here
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    //ignore here
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Same 2 to 40 rule as the product dialog; the early return skips setting the
                    // color again when submit is already enabled.
                    if (etProductName.getText().toString().trim().length() >= 2 && etProductName.getText().toString().trim().length() <= 40) {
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
                    if (Utils.isOnline(getActivity())) {
                        if (!TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                            dialog.dismiss();
                            if (isUnAssignedDevice) {
                                apiCallToAddUnAssignedDevice(etProductName.getText().toString().trim(), deviceId, deviceType, deviceCategory);
                            } else {
                                apiCallToDeviceNameSync(etProductName.getText().toString().trim());
                            }
                        }
                    } else {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling an unassigned device just redraws the list, while cancelling a
                    // new device's name starts HomeActivity and finishes the host activity without
                    // syncing any name.
                    if (isUnAssignedDevice) {
                        setAdapter(getUnAssignedDeviceList());
                    } else {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The request takes the product and device ids from ContentManager and the bridge id and token
     * from shared preferences; the DeviceSyncViewModel is scoped to this fragment.
     */
    private void apiCallToDeviceNameSync(String name) {
        String accessToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();
        String deviceId = ContentManager.getInstance().getDeviceID();
        DeviceSyncViewModel deviceSyncViewModel = ViewModelProviders.of(this).get(DeviceSyncViewModel.class);

        DeviceSyncRequest deviceSyncRequest = new DeviceSyncRequest();
        deviceSyncRequest.setDeviceId(deviceId);
        deviceSyncRequest.setProductid(productId);
        deviceSyncRequest.setBridgeid(bridgeId);
        deviceSyncRequest.setDevicename(name);
        final Dialog dialogLoading = Utils.showLoadingDialog(getActivity());
        dialogLoading.show();
        deviceSyncViewModel.deviceSync(deviceSyncRequest, false, "Bearer " + accessToken).observe(this, new Observer<DeviceSyncResponse>() {
            @Override
            public void onChanged(DeviceSyncResponse deviceSyncResponse) {
                dialogLoading.dismiss();
                // A null response only removes the loading dialog; nothing else is shown.
                if (deviceSyncResponse != null) {
                    if (deviceSyncResponse.getStatusCode() == 200) {
                        // Clearing this flag stops onResume from opening the naming dialog again,
                        // and the retry dialog then asks whether to add another device.
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        showRetryDialog();
                    } else {
                        // On failure the naming dialog opens again only when the server sent a
                        // message; with a null message the user is left on the plain screen.
                        if (deviceSyncResponse.getMessage() != null) {
                            Utils.showToast(getActivity(), deviceSyncResponse.getMessage());
                            nameThisDeviceDialog(false, "", "", ContentManager.getInstance().getDeviceType(), "");
                        }
                    }
                }
            }
        });
    }

    private void apiCallToAddUnAssignedDevice(String deviceName, String deviceId, String deviceType, String deviceCategory) {
        // The ids, name, type and category go to unAssignedAddDevice as separate arguments; the
        // product id is the one ContentManager holds for the current product.
        String accessToken = SharedPreferenceUtils.getToken(getActivity());
        String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        String productId = ContentManager.getInstance().getmProductId();
        UnAssignedAddDeviceNameRequest unAssignedAddDeviceNameRequest = new UnAssignedAddDeviceNameRequest();
        unAssignedAddDeviceNameRequest.setProductid(productId);
        unAssignedAddDeviceNameRequest.setBridgeid(bridgeId);
        unAssignedAddDeviceNameRequest.setDevicename(deviceName);
        unAssignedAddDeviceNameRequest.setDevicecategory(deviceName);

        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        // This local variable hides the field, but ViewModelProviders.of(this) returns the same
        // DevicesViewModel instance for this fragment.
        DevicesViewModel devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        devicesViewModel.unAssignedAddDevice(false, "Bearer " + accessToken, bridgeId, deviceCategory, deviceType, productId, deviceName, deviceId).observe(this, new Observer<UnAssignedAddDeviceResponse>() {
            @Override
            public void onChanged(UnAssignedAddDeviceResponse unAssignedAddDeviceResponse) {
                dialog.dismiss();
                if (unAssignedAddDeviceResponse != null) {
                    if (unAssignedAddDeviceResponse.getStatusCode() == 200) {
                        ContentManager.getInstance().setShowaddDeviceWindow(false);
                        ContentManager.getInstance().setReloadProductListStatus(true);
                        // The cached list must be changed before setAdapter reads it again, so
                        // that the assigned device drops out of the unassigned list.
                        updateProductList(productId, deviceId);//UPDATE Product list
                        setAdapter(getUnAssignedDeviceList());
                        showRetryDialog();
                    } else {
                        if (unAssignedAddDeviceResponse.getMessage() != null) {
                            Utils.showToast(getActivity(), unAssignedAddDeviceResponse.getMessage());
                            // The dialog opens again with the same arguments so the user can retry
                            // the same device.
                            nameThisDeviceDialog(true, deviceName, deviceId, deviceType, deviceCategory);
                        }
                    }
                }
            }
        });
    }

    /**
     * For example, if the unassigned group (empty product id) holds devices A and B and product P
     * holds none, moving B leaves A unassigned and gives P the device B; the changed list is then
     * saved back through ContentManager.
     */
    private void updateProductList(String newProductId, String deviceIdToBeMoved) { //Moving device from unassigned list to new product list
        List<Datum> productListToUpdate = ContentManager.getInstance().getProductList();
        Devices devicesToBeMoved = new Devices();
        for (int i = 0; i < productListToUpdate.size(); i++) {
            String proId = productListToUpdate.get(i).getProductid();
            if (proId.equals("")) { //unassigned
                for (int j = 0; j < productListToUpdate.get(i).getDevices().size(); j++) {
                    if (productListToUpdate.get(i).getDevices().get(j).getDeviceid().equals(deviceIdToBeMoved)) {
                        devicesToBeMoved = productListToUpdate.get(i).getDevices().get(j);//Saving device here
                        productListToUpdate.get(i).getDevices().remove(productListToUpdate.get(i).getDevices().get(j));//Removing it from list
                    }
                }
            }
        }

        for (Datum datum : productListToUpdate) {
            if (datum.getProductid().equals(newProductId)) {
                // If no unassigned device matched the id, the empty Devices created above is what
                // gets added to the product.
                datum.getDevices().add(devicesToBeMoved);//Assining device to a new product
            }
        }

        ContentManager.getInstance().saveProductList(productListToUpdate);//saving list

    }

    /**
     * Yes redraws the unassigned list and stays on this screen; No starts HomeActivity and
     * finishes the host activity.
     */
    private void showRetryDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));
            builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setAdapter(getUnAssignedDeviceList());
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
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
     * Builds the list of unassigned devices whose types suit the current subcategory, read from
     * the cached product list.
     */
    private List<Devices> getUnAssignedDeviceList() {

        List<Datum> list = ContentManager.getInstance().getProductList();
        List<Devices> mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The unassigned group is found by both its name "Unassigned" and an empty product id.
            if (list.get(i).getProductname().equals("Unassigned") && list.get(i).getProductid().equals("")) {
                for (Devices devices : list.get(i).getDevices()) {//Getting only unassigned devices
                    // Allowed types depend on the subcategory: windows take the two open/close
                    // sensors, blinds and shades; patio doors add lock sensors; entry doors take
                    // the sensors and lock sensors only. For example, a Lock Sensor shows under
                    // Hinged Patio Door but not under Hung Window, and a subcategory not listed
                    // gives an empty list.
                    switch (ContentManager.getInstance().getSubCategoryName()) {
                        case "Hung Window":
                        case "Casement Window":
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade")) {
                                mList.add(devices);
                            }
                            break;
                        case "Hinged Patio Door":
                        case "Sliding Patio Door":
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    devices.getDevicetype().equals("Blind") || devices.getDevicetype().equals("Shade") ||
                                    devices.getDevicetype().equals("Lock Sensor")) {
                                mList.add(devices);
                            }
                            break;
                        case "Entry Door with Deadbolt":
                        case "Entry Door with Multipoint":
                            if (devices.getDevicetype().equals("Builtin Open/Close Sensor") || devices.getDevicetype().equals("Universal Open/Close Sensor") ||
                                    devices.getDevicetype().equals("Lock Sensor")) {
                                mList.add(devices);
                            }
                            break;
                    }
                }
            }

        }
        return mList;
    }
}
