/*
 * Lists five product categories and routes a tap to the matching next wizard screen, with a link
 * to add another bridge. When the fragment was opened with isDeviceAdded, onResume shows a name
 * dialog. Submitting posts a device sync built from ContentManager and shared-preference values,
 * and a 200 reply leads to a choice between adding another product and going home. ContentManager
 * is the shared state: category and device type are written here for later screens, and device id,
 * product id and the prompt flag are read.
 */
package com.dralalor.android.addProduct.selectYourProductList;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductListModel;
import com.dralalor.android.addProduct.adapter.ProductListRecyclerViewAdapter;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncResponse;
import com.dralalor.android.addProduct.devices.ui.GarageDoorStepsFragment;
import com.dralalor.android.addProduct.devices.ui.UniversalStepsFragment;
import com.dralalor.android.addProduct.devices.viewmodel.deviceSync.DeviceSyncViewModel;
import com.dralalor.android.addProduct.productSubcategoryList.ProductSubCategoryListFragment;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.AutoDetectBridgeInSelectProductFragment;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;

/**
 * First screen of the add-product wizard: the product categories and the way to add another
 * bridge. Window, Patio Door and Entry Door open their subcategory list; Garage Door and Universal
 * open their step screens. Opened with isDeviceAdded true after a garage door (deviceFrom 1) or
 * universal (deviceFrom 2) pairing, it asks for the new device's name.
 */
public class SelectYourProductListFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so initViews can find child views after onCreateView returns.
     */
    public View rootView;
    public ImageView ivInfo;
    public RecyclerView rvProductList;
    public AppCompatTextView tvAddBridge;
    /**
     * Both values are mirrored into the arguments bundle so that a recreated instance gets them
     * back in onCreateView.
     */
    public boolean isDeviceAdded = false;
    /**
     * 1 titles the name dialog as a garage door. Any other value, including the default 0, titles
     * it as universal.
     */
    public int deviceFrom = 0;

    /**
     * For example, new SelectYourProductListFragment(true, 1) asks for a garage door's name on
     * resume.
     */
    public SelectYourProductListFragment(boolean isDeviceAdded, int deviceFrom) {
        this.isDeviceAdded = isDeviceAdded;
        this.deviceFrom = deviceFrom;
        // Kept as arguments too: the system hands them back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isDeviceAdded", isDeviceAdded);
        arguments.putInt("deviceFrom", deviceFrom);
        setArguments(arguments);
    }

    /**
     * The system recreates the fragment with this constructor; onCreateView then reads the
     * arguments.
     */
    public SelectYourProductListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments override the fields, so both constructors end in the same state. With no
        // arguments, the defaults false and 0 remain.
        if (getArguments() != null) {
            isDeviceAdded = getArguments().getBoolean("isDeviceAdded");
            deviceFrom = getArguments().getInt("deviceFrom");
        }
        rootView = inflater.inflate(R.layout.fragment_select_your_product_list, container, false);
        // Runs on every view creation, including a return from the back stack, so the title is
        // restored each time.
        ContentManager.getInstance().setProductAppTitle("Select Your Product");
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared once the name is saved, so later visits do not ask again.
        if (isDeviceAdded && ContentManager.getInstance().showAddDeviceNamePopUp()) {
            // Runs on every resume while both conditions hold.
            nameThisDeviceDialog();
        }
    }

    private void initViews() {
        // The info icon belongs to the host activity; there is no info text for this screen.
        ivInfo = getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.GONE);

        tvAddBridge = rootView.findViewById(R.id.tvAddBridge);
        tvAddBridge.setOnClickListener(this);

        rvProductList = rootView.findViewById(R.id.rvProductList);
        rvProductList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Declared final so the click callback can look up the tapped item by position.
        final ArrayList<ProductListModel> productList = getProductList();
        ProductListRecyclerViewAdapter adapter = new ProductListRecyclerViewAdapter(getActivity(), productList);
        adapter.setOnClickListener(new ProductListRecyclerViewAdapter.ProductClickListner() {
            @Override
            public void onClicked(int position, View view) {
                // position indexes productList directly, so the adapter and this list must stay
                // the same object in the same order.
                openProduct(productList.get(position));
            }
        });
        rvProductList.setAdapter(adapter);
    }

    /**
     * The names are the category values the server and the products screen use.
     */
    private ArrayList<ProductListModel> getProductList() {
        // names and images are parallel arrays. The loop runs to names.length, so an images array
        // shorter than names throws ArrayIndexOutOfBoundsException.
        String[] names = {"Window", "Patio Door", "Entry Door", "Garage Door", "Universal"};
        int[] images = {R.drawable.window, R.drawable.patio_door, R.drawable.entry_door,
                R.drawable.garage_door, R.drawable.universal_new};
        ArrayList<ProductListModel> productList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ProductListModel product = new ProductListModel();
            // The id is the index as a string; for example, "Garage Door" gets "3". openProduct
            // switches on these ids, so reordering names changes where each tap leads.
            product.setId(String.valueOf(i));
            product.setName(names[i]);
            product.setItems(ContextCompat.getDrawable(getActivity(), images[i]));
            productList.add(product);
        }
        return productList;
    }

    /**
     * Ids 0 to 2 are the ProductSubCategoryListFragment categories. Garage Door and Universal have
     * no subcategory: their device type is the category itself.
     */
    private void openProduct(ProductListModel product) {
        // Set before the switch so every branch, including the subcategory list, sees the chosen
        // category.
        ContentManager.getInstance().setCategory(product.getName());
        Fragment fragment;
        switch (product.getId()) {
            case "3":
                ContentManager.getInstance().setDeviceType(product.getName());
                fragment = new GarageDoorStepsFragment(0);
                break;
            case "4":
                ContentManager.getInstance().setDeviceType(product.getName());
                fragment = new UniversalStepsFragment(0);
                break;
            default:
                // parseInt turns ids "0" to "2" into the subcategory index. For example, Patio
                // Door, with id "1", opens ProductSubCategoryListFragment(1).
                fragment = new ProductSubCategoryListFragment(Integer.parseInt(product.getId()));
                break;
        }
        loadFragment(fragment);
    }

    private void loadFragment(Fragment fragment) {
        // A new fragment has no tag yet, so getTag() gives null and the back-stack entry is
        // unnamed. Back pops it and shows this list again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only tvAddBridge has this listener, so no other id reaches here.
        switch (v.getId()) {
            case R.id.tvAddBridge:
                loadFragment(new AutoDetectBridgeInSelectProductFragment());
                break;
        }
    }

    /**
     * Names the garage door or universal device just paired, as the product screens do for theirs.
     * Cancel leaves for HomeActivity.
     */
    public void nameThisDeviceDialog() {
        // Does nothing when the fragment has no activity.
        if (getActivity() != null) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps cannot close the dialog, so Submit or Cancel is the only way
            // out.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_casement_window_name_device);

            final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
            final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(deviceFrom == 1 ? getString(R.string.garage_door) : getString(R.string.universal));

            // Prefilled from ContentManager each time the dialog opens, including the reopen after
            // a server error, so text the user typed is not kept.
            etProductName.setText(ContentManager.getInstance().getDeviceName());

            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before the length test. The dialog stays open so the user can try
                    // again.
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }
                    // The trimmed length must be 2 to 40 inclusive. " A " trims to 1 character and
                    // a 41-character name is also rejected; either does nothing, shows no message
                    // and leaves the dialog open.
                    int length = etProductName.getText().toString().trim().length();
                    if (length >= 2 && length <= 40) {
                        dialog.dismiss();
                        // The trimmed text is sent, and the dialog closes before the request
                        // starts.
                        apiCallToDeviceNameSync(etProductName.getText().toString().trim());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling makes no sync request and leaves the wizard for HomeActivity.
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            dialog.show();
        }
    }

    private void apiCallToDeviceNameSync(String deviceName) {
        DeviceSyncRequest deviceSyncRequest = new DeviceSyncRequest();
        // Device and product ids come from the ContentManager singleton, so earlier screens must
        // have stored them before this runs. The bridge id comes from shared preferences.
        deviceSyncRequest.setDeviceId(ContentManager.getInstance().getDeviceID());
        deviceSyncRequest.setProductid(ContentManager.getInstance().getmProductId());
        deviceSyncRequest.setBridgeid(SharedPreferenceUtils.getBridgeId(getActivity()));
        deviceSyncRequest.setDevicename(deviceName);

        // Blocks the screen until the first result reaches the observer.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        // isEnvTest is fixed to false, and the token gets "Bearer " because the service sends the
        // header verbatim. The observer is bound to this fragment's lifecycle, so it is removed
        // once the fragment is destroyed.
        ViewModelProviders.of(this).get(DeviceSyncViewModel.class).deviceSync(deviceSyncRequest, false,
                "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                .observe(this, new Observer<DeviceSyncResponse>() {
                    @Override
                    public void onChanged(DeviceSyncResponse deviceSyncResponse) {
                        // Dismissed for every outcome, including a null response.
                        dialog.dismiss();
                        // A null response only closes the loading dialog; no toast or name dialog
                        // follows.
                        if (deviceSyncResponse != null) {
                            // The ContentManager flags are set before the follow-up question, so
                            // they hold whichever button is chosen.
                            if (deviceSyncResponse.getStatusCode() == 200) {
                                ContentManager.getInstance().setShowaddDeviceWindow(false);
                                ContentManager.getInstance().setReloadProductListStatus(true);
                                showRetryDialog();
                            } else if (deviceSyncResponse.getMessage() != null) {
                                Utils.showToast(getActivity(), deviceSyncResponse.getMessage());
                                nameThisDeviceDialog();
                            }
                        }
                    }
                });
    }

    /**
     * "Yes" stays here to add another product; "No" opens HomeActivity.
     */
    private void showRetryDialog() {
        // Same detached-fragment guard as nameThisDeviceDialog.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setMessage(getString(R.string.txt_alert_are_you_sure_you_want_to_add_another_product));
            builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // isDeviceAdded stays true, so whether onResume prompts again depends only on
                    // the ContentManager flag.
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    // finish() after startActivity removes this wizard activity, so Back from home
                    // does not return here.
                    getActivity().finish();
                }
            });
            builder.show();
        }
    }
}
