/*
 * Shows the products and devices of the currently selected bridge inside one LinearLayout, in one
 * of three modes chosen by the static filter id: by product, grouped by device type, or only
 * tripped sensors. Product data comes from the ContentManager cache or from the product-list
 * request in loadProducts; each result is written back to the cache and redrawn through
 * inflateViews, which calls the loader for the current mode. LiveData observers on ContentManager
 * cover device events, resync, connectivity, factory reset and pairing, and they patch or redraw
 * the same cached list. Device controls and the product options popup send their commands through
 * the view models, and every request handler treats status 401 by clearing preferences and
 * restarting at InitialViewActivity. onCreateView must find the views and create the view models
 * before any loader or observer runs, because all of them read those fields.
 */
package com.dralalor.android.addProduct.products;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.adapter.DevicesListByTypeRecyclerViewAdapter;
import com.dralalor.android.addProduct.adapter.DevicesListRecyclerViewAdapter;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpDownResponse;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseResponse;
import com.dralalor.android.addProduct.devices.viewmodel.DevicesViewModel;
import com.dralalor.android.addProduct.products.model.ProductByTypeDatum;
import com.dralalor.android.addProduct.products.model.ProductByTypeResponse;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductResponse;
import com.dralalor.android.addProduct.products.viewmodel.ProductsViewModel;
import com.dralalor.android.fcm.DeviceUnpairResponse;
import com.dralalor.android.fcm.EventFcmResponse;
import com.dralalor.android.fcm.FactoryResetResponse;
import com.dralalor.android.fcm.ManualPairResponse;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the click listener for the three filter buttons. Every screen update replaces all
 * child views of llProducts rather than changing rows in place.
 */
public class ProductsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ProductsFragment";
    public LinearLayout llProducts;
    public AppCompatTextView tvMessage;
    public View rootView;
    public ProductsViewModel viewModel;
    public DevicesViewModel devicesViewModel;
    public PopupWindow mpopup;
    /**
     * Working copy of the product list. After loadProductListView it is the same list object as
     * the ContentManager cache, so the in-place sorts in the loaders also reorder the cache.
     */
    public List<Datum> mProductsList = new ArrayList<>();
    /**
     * Loading dialog used only by the rename request; the delete request declares a local variable
     * with the same name instead of using this field.
     */
    public Dialog ProgressDialog;
    public View mFilterSegment;
    public Button mButtonByProducts;
    public Button mButtonByType;
    public Button mButtonTripped;
    /**
     * Current filter mode: 0 by product, 1 by type, 2 tripped. Because it is static, every
     * instance shares it and the value outlives the view. It is set from the fragment arguments,
     * the filter buttons, and a bridge change, which resets it to 0.
     */
    public static int SELECTED_FILTER_TYPE_ID;
    public Spinner mSpinnerBridge;
    /**
     * Bridge names shown in the spinner. getBridgeNameList clears and refills this same object, so
     * the spinner adapter, which holds the same list, always sees the latest names.
     */
    public ArrayList<String> bridgeNameList = new ArrayList<>();
    /**
     * Name of the bridge the screen is showing. The spinner listener compares each selection with
     * it, so selecting the same name again does not reload anything.
     */
    public String currentSelectedBridgeName = "";
    /**
     * The most recent offline dialog. While it is non-null, an online report dismisses it and
     * refreshes the token.
     */
    public AlertDialog offlineAlertDialog = null;
    public RelativeLayout rltBridgeList = null;
    public String id = "";
    /**
     * Bridge id used in the product-list request. When it is empty, loadProducts falls back to the
     * id stored in preferences.
     */
    public String mBridgeId = "";
    /**
     * False until the spinner has reported its first selection. The first report only sets this
     * flag, so filling the spinner does not count as the user switching bridges.
     */
    public boolean isSpinnerInitialized = false;

    /**
     * Initialize the view
     */
    private void initViews() {
        // Needs rootView to be inflated already; onCreateView calls this before any method that
        // touches these views.
        llProducts = rootView.findViewById(R.id.llProducts);
        tvMessage = rootView.findViewById(R.id.ivMessage);
        mButtonByProducts = rootView.findViewById(R.id.btn_by_products);
        mButtonByType = rootView.findViewById(R.id.btn_by_type);
        mButtonTripped = rootView.findViewById(R.id.btn_tripped);
        mFilterSegment = rootView.findViewById(R.id.clFilter);
        mSpinnerBridge = rootView.findViewById(R.id.spinnerBridges);
        rltBridgeList = rootView.findViewById(R.id.rlt_spinner_bridges);

        mButtonByProducts.setOnClickListener(this);
        mButtonByType.setOnClickListener(this);
        mButtonTripped.setOnClickListener(this);

        // The spinner is filled before its listener is attached. The switch below only restyles
        // the buttons for ids 0, 1 and 2, so any other stored id leaves their look unchanged.
        setBridgeNameSpinnerAdapter();
        switch (SELECTED_FILTER_TYPE_ID) {
            case 0:
                changeFilterButton(0);
                break;
            case 1:
                changeFilterButton(1);
                break;
            case 2:
                changeFilterButton(2);
                break;
        }

        /*Spinner on select listener to get selected bridge name*/
        mSpinnerBridge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A Spinner reports a selection once it has an adapter and is laid out. Skipping
                // that first report keeps the initial fill, and the selection made in
                // changeSpinnerBridgeItem, from resetting the filter and starting a second product
                // load.
                if (isSpinnerInitialized) {
                    if (mSpinnerBridge != null
                            && mSpinnerBridge.getSelectedItem() != null) {
                        // A new name switches the bridge. The filter returns to By Products, then
                        // setBridgeIdFromBridgeName stores the matching bridge id and reloads that
                        // bridge's products.
                        if (!mSpinnerBridge.getSelectedItem().toString().equals(currentSelectedBridgeName)) {
                            currentSelectedBridgeName = mSpinnerBridge.getSelectedItem().toString();
                            SELECTED_FILTER_TYPE_ID = 0;
                            changeFilterButton(SELECTED_FILTER_TYPE_ID);
                            setBridgeIdFromBridgeName(mSpinnerBridge.getSelectedItem().toString());
                        }
                    }
                }
                isSpinnerInitialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /*This function is use to set the bridge list in spinner*/
    private void setBridgeNameSpinnerAdapter() {
        // getBridgeNameList returns this same field after refilling it, so the assignment keeps
        // the object that any existing adapter already holds.
        bridgeNameList = getBridgeNameList();

        // Without any named bridge, both the spinner and its container are hidden and no adapter
        // is set.
        if (bridgeNameList != null && bridgeNameList.size() > 0) {
            if (mSpinnerBridge != null)
                mSpinnerBridge.setAdapter(addSpinnerItemsToArrayAdapter(bridgeNameList));
            mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);
        } else {
            mSpinnerBridge.setVisibility(View.GONE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.GONE);
        }
    }

    /*This function is used to get all the bridge name list*/
    private ArrayList<String> getBridgeNameList() {
        List<BridgeList> bridgeList;
        // Bridges with a null name are left out, so spinner positions match bridge list indexes
        // only when every bridge has a name. For example, bridges [A, unnamed, B] give names ["A",
        // "B"], and B sits at spinner position 1 but list index 2.
        bridgeList = ContentManager.getInstance().getBridgeLists();

        // Clears the list in place instead of creating a new one, because the spinner adapter
        // keeps a reference to this list.
        if (bridgeNameList == null) {
            bridgeNameList = new ArrayList<>();
        } else {
            bridgeNameList.clear();
        }
        if (bridgeList != null && bridgeList.size() > 0) {
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeList.get(i).getBridgename() != null) //skips bridges without a name
                    bridgeNameList.add(bridgeList.get(i).getBridgename());
            }
        }
        return bridgeNameList;
    }


    /**
     * This method is responsible for changing active state of the filter buttons
     *
     * @param num 0 for By Products,
     *            1 for By Type,
     *            2 for Tripped
     */

    private void changeFilterButton(int num) {

        // The chosen button gets a flat colour background, the other buttons get the normal
        // drawable, and then the id is stored. Case 2 does not touch text colours, because
        // loadDataByTripped later sets the button styles based on whether any device is tripped.
        // Any other number changes neither the buttons nor the stored id.
        switch (num) {
            case 0: //By product
                mButtonByProducts.setBackgroundColor(Color.parseColor("#d3d3d3"));
                mButtonByType.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonTripped.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonByType.setTextColor(Color.BLACK);
                mButtonByProducts.setTextColor(Color.BLACK);
                SELECTED_FILTER_TYPE_ID = 0;
                break;
            case 1: //By Type
                mButtonByProducts.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonByType.setBackgroundColor(Color.parseColor("#d3d3d3"));
                mButtonTripped.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonByType.setTextColor(Color.BLACK);
                mButtonByProducts.setTextColor(Color.BLACK);
                SELECTED_FILTER_TYPE_ID = 1;
                break;
            case 2: //Tripped
                mButtonByProducts.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonByType.setBackgroundResource(R.drawable.product_filter_button_normal);
                mButtonTripped.setBackgroundColor(Color.parseColor("#d3d3d3"));
                SELECTED_FILTER_TYPE_ID = 2;
                break;
        }
    }

    /**
     * Observers fcm details...
     */
    private void initFcmObserver() {
        /*For handling FCM data.*/
        ContentManager.getInstance().getEventFcmResponse().observe(ProductsFragment.this, new Observer<EventFcmResponse>() {
            // Each device event updates the matching device in the cached list. That list is then
            // saved back and redrawn, so the cache and the screen show the new state without a
            // network call.
            @Override
            public void onChanged(final EventFcmResponse eventFcmResponse) {
                // The cached list is updated in place by updateProductList. A null cache skips the
                // update and is handled by the switch below.
                mProductsList = ContentManager.getInstance().getProductList();
                if (mProductsList != null) {
                    updateProductList(mProductsList, eventFcmResponse);
                    inflateViews(mProductsList);
                }

                // Modes 0 and 2 redraw from the updated list, or fetch from the server when the
                // cache is null. Mode 1 rebuilds the type groups from the same list, because
                // grouping depends on the latest device values.
                switch (SELECTED_FILTER_TYPE_ID) {
                    case 0:
                    case 2:
                        if (mProductsList != null) {
                            inflateViews(mProductsList);
                        } else {
                            loadProducts();
                        }
                        break;
                    case 1:
                        getDeviceListByType(mProductsList);
                        break;
                }
            }
        });
    }

    /**
     * Observes the reloading of the products after getting the fcm.
     */
    private void initResyncObserver() {
        // Acts only while ContentManager's resync flag is set. Both type "1" and type "2" redraw
        // from the cache after a delay, and any other string is ignored. onPause removes this
        // observer.
        ContentManager.getInstance().resyncFcmObserver().observe(ProductsFragment.this, new Observer<String>() {
            @Override
            public void onChanged(String strType) {
                if (ContentManager.getInstance().isResyncNotificationReceived()) {
                    switch (strType) {
                        case "1":
                            // The Handler binds to the looper of the thread that calls onChanged,
                            // which is the main thread for LiveData. The redraw therefore runs on
                            // the UI thread 2500 ms later, using whatever list the cache holds at
                            // that moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadProductListView(ContentManager.getInstance().getProductList());
                                }
                            }, 2500);
                            break;
                        case "2":
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadProductListView(ContentManager.getInstance().getProductList());
                                }
                            }, 2500);
                    }
                }
            }
        });
    }

    /**
     * Setups the offline status of the internet connection.
     */
    private void initInternetAvailableObserver() {
        // Offline reports show a dialog. Online reports close it and refresh the session, but only
        // if an offline dialog was shown before.
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(ProductsFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean internetAvailablityStatus) {
                // When a second offline report arrives, the previous dialog is dismissed first so
                // that only one dialog is showing.
                if (!internetAvailablityStatus) {
                    // Each offline report closes the previous dialog, and the online branch
                    // dismisses the latest one.
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(getActivity());
                    // The helper may return a dialog that is already visible, so show is called
                    // only when it is not.
                    if (offlineAlertDialog != null && !offlineAlertDialog.isShowing()) {
                        offlineAlertDialog.show();
                    }
                } else {
                    // The field is not set to null after dismissing, so every later online report
                    // also dismisses it again and calls callRefreshToken.
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                        // If the refresh token is already expired then it will directly navigate to the
                        // initial page.
                        callRefreshToken();
                    }
                }

            }
        });
    }

    /**
     * Observes the Reset fcm response.
     */
    private void initFactoryResetObserver() {
        // Reacts only while ContentManager's factory-reset flag is set, and clears the flag at the
        // end. The next time LiveData delivers the same value, for example to a new observer on
        // this fragment, the toast and the clearing do not run again.
        ContentManager.getInstance().getFactoryResetStatusObsrver().observe(ProductsFragment.this, new Observer<FactoryResetResponse>() {
            @Override
            public void onChanged(FactoryResetResponse resetResponse) {
                if (ContentManager.getInstance().isFactoryResetStatusReceived()) {
                    Utils.showToast(getActivity(), resetResponse.getMessage());
                    // Only a reset of the bridge stored in preferences empties the cached products
                    // and scenes and redraws an empty list. For any other bridge, the only effect
                    // is the toast.
                    if (SharedPreferenceUtils.getBridgeId(getActivity()).equals(resetResponse.getBridgeid())) {
                        ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                        ContentManager.getInstance().setmSceneList(new ArrayList<>());
                        loadProductListView(new ArrayList<Datum>());
                        setBridgeNameSpinnerAdapter();
                    }
                    ContentManager.getInstance().setFactoryResetStatusReceived(false);
                }
            }
        });
    }

    /**
     * Refreshes the token. If the token is rejected then will navigate to the
     * initial page else will save the refreshed token in shared preferences.
     */
    private void callRefreshToken() {
        // When offline, the function shows a toast and sends no request, so no loading dialog is
        // shown.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // The dialog is dismissed at the start of the callback, before the null check, so a null
        // response also closes it.
        final Dialog myDialog = Utils.showLoadingDialog(getActivity());
        myDialog.show();

        // Sends the stored access token both in the body and as a Bearer header, together with the
        // stored refresh token.
        ViewModelProviders.of(this).get(RefreshTokenViewModel.class)
                .callRefreshToken(SharedPreferenceUtils.getToken(getActivity()),
                        SharedPreferenceUtils.getRefreshToken(getActivity()),
                        false,
                        "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(ProductsFragment.this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                myDialog.dismiss();
                if (refreshTokenResponse == null) {
                    return;
                }
                // Status 200 stores whichever of the two new tokens is non-null and keeps the old
                // value for the other, then reloads products with the new token.
                switch (refreshTokenResponse.getStatusCode()) {
                    case 200:
                        if (refreshTokenResponse.getToken() != null) {
                            SharedPreferenceUtils.setToken(getActivity(), refreshTokenResponse.getToken());
                        }
                        if (refreshTokenResponse.getRefreshtoken() != null) {
                            SharedPreferenceUtils.setRefreshToken(getActivity(), refreshTokenResponse.getRefreshtoken());
                        }
                        loadProducts();
                        break;
                    // Status 401 ends the session: the login flag is cleared, all preferences are
                    // wiped, and InitialViewActivity starts with NEW_TASK and CLEAR_TASK, which
                    // removes the existing back stack before this activity finishes.
                    case 401:
                        if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                            Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    // Any other status only shows the server message, when it is present and
                    // non-empty.
                    default:
                        if (refreshTokenResponse.getMessage() != null) {
                            if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Un pair fcm call... received after removing the pairing process to the device.
     */
    private void initUnPairFcmObserver() {
        // Redraws from the cache only when the unpaired device belongs to the bridge in
        // preferences. Events for other bridges, and events without a bridge id, are ignored.
        ContentManager.getInstance().getDeviceUnpairFcmResponse().observe(ProductsFragment.this, new Observer<DeviceUnpairResponse>() {
            @Override
            public void onChanged(DeviceUnpairResponse deviceUnpairResponse) {
                if (deviceUnpairResponse != null && deviceUnpairResponse.getBridgeid() != null) {
                    if (deviceUnpairResponse.getBridgeid().equals(SharedPreferenceUtils.getBridgeId(getActivity()))) {
                        inflateViews(ContentManager.getInstance().getProductList());
                    }
                }

            }
        });
    }


    /*This function is use to obeserve fcm manual pairing respose*/
    private void manualPairFcmObserver() {
        // Same rule as the unpair observer: a manual-pair event redraws only when its bridge id
        // equals the bridge in preferences.
        ContentManager.getInstance().getDeviceManualPairFcmResponse().observe(ProductsFragment.this, new Observer<ManualPairResponse>() {
            @Override
            public void onChanged(ManualPairResponse manualPairResponse) {
                if (manualPairResponse.getBridgeid() != null) {
                    if (manualPairResponse.getBridgeid().equals(SharedPreferenceUtils.getBridgeId(getActivity()))) {
                        inflateViews(ContentManager.getInstance().getProductList());
                    }
                }

            }
        });
    }

    /*This function is use to set data to the spinner*/
    private void setData() {

        // Offline at creation hides the bridge picker and draws nothing. The connectivity observer
        // does not call this method again.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.GONE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.GONE);
        } else {
            // Nothing is drawn until at least one bridge is known. A null cache triggers a fetch,
            // an empty cache leaves the layout as it is, and a non-empty cache is drawn directly.
            if ((ContentManager.getInstance().getBridgeLists() != null &&
                    ContentManager.getInstance().getBridgeLists().size() > 0)) {
                mProductsList = ContentManager.getInstance().getProductList();
                if (mProductsList == null) {
                    loadProducts();
                } else {
                    if (mProductsList.size() > 0) {
                        inflateViews(ContentManager.getInstance().getProductList());
                    }
                }
            }
        }
    }

    /*This function is used to inflate the views .*/
    private void inflateViews(List<Datum> mProductsList) {
        // Central redraw entry used by the observers, request callbacks, filter clicks and
        // onResume. It empties the layout first, so the chosen loader builds the screen from
        // scratch.
        llProducts.removeAllViews();

        // Spinner visibility follows bridgeNameList, not the ContentManager bridge list.
        showBridgeNameSpinner();

        if (ContentManager.getInstance().getBridgeLists() != null
                && ContentManager.getInstance().getBridgeLists().size() > 0) {

            // Chooses a loader for the current filter id. Any value other than 0, 1 or 2 leaves
            // the layout empty.
            switch (SELECTED_FILTER_TYPE_ID) {
                case 0:
                    loadDataByProduct(mProductsList);
                    break;
                case 1:
                    getDeviceListByType(mProductsList);
                    break;
                case 2:
                    loadDataByTripped(mProductsList);
                    break;
            }
        }
    }

   /* Get the selected bridge id to set in sharPref. Observer when dropdown value gets changed*/

    private void setBridgeIdFromBridgeName(
            String bridgeName) {
        // Bridge names are matched exactly, and the loop does not stop at the first hit. If two
        // bridges share a name, the last one's id is stored.
        List<BridgeList> bridgeList;
        bridgeList = ContentManager.getInstance().getBridgeLists();

        if (bridgeList != null && bridgeList.size() > 0) {

            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeName.equals(bridgeList.get(i).getBridgename())) {
                    //Set default bridge id and update
                    SharedPreferenceUtils.setBridgeID(getActivity(), bridgeList.get(i).getBridgeid());
                    // Stores the id both in preferences and in the field, because loadProducts
                    // reads the field and the device commands read the preference.
                    mBridgeId = bridgeList.get(i).getBridgeid();
                }

            }

            // Runs whenever the bridge list is non-empty, even when no name matched. In that case
            // mBridgeId is unchanged and the same bridge is reloaded.
            loadProducts();
        }
    }

    /*This function is used to change the position of the selected bridge id/name from backend*/
    private void changeSpinnerBridgeItem(String bridgeid) {
        // When the id matches no bridge, the name stays empty and the position stays 0, so the
        // first spinner item is selected.
        String BridgeName = "";
        int updatedPosition = 0;
        List<BridgeList> bridgeList;

        bridgeList = ContentManager.getInstance().getBridgeLists();

        if (bridgeList != null && bridgeList.size() > 0) {
            // Finds the name for the given id. If several bridges share the id, the last one wins.
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeid.equals(bridgeList.get(i).getBridgeid())) {
                    BridgeName = bridgeList.get(i).getBridgename();
                }
            }
        }
        // Rebuilds the names so that the position found below is a spinner position. Example:
        // bridges [A id1, unnamed id2, B id3] with id3 give name B, names ["A", "B"], and position
        // 1.
        bridgeNameList = getBridgeNameList();
        if (!BridgeName.equals("")) {
            if (bridgeNameList != null && bridgeNameList.size() > 0) {

                // indexOf returns the first equal name, so duplicate names always select the first
                // of them.
                for (String i : bridgeNameList
                ) {
                    if (i.equals(BridgeName)) {
                        updatedPosition = bridgeNameList.indexOf(i);
                    }
                }
            }
        }
        // The current name is set before setSelection, so the listener's same-name check treats
        // the change as no change and does not reload products.
        currentSelectedBridgeName = BridgeName;
        if (mSpinnerBridge != null && mSpinnerBridge.getCount() >= updatedPosition)
            mSpinnerBridge.setSelection(updatedPosition);
    }


    /*This function is used to show the bridge name spinner*/
    private void showBridgeNameSpinner() {
        // Decides visibility from whatever bridgeNameList held when it was last rebuilt.
        if (bridgeNameList != null && bridgeNameList.size() > 0) {
            mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);
        } else {
            mSpinnerBridge.setVisibility(View.GONE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.GONE);
        }
    }

    /* Adding Items into Spinner */
    private ArrayAdapter<String> addSpinnerItemsToArrayAdapter(
            ArrayList<String> bridgeFilterArray) {
        // The adapter keeps the given list as its backing data, which is why getBridgeNameList
        // refills that list in place.
        return new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, bridgeFilterArray);
    }


    /**
     * This method is used to load products in view
     */
    private void loadProducts() {
        // When offline, the bridge picker is hidden and no request is sent. The screen keeps its
        // current rows.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.GONE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.GONE);
            return;
        }
        // Falls back to the bridge stored in preferences when no bridge was chosen in this
        // fragment.
        if (mBridgeId == null || mBridgeId.equals("")) {
            mBridgeId = SharedPreferenceUtils.getBridgeId(getActivity());
        }
        // The bridge id is appended as a query parameter without encoding. Each call adds a new
        // observer on the LiveData that HomeViewModel returns.
        String api = "bridge/api/productmanagement/getproductlist?bridgeid=" + mBridgeId;

        ViewModelProviders.of(this).get(HomeViewModel.class)
                .getProductList(api, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(ProductsFragment.this, new Observer<ProductListResponse>() {
            @Override
            public void onChanged(ProductListResponse productListResponse) {
                if (productListResponse == null) {
                    return;
                }
                // Status 200 hands the data to loadProductListView, which saves and draws it. 401
                // ends the session. 410 and every other status show an empty list and the message
                // view, but only when the server sent a non-empty message; without a message
                // nothing changes.
                switch (productListResponse.getStatusCode()) {
                    case 200:
                        loadProductListView(productListResponse.getData());
                        break;

                    case 401:
                        if (!TextUtils.isEmpty(productListResponse.getMessage())) {
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    case 410:
                        if (productListResponse.getMessage() != null && !TextUtils.isEmpty(productListResponse.getMessage())) {
                            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                            inflateViews(new ArrayList<Datum>());
                            tvMessage.setVisibility(View.VISIBLE);
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        break;
                    default:
                        if (productListResponse.getMessage() != null && !TextUtils.isEmpty(productListResponse.getMessage())) {
                            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                            inflateViews(new ArrayList<Datum>());
                            tvMessage.setVisibility(View.VISIBLE);
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        break;
                }

            }
        });
    }

    /**
     * Shows the devices list thats available on the bridge.
     *
     * @param productListResponses : contains the device list thats available on the bridge.
     */

    private void loadProductListView(List<Datum> productListResponses) {
        // Three outcomes. A non-empty list becomes both mProductsList and the cache and is drawn.
        // An empty list replaces the cache with a new empty list and draws the given one. A null
        // list does the same with new empty lists. Both empty cases show the message view.
        if (productListResponses != null) {
            if (productListResponses.size() > 0) {

                mProductsList = productListResponses;
                ContentManager.getInstance().saveProductList(productListResponses);
                tvMessage.setVisibility(View.GONE);
                if (mSpinnerBridge != null)
                    mSpinnerBridge.setVisibility(View.VISIBLE);
                if (rltBridgeList != null)
                    rltBridgeList.setVisibility(View.VISIBLE);

                inflateViews(productListResponses);
            } else {
                ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                inflateViews(productListResponses);
                tvMessage.setVisibility(View.VISIBLE);
            }
        } else {
            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
            inflateViews(new ArrayList<Datum>());
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method is used to inflate products view in screen
     *
     * @param data : Product data
     */
    private void loadDataByProduct(final List<Datum> data) {

        // Builds the By Products screen from the given list. It is also used by the Tripped mode
        // with a filtered list, so the data passed in is not always the cached list.
        System.out.println("ProductsFragment.loadDataByProduct" + data.size());
        llProducts.removeAllViews();
        View addProductView = null;
        int isRemovePotion = 0;
        // The layout has already been cleared, so going offline leaves a blank list. The toast
        // appears only while the fragment is visible.
        if (!Utils.isOnline(getActivity())) {
            if (isVisible()) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            }
            return;
        }

        // Sorts the caller's list in place by lowercase product name. When that is the cached
        // list, the cache order changes too.
        if (data.size() > 0) {
            Collections.sort(data, new Comparator<Datum>() {
                @Override
                public int compare(Datum object1, Datum object2) {
                    return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                }
            });
        }

        /*get product list size > 0 */
        if (ContentManager.getInstance().getProductList().size() > 0) {

            // The branch depends on the size of the cached list, not on data. A filtered Tripped
            // list that is empty still enters here, shows the filter segment, and adds no rows.
            tvMessage.setVisibility(View.GONE);
            mFilterSegment.setVisibility(View.VISIBLE);
            showBridgeNameSpinner();
            for (int i = 0; i < data.size(); i++) {
                System.out.println("data >> " + data.get(i).getProductname());
            }

            // After sorting, the product at the index from ContentManager trades places with the
            // first one. Example: sorted [A, B, C] with position 2 becomes [C, B, A]. This is a
            // swap, so A moves to index 2.
            if (data.size() > 0)
                Collections.swap(data, ContentManager.getInstance().getPosition(), 0);

            System.out.println("position >>" + ContentManager.getInstance().getPosition());
            for (int i = 0; i < data.size(); i++) {
                // Devices are sorted by lowercase name. A pair with a null name compares as equal,
                // and because Collections.sort is stable, those devices keep their relative order.
                if (data.get(i).getDevices().size() > 0) {
                    Collections.sort(data.get(i).getDevices(), new Comparator<Devices>() {
                        @Override
                        public int compare(Devices object1, Devices object2) {
                            if (object1.getDevicename() != null && object2.getDevicename() != null) {
                                return object1.getDevicename().toLowerCase().compareTo(object2.getDevicename().toLowerCase());
                            } else {
                                return 0;
                            }
                        }
                    });
                }



                /*Add top title row .*/
                if (i == 0) {
                    // Before the first product, a copy of the product row is added with its icon,
                    // name, edit link and list hidden and a transparent border, so it only takes
                    // up space above the list.
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products, null);
                    layout.findViewById(R.id.ivWindow).setVisibility(View.GONE);
                    layout.findViewById(R.id.tvName).setVisibility(View.GONE);
                    layout.findViewById(R.id.tvEdit).setVisibility(View.GONE);
                    RecyclerView rvProducts = layout.findViewById(R.id.rvProducts);
                    layout.findViewById(R.id.view_border_line).setBackgroundResource(R.color.colorTransparent);
                    rvProducts.setVisibility(View.GONE);
                    llProducts.addView(layout);

                }

                // Each product row gets its own inflated layout. The final locals let the
                // listeners below act on this row's views and index.
                final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products, null);
                final ImageView ivWindow = layout.findViewById(R.id.ivWindow);
                final AppCompatTextView tvName = layout.findViewById(R.id.tvName);
                final AppCompatTextView tvEdit = layout.findViewById(R.id.tvEdit);
                RecyclerView rvProducts = layout.findViewById(R.id.rvProducts);


                //the unassigned row is added after all other products
                boolean isUnassigned;
                // The group named "Unassigned" with an empty product id is held back and not added
                // in the loop. The counter counts such groups that have devices, and only the last
                // held layout is appended after all other products.
                if (data.get(i).getProductname().equals("Unassigned") && data.get(i).getProductid().equals("")) {
                    if (data.get(i).getDevices() != null && data.get(i).getDevices().size() > 0) {
                        isRemovePotion++;
                    }
                    ivWindow.setVisibility(View.GONE);
                    tvEdit.setVisibility(View.GONE);
                    addProductView = layout;
                    isUnassigned = true;
                } else {
                    isUnassigned = false;
                    ivWindow.setVisibility(View.VISIBLE);
                    tvEdit.setVisibility(View.VISIBLE);
                    tvName.setVisibility(View.VISIBLE);
                }


                // Maps the category name to an icon. Categories not listed keep the layout's
                // default image.
                switch (data.get(i).getProductcategoryname()) {
                    case "Window":
                        ivWindow.setImageResource(R.drawable.window);
                        break;
                    case "Patio Door":
                        ivWindow.setImageResource(R.drawable.patio_door);
                        break;
                    case "Entry Door":
                        ivWindow.setImageResource(R.drawable.entry_door);
                        break;
                    case "Garage Door":
                        ivWindow.setImageResource(R.drawable.garage_door);
                        break;
                    case "Universal":
                        ivWindow.setImageResource(R.drawable.universal_new);
                        break;
                }

                tvName.setText(data.get(i).getProductname());


                // The index refers to the sorted and swapped list, so the popup opens for the
                // product drawn in this row.
                final int finalI = i;
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopUp(v, data.get(finalI));

                    }
                });


                rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false));

                // Rows whose device list is null get no adapter and show an empty list under the
                // title.
                if (data.get(i).getDevices() != null) {
                    DevicesListRecyclerViewAdapter adapter
                            = new DevicesListRecyclerViewAdapter(getActivity(), data.get(i).getDevices());
                    rvProducts.setAdapter(adapter);

                    final int finalI1 = i;
                    adapter.setOnClickListener(new DevicesListRecyclerViewAdapter.ProductClickListner() {
                        @Override
                        public void onClicked(int position, View view) {
                            // A tap on the row or name stores the product id and device in
                            // ContentManager and opens ProductActivityDirect with ID 3. The up and
                            // down arrows send the fixed strings "+30" and "-30" as the value.
                            switch (view.getId()) {
                                case R.id.clTop3:
                                case R.id.tvProductName:
                                case R.id.cl_shade:
                                case R.id.txt_name_of_shade:
                                    ContentManager.getInstance().setmDeviceDetailsProductId(data.get(finalI1).getProductid());
                                    ContentManager.getInstance().saveButtonObserver(false);
                                    ContentManager.getInstance().setDeviceDetails(data.get(finalI1).getDevices().get(position));
                                    Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
                                    intent.putExtra("ID", 3);
                                    startActivity(intent);
                                    break;
                                case R.id.img_blind_up:
                                    apiCallToChangeBlindUpDownValue(data.get(finalI1).getProductid(),
                                            data.get(finalI1).getDevices().get(position).getDeviceid(),
                                            "+30");
                                    break;
                                case R.id.img_blind_down:
                                    apiCallToChangeBlindUpDownValue(data.get(finalI1).getProductid(),
                                            data.get(finalI1).getDevices().get(position).getDeviceid(),
                                            "-30");
                                    break;
                            }

                        }
                    });
                    // A slider change sends the new value as a string to the shade command for
                    // this row's product and device.
                    adapter.setOnProgressChangeListener(new DevicesListRecyclerViewAdapter.SeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(int value, int position) {
                            apiCallToChangeShadeSliderValue(data.get(finalI1).getProductid(), data.get(finalI1).getDevices().get(position).getDeviceid(), String.valueOf(value));
                        }
                    });
                }
                if (!isUnassigned) {
                    llProducts.addView(layout);
                }

            }

            // The held Unassigned layout is appended only when at least one Unassigned group had
            // devices, so an empty Unassigned group is never shown.
            if (isRemovePotion > 0) {
                llProducts.addView(addProductView);
            }

        } else {
            // With an empty cache, both the message and the filter segment are hidden here.
            // onResume afterwards shows the message when the cache is empty.
            tvMessage.setVisibility(View.GONE);
            mFilterSegment.setVisibility(View.GONE);
        }

        /*get product list end*/
    }


    /**
     * This method is used to inflate the device views grouped by type
     *
     * @param data : Product data
     */
    private void loadDataByType(final ProductByTypeResponse data) {
        // Draws one titled section per device type from the groups built by getDeviceListByType.
        // All five lists are non-null when they come from there, so each block below runs, and a
        // section is added only when its filtered list is non-empty.
        llProducts.removeAllViews();
        if (!Utils.isOnline(getActivity())) {
            if (isVisible()) {
                Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            }
            return;
        }

        // Adds the same transparent spacer row used at the top of the By Products screen.
        if (data != null) {
            View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products, null);
            layout.findViewById(R.id.ivWindow).setVisibility(View.GONE);
            layout.findViewById(R.id.tvName).setVisibility(View.GONE);
            layout.findViewById(R.id.tvEdit).setVisibility(View.GONE);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts);
            layout.findViewById(R.id.view_border_line).setBackgroundResource(R.color.colorTransparent);
            rvProducts.setVisibility(View.GONE);
            llProducts.addView(layout);

        }


        /*get blindShadeList list start*/
        if (data.getBlindShadeList() != null) {

            // The message view is hidden even when every section turns out to be empty.
            tvMessage.setVisibility(View.GONE);
            showBridgeNameSpinner();

            final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products_by_type, null);
            final AppCompatTextView tvName = layout.findViewById(R.id.tvName_by_type);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts_by_type);

            // Copies the blinds and shades into a new list, so sorting and the listeners do not
            // depend on the response object.
            List<ProductByTypeDatum> data2 = new ArrayList<>();
            for (int j = 0; j < data.getBlindShadeList().size(); j++) {
                data2.add(data.getBlindShadeList().get(j));
            }


            rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            /*If blind and shade list > 0 */
            if (data2.size() > 0) {
                // Entries are sorted by product name only. Several devices of one product keep
                // their input order because the sort is stable.
                Collections.sort(data2, new Comparator<ProductByTypeDatum>() {
                    @Override
                    public int compare(ProductByTypeDatum object1, ProductByTypeDatum object2) {
                        return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                    }
                });

                tvName.setText(getString(R.string.txt_blind_or_shades));

                DevicesListByTypeRecyclerViewAdapter adapter
                        = new DevicesListByTypeRecyclerViewAdapter(getActivity(), data2);
                rvProducts.setAdapter(adapter);

                // Only the blind and shade section reports slider stops, and it sends the value
                // for the device at the tapped position.
                adapter.setOnSeekBarStopped(new DevicesListByTypeRecyclerViewAdapter.ProductByTypeSeekListener() {
                    @Override
                    public void onSeekStop(int value, int byTypePosition) {
                        apiCallToChangeShadeSliderValue(data2.get(byTypePosition).getProductid(),
                                data2.get(byTypePosition).getDeviceid(),
                                String.valueOf(value));
                    }
                });


                // Row taps go through getDeviceDetailsForByType, which looks up the full device
                // record in the cache before opening details. The arrows send "+30" or "-30".
                adapter.setOnClickListener(new DevicesListByTypeRecyclerViewAdapter.ProductClickListener() {
                    @Override
                    public void onClicked(int position, View view) {
                        switch (view.getId()) {
                            case R.id.clTop3:
                            case R.id.cl_shade:
                            case R.id.tvProductName:
                            case R.id.txt_name_of_shade:
                                getDeviceDetailsForByType(data2.get(position));
                                break;
                            case R.id.img_blind_up:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "+30");
                                break;
                            case R.id.img_blind_down:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "-30");
                                break;
                        }
                    }
                });
                llProducts.addView(layout);
            }
        }
        /*get blindShadeList list end*/


        /*get GrarageSensorList start*/
        if (data.getGrarageSensorList() != null) {

            tvMessage.setVisibility(View.GONE);
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);

            final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products_by_type, null);
            final AppCompatTextView tvName = layout.findViewById(R.id.tvName_by_type);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts_by_type);

            List<ProductByTypeDatum> data2 = new ArrayList<>();
            for (int j = 0; j < data.getGrarageSensorList().size(); j++) {

                // Garage entries with an empty product id or an empty product name are left out of
                // the section.
                if (!(data.getGrarageSensorList().get(j).getProductid().equals("")) &&
                        !(data.getGrarageSensorList().get(j).getProductname().equals("")))
                    data2.add(data.getGrarageSensorList().get(j));
            }
            rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            if (data2.size() > 0) {
                Collections.sort(data2, new Comparator<ProductByTypeDatum>() {
                    @Override
                    public int compare(ProductByTypeDatum object1, ProductByTypeDatum object2) {
                        return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                    }
                });


                tvName.setText(getString(R.string.txt_garage_door_sensors));
                DevicesListByTypeRecyclerViewAdapter adapter
                        = new DevicesListByTypeRecyclerViewAdapter(getActivity(), data2);
                rvProducts.setAdapter(adapter);


                adapter.setOnClickListener(new DevicesListByTypeRecyclerViewAdapter.ProductClickListener() {
                    @Override
                    public void onClicked(int position, View view) {
                        // This section's tap switch does not include the product name view, so a
                        // tap on that view does nothing here.
                        switch (view.getId()) {
                            case R.id.clTop3:
                            case R.id.cl_shade:
                            case R.id.txt_name_of_shade:
                                getDeviceDetailsForByType(data2.get(position));
                                break;
                            case R.id.img_blind_up:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "+30");
                                break;
                            case R.id.img_blind_down:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "-30");
                                break;
                        }
                    }
                });
                llProducts.addView(layout);
            }
        }
        /*get GrarageSensorList list end*/


        if (data.getLockUnlockSensorList() != null) {

            tvMessage.setVisibility(View.GONE);
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);

            final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products_by_type, null);
            final AppCompatTextView tvName = layout.findViewById(R.id.tvName_by_type);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts_by_type);

            // Lock sensors are copied without filtering, so entries with empty ids are still
            // shown.
            List<ProductByTypeDatum> data2 = new ArrayList<>();
            for (int j = 0; j < data.getLockUnlockSensorList().size(); j++) {
                data2.add(data.getLockUnlockSensorList().get(j));
            }


            rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            if (data2.size() > 0) {
                Collections.sort(data2, new Comparator<ProductByTypeDatum>() {
                    @Override
                    public int compare(ProductByTypeDatum object1, ProductByTypeDatum object2) {
                        return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                    }
                });

                tvName.setText("Lock/Unlock Sensors");
                DevicesListByTypeRecyclerViewAdapter adapter
                        = new DevicesListByTypeRecyclerViewAdapter(getActivity(), data2);
                rvProducts.setAdapter(adapter);


                adapter.setOnClickListener(new DevicesListByTypeRecyclerViewAdapter.ProductClickListener() {
                    @Override
                    public void onClicked(int position, View view) {
                        switch (view.getId()) {
                            case R.id.clTop3:
                            case R.id.cl_shade:
                            case R.id.txt_name_of_shade:
                                getDeviceDetailsForByType(data2.get(position));
                                break;
                            case R.id.img_blind_up:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "+30");
                                break;
                            case R.id.img_blind_down:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "-30");
                                break;
                        }
                    }
                });
                llProducts.addView(layout);
            }
        }


        if (data.getOpenCloseSensorList() != null) {

            tvMessage.setVisibility(View.GONE);
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);
            /*Browse open close sensor list*/
            final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products_by_type, null);
            final AppCompatTextView tvName = layout.findViewById(R.id.tvName_by_type);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts_by_type);

            List<ProductByTypeDatum> data2 = new ArrayList<>();
            // Open/close sensors are copied without filtering and sorted by product name, with the
            // same tap and arrow handling as the other sections.
            for (int j = 0; j < data.getOpenCloseSensorList().size(); j++) {
                data2.add(data.getOpenCloseSensorList().get(j));
            }


            rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));


            /*If open close sensor list > 0*/
            if (data2.size() > 0) {
                Collections.sort(data2, new Comparator<ProductByTypeDatum>() {
                    @Override
                    public int compare(ProductByTypeDatum object1, ProductByTypeDatum object2) {
                        return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                    }
                });

                tvName.setText("Open/Close Sensors");
                DevicesListByTypeRecyclerViewAdapter adapter
                        = new DevicesListByTypeRecyclerViewAdapter(getActivity(), data2);
                rvProducts.setAdapter(adapter);


                adapter.setOnClickListener(new DevicesListByTypeRecyclerViewAdapter.ProductClickListener() {
                    @Override
                    public void onClicked(int position, View view) {
                        switch (view.getId()) {
                            case R.id.clTop3:
                            case R.id.cl_shade:
                            case R.id.txt_name_of_shade:
                                getDeviceDetailsForByType(data2.get(position));
                                break;
                            case R.id.img_blind_up:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "+30");
                                break;
                            case R.id.img_blind_down:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "-30");
                                break;
                        }

                    }
                });
                llProducts.addView(layout);
            }
        }


        if (data.getUniversalSensorList() != null) {
            tvMessage.setVisibility(View.GONE);
            if (mSpinnerBridge != null)
                mSpinnerBridge.setVisibility(View.VISIBLE);
            if (rltBridgeList != null)
                rltBridgeList.setVisibility(View.VISIBLE);

            final View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_products_by_type, null);
            final AppCompatTextView tvName = layout.findViewById(R.id.tvName_by_type);
            RecyclerView rvProducts = layout.findViewById(R.id.rvProducts_by_type);

            List<ProductByTypeDatum> data2 = new ArrayList<>();
            for (int j = 0; j < data.getUniversalSensorList().size(); j++) {

                // Universal sensors use the same rule as garage sensors: an empty product id or
                // empty product name drops the entry.
                if (!(data.getUniversalSensorList().get(j).getProductid().equals("")) &&
                        !(data.getUniversalSensorList().get(j).getProductname().equals("")))
                    data2.add(data.getUniversalSensorList().get(j));
            }


            rvProducts.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));

            if (data2.size() > 0) {
                Collections.sort(data2, new Comparator<ProductByTypeDatum>() {
                    @Override
                    public int compare(ProductByTypeDatum object1, ProductByTypeDatum object2) {
                        return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                    }
                });

                tvName.setText(getString(R.string.txt_universal_sensors));
                DevicesListByTypeRecyclerViewAdapter adapter
                        = new DevicesListByTypeRecyclerViewAdapter(getActivity(), data2);
                rvProducts.setAdapter(adapter);

                adapter.setOnClickListener(new DevicesListByTypeRecyclerViewAdapter.ProductClickListener() {
                    @Override
                    public void onClicked(int position, View view) {
                        switch (view.getId()) {
                            case R.id.clTop3:
                            case R.id.cl_shade:
                            case R.id.txt_name_of_shade:
                                getDeviceDetailsForByType(data2.get(position));
                                break;

                            case R.id.img_blind_up:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "+30");
                                break;
                            case R.id.img_blind_down:
                                apiCallToChangeBlindUpDownValue(data2.get(position).getProductid(),
                                        data2.get(position).getDeviceid(),
                                        "-30");
                                break;
                        }
                    }
                });
                llProducts.addView(layout);
            }
        }
    }

    /**
     * Get Tripped list
     *
     * @param mProductsList : Submit product list
     */

    private void loadDataByTripped(final List<Datum> mProductsList) {

        // Shows only products that have tripped sensors, then reuses loadDataByProduct to draw
        // them.
        llProducts.removeAllViews();
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // Sorts the given list in place. The filtered products below are built in this sorted
        // order.
        if (mProductsList.size() > 0) {
            Collections.sort(mProductsList, new Comparator<Datum>() {
                @Override
                public int compare(Datum object1, Datum object2) {
                    return object1.getProductname().toLowerCase().compareTo(object2.getProductname().toLowerCase());
                }
            });

            tvMessage.setVisibility(View.GONE);
            mFilterSegment.setVisibility(View.VISIBLE);
            showBridgeNameSpinner();
            List<Datum> data = new ArrayList<>();
            for (int i = 0; i < mProductsList.size(); i++) {

                List<Devices> deviceList = new ArrayList<>();
                List<Devices> deviceList1 = mProductsList.get(i).getDevices();
                /*Compare tripped Device and filter out*/
                for (int k = 0; k < deviceList1.size(); k++) {
                    // A device counts as tripped only when it has a type other than Blind or
                    // Shade, and either action type "2" with value "1" or action type "3" with
                    // value "0". Example: type "Lock Sensor", action "3", value "0" is kept; the
                    // same device with value "1" is dropped.
                    if (deviceList1.get(k).getDevicetype() != null) {

                        if (!(deviceList1.get(k).getDevicetype().equals("Blind")) &&
                                !(deviceList1.get(k).getDevicetype().equals("Shade"))) {
                            if (deviceList1.get(k).getActiontype() != null) {
                                switch (deviceList1.get(k).getActiontype()) {

                                    case "2":
                                        if (deviceList1.get(k).getActionvalue() != null) {
                                            if (deviceList1.get(k).getActionvalue().matches("1"))
                                                deviceList.add(deviceList1.get(k));
                                        }
                                        break;
                                    case "3":
                                        if (deviceList1.get(k).getActionvalue() != null) {
                                            if (deviceList1.get(k).getActionvalue().matches("0")) {
                                                deviceList.add(deviceList1.get(k));
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }

                if (deviceList.size() > 0) {
                    // Builds a new product holding only its tripped devices, so the cached product
                    // and its device list stay unchanged. Products without tripped devices are
                    // left out.
                    final Datum datum = new Datum();
                    datum.setProductid(mProductsList.get(i).getProductid());
                    datum.setProductname(mProductsList.get(i).getProductname());
                    datum.setProductcategoryname(mProductsList.get(i).getProductcategoryname());
                    datum.setProductsubcategoryname(mProductsList.get(i).getProductsubcategoryname());
                    datum.setDevices(deviceList);
                    data.add(datum);
                }
            }

            // When any device is tripped, the Tripped button gets the red clicked background, and
            // the By Type and By Products buttons get the red border and red text. Otherwise all
            // three return to the normal styles.
            int selectedTypeButtonColor = R.drawable.product_filter_button_normal;
            int selectedTypeTextColor;

            if (data.size() > 0) {
                mButtonTripped.setBackgroundResource(R.drawable.product_filter_tripped_button_clicked_red);
                mButtonByType.setBackgroundResource(R.drawable.product_filter_button__red_border);
                selectedTypeButtonColor = R.drawable.product_filter_button__red_border;
                mButtonByType.setTextColor(Color.RED);
                selectedTypeTextColor = Color.RED;
            } else {
                mButtonTripped.setBackgroundResource(R.drawable.product_filter_button_clicked);
                mButtonByType.setBackgroundResource(R.drawable.product_filter_button_normal);
                selectedTypeButtonColor = R.drawable.product_filter_button_normal;
                selectedTypeTextColor = Color.BLACK;
                mButtonByType.setTextColor(Color.BLACK);
            }
            mButtonByProducts.setTextColor(selectedTypeTextColor);
            mButtonByProducts.setBackgroundResource(selectedTypeButtonColor);

            //loadData
            loadDataByProduct(data);
        } else {
            // With no products at all, the message view is shown and the filter segment is hidden.
            tvMessage.setVisibility(View.VISIBLE);
            mFilterSegment.setVisibility(View.GONE);
        }

    }


    /*set up or down value*/
    private void apiCallToChangeBlindUpDownValue(final String ProductID, final String DeviceID, final String mSeekbarValue) {
        // When offline, no dialog opens and no command is sent.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        final Dialog myDialog = Utils.showLoadingDialog(getActivity());
        myDialog.show();

        String token = SharedPreferenceUtils.getToken(getActivity());
        // The command goes to the bridge stored in preferences, not to mBridgeId.
        devicesViewModel.blindUpDownResponseLiveData(false, "Bearer " + token, SharedPreferenceUtils.getBridgeId(getActivity()), ProductID, DeviceID, mSeekbarValue).observe(ProductsFragment.this, new Observer<BlindUpDownResponse>() {
            @Override
            public void onChanged(BlindUpDownResponse blindUpDownResponse) {
                myDialog.dismiss();
                if (blindUpDownResponse == null) {
                    return;
                }
                // Status 200 updates the cached device through Utils with the same value that was
                // sent, then redraws. 401 ends the session, and 410 shows a toast; neither
                // redraws. Other statuses redraw only when a message was shown.
                switch (blindUpDownResponse.getStatusCode()) {
                    case 200:
                        Utils.updateBlindUpDownValue(ProductID, DeviceID, mSeekbarValue);
                        break;
                    case 401:
                        if (!TextUtils.isEmpty(blindUpDownResponse.getMessage())) {
                            Utils.showToast(getActivity(), blindUpDownResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        return;
                    case 410:
                        if (!TextUtils.isEmpty(blindUpDownResponse.getMessage())) {
                            Utils.showToast(getActivity(), "" + blindUpDownResponse.getMessage());
                        }
                        return;
                    default:
                        if (TextUtils.isEmpty(blindUpDownResponse.getMessage())) {
                            return;
                        }
                        Utils.showToast(getActivity(), "" + blindUpDownResponse.getMessage());
                        break;

                }
                inflateViews(ContentManager.getInstance().getProductList());
            }
        });
    }

    /*set sheet*/
    private void apiCallToChangeShadeSliderValue(final String ProductID, final String DeviceID, String mSeekbarValue) {
        // Same flow as the blind command, but for the shade slider value.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        final Dialog myDialog = Utils.showLoadingDialog(getActivity());
        myDialog.show();

        String token = SharedPreferenceUtils.getToken(getActivity());
        devicesViewModel.shadeOpenCloseResponseLiveData(false, "Bearer " + token, SharedPreferenceUtils.getBridgeId(getActivity()), ProductID, DeviceID, mSeekbarValue).observe(ProductsFragment.this, new Observer<ShadeOpenCloseResponse>() {
            @Override
            public void onChanged(ShadeOpenCloseResponse changeShadeResponses) {
                myDialog.dismiss();
                if (changeShadeResponses == null) {
                    return;
                }
                // Status 200 records the new value in the cache through Utils and then redraws.
                // 401 and 410 return without redrawing, and other statuses redraw only after
                // showing a non-empty message.
                switch (changeShadeResponses.getStatusCode()) {
                    case 200:
                        Utils.upDateShadeChanges(ProductID, DeviceID, mSeekbarValue);
                        break;
                    case 401:
                        if (!TextUtils.isEmpty(changeShadeResponses.getMessage())) {
                            Utils.showToast(getActivity(), changeShadeResponses.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        return;
                    case 410:
                        if (!TextUtils.isEmpty(changeShadeResponses.getMessage())) {
                            Utils.showToast(getActivity(), "" + changeShadeResponses.getMessage());
                        }
                        return;
                    default:
                        if (TextUtils.isEmpty(changeShadeResponses.getMessage())) {
                            return;
                        }
                        Utils.showToast(getActivity(), "" + changeShadeResponses.getMessage());
                        break;
                }
                inflateViews(ContentManager.getInstance().getProductList());
            }
        });
    }

    /**
     * Gets the list of the devices based on their device type.
     *
     * @param data : Complete list of the devices.
     */
    private void getDeviceListByType(List<Datum> data) {
        // Flattens every device of every product into its own entry, carrying the product name and
        // id along with the device fields. actionvalue1 becomes the open/close value and
        // actionvalue2 the up/down value. Example: a product with a Blind and a Lock Sensor gives
        // one entry in the blind/shade list and one in the lock list.
        ProductByTypeResponse productByTypeResponse = new ProductByTypeResponse();
        ArrayList<ProductByTypeDatum> openCloseSensorList = new ArrayList<>();
        ArrayList<ProductByTypeDatum> lockUnlockSensorList = new ArrayList<>();
        ArrayList<ProductByTypeDatum> BLindShadeList = new ArrayList<>();
        ArrayList<ProductByTypeDatum> universalSensorList = new ArrayList<>();
        ArrayList<ProductByTypeDatum> grarageSensorList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Datum productname = data.get(i);
            for (int j = 0; j < productname.getDevices().size(); j++) {
                Devices devices = productname.getDevices().get(j);
                ProductByTypeDatum datum = new ProductByTypeDatum();
                datum.setProductname(productname.getProductname());
                datum.setProductid(productname.getProductid());
                datum.setDevicetype(devices.getDevicetype());
                datum.setDeviceid(devices.getDeviceid());
                datum.setDevicename(devices.getDevicename());
                datum.setActiontype(devices.getActiontype());
                datum.setActionvalue(devices.getActionvalue());
                datum.setShadetype(devices.getShadetype());
                datum.setOpenCloseValue(devices.getActionvalue1());
                datum.setUpDownValue(devices.getActionvalue2());
                datum.setIstampered(devices.getIstampered());

                // Devices with a null type, or a type not listed below, are placed in no group and
                // do not appear in By Type.
                if (devices.getDevicetype() != null) {
                    switch (devices.getDevicetype()) {
                        case "Blind":
                        case "Shade":
                            BLindShadeList.add(datum);
                            break;
                        case "Builtin Open/Close Sensor":
                        case "Universal Open/Close Sensor":
                            openCloseSensorList.add(datum);
                            break;
                        case "Lock Sensor":
                            lockUnlockSensorList.add(datum);
                            break;
                        case "Universal":
                            universalSensorList.add(datum);
                            break;
                        case "Garage Door":
                            grarageSensorList.add(datum);
                            break;
                    }
                }
            }
        }

        // All five lists are always set, even when empty, so loadDataByType can read each of them
        // without a null list.
        productByTypeResponse.setOpenCloseSensorList(openCloseSensorList);
        productByTypeResponse.setLockUnlockSensorList(lockUnlockSensorList);
        productByTypeResponse.setBlindShadeList(BLindShadeList);
        productByTypeResponse.setGrarageSensorList(grarageSensorList);
        productByTypeResponse.setUniversalSensorList(universalSensorList);

        loadDataByType(productByTypeResponse);
    }

    /**
     * Pop up creation based on the product categories.
     *
     * @param view : anchor view of the pop up.
     * @param data : Datum is passed to this function (this will help in some of the operations).
     */

    private void showPopUp(View view, final Datum data) {

        // Builds the options menu for one product row. Its three actions read the product passed
        // in here.
        LayoutInflater inflater = (LayoutInflater)
                getLayoutInflater();
        View popupHeight = inflater.inflate(R.layout.popup_product_options
                , null);
        // The last constructor argument makes the popup focusable, so it takes input focus while
        // it is open.
        mpopup = new PopupWindow(
                popupHeight, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        mpopup.setAnimationStyle(android.R.style.Animation_Dialog);

        // A background drawable is set so that touches outside the popup can dismiss it.
        Drawable mDrawable = new BitmapDrawable();
        mpopup.setBackgroundDrawable(mDrawable);

        mpopup.setOutsideTouchable(true);

        mpopup.setOutsideTouchable(true);

        // Shown below the edit link, shifted left and up by fixed pixel offsets.
        mpopup.showAsDropDown(view, -380, -220);

        AppCompatTextView tvDelete = popupHeight.findViewById(R.id.tvDelete);
        AppCompatTextView tvRename = popupHeight.findViewById(R.id.tvRename);
        AppCompatTextView tvAddDevice = popupHeight.findViewById(R.id.tvAddDevice);

        // Universal and Garage Door products hide the add-device action.
        if (data.getProductcategoryname().equals("Universal") || data.getProductcategoryname().equals("Garage Door"))
            tvAddDevice.setVisibility(View.GONE);


        // The popup closes first. When offline the action stops with a toast; otherwise the delete
        // confirmation opens.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopup.dismiss();
                if (!Utils.isOnline(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    return;
                }
                showConfirmationDeletePopUp(data.getProductid());
            }
        });
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                renameProductDialog(data);
                mpopup.dismiss();

            }
        });

        // Stores the product's category, subcategory and id in ContentManager for the screen that
        // is opened next, then chooses the page from the subcategory. A null subcategory opens
        // nothing.
        tvAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopup.dismiss();
                if (!Utils.isOnline(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    return;
                }

                ContentManager.getInstance().setCategory(data.getProductcategoryname());
                ContentManager.getInstance().setSubCategory(data.getProductsubcategoryname());
                ContentManager.getInstance().showAddDialogInCasementWindow(false);
                ContentManager.getInstance().setProductID(data.getProductid());

                if (data.getProductsubcategoryname() != null) {
                    int SubCatType;
                    // Maps the subcategory name to a page ID: Casement Window 1, Hung Window 4,
                    // Sliding Patio Door 5, Hinged Patio Door 6, Entry Door with Deadbolt 7, Entry
                    // Door with Multipoint 8.
                    switch ((data.getProductsubcategoryname())) {
                        case "Casement Window":
                            SubCatType = 0;
                            break;
                        case "Hung Window":
                            SubCatType = 1;
                            break;
                        case "Sliding Patio Door":
                            SubCatType = 2;
                            break;
                        case "Hinged Patio Door":
                            SubCatType = 3;
                            break;
                        case "Entry Door with Deadbolt":
                            SubCatType = 4;
                            break;
                        case "Entry Door with Multipoint":
                            SubCatType = 5;
                            break;
                        default:
                            SubCatType = -1;
                    }

                    switch (SubCatType) {
                        case 0:
                            navigateToDevicePage(1);

                            break;
                        case 1:
                            navigateToDevicePage(4);

                            break;
                        case 2:
                            navigateToDevicePage(5);

                            break;
                        case 3:
                            navigateToDevicePage(6);

                            break;
                        case 4:
                            navigateToDevicePage(7);

                            break;
                        case 5:
                            navigateToDevicePage(8);

                            break;
                        default:
                            // This branch runs only for names that did not match exactly, so it
                            // catches the multipoint name in another letter case. Any other name
                            // opens nothing.
                            if (data.getProductsubcategoryname().equalsIgnoreCase("Entry Door with Multipoint")) {
                                navigateToDevicePage(8);
                            } else {
                                return;
                            }

                    }
                }


            }
        });
    }

    /**
     * Opens the products activity on the given page.
     *
     * @param ID : Gives the id of the page in interger.
     */
    private void navigateToDevicePage(int ID) {
        // ProductActivityDirect reads the page from the "ID" extra. The device detail taps use the
        // same key with value 3.
        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
        intent.putExtra("ID", ID);
        startActivity(intent);
    }

    /**
     * Handles the clicks on the filter buttons.
     */
    @Override
    public void onClick(View view) {
        // Maps each button id to a filter mode. Other views return without changing anything.
        int position;
        switch (view.getId()) {
            case R.id.btn_by_products:
                position = 0;
                break;
            case R.id.btn_by_type:
                position = 1;
                break;
            case R.id.btn_tripped:
                position = 2;
                break;
            default:
                return;
        }
        changeFilterButton(position);

        // Redraws from the field list rather than the cache. The two are the same object once
        // loadProductListView or the device-event observer has run.
        inflateViews(mProductsList);
    }

    /**
     * Gets the root views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. The view models and bridge id must be set before initViews and
        // setData, and the views must exist before any observer can trigger a redraw.
        rootView = inflater.inflate(R.layout.fragment_products, container, false);
        viewModel = ViewModelProviders.of(this).get(ProductsViewModel.class);
        devicesViewModel = ViewModelProviders.of(this).get(DevicesViewModel.class);
        mBridgeId = SharedPreferenceUtils.getBridgeId(getActivity());

        // The arguments override the filter mode and the bridge. getInt returns 0 when the key is
        // absent, so any arguments bundle without it resets the filter to By Products. A passed
        // bridge id is also saved to preferences.
        if (getArguments() != null) {
            SELECTED_FILTER_TYPE_ID = getArguments().getInt(getString(R.string.txt_key_id));
            if (getArguments().containsKey(getString(R.string.txt_key_product_bridge_id))) {
                mBridgeId = getArguments().getString(getString(R.string.txt_key_product_bridge_id));

                SharedPreferenceUtils.setBridgeID(getActivity(), mBridgeId);
            }
        }

        initViews();
        setData();
        initFcmObserver();
        initResyncObserver();
        initInternetAvailableObserver();
        initFactoryResetObserver();
        initUnPairFcmObserver();
        manualPairFcmObserver();

        // Runs last, after the spinner has its adapter. It sets currentSelectedBridgeName, so
        // later selection reports for this bridge are ignored.
        changeSpinnerBridgeItem(mBridgeId); //selects the current bridge in the spinner

        return rootView;
    }

    /**
     * Stops observing the resync events.
     */

    @Override
    public void onPause() {
        // Removes every resync observer this fragment registered. Other ContentManager observers
        // keep running until the lifecycle removes them.
        super.onPause();
        ContentManager.getInstance().resyncFcmObserver().removeObservers(ProductsFragment.this);
    }

    /**
     * Resumes the products list.
     */
    @Override
    public void onResume() {
        // A reload flag in ContentManager decides between fetching from the server and redrawing
        // the cache.
        super.onResume();
        if (ContentManager.getInstance().reloadProductList()) {
            loadProducts();
        } else {
            inflateViews(ContentManager.getInstance().getProductList());
        }
        /*For showing top recycler view instead of Add device TEXT*/
        if (ContentManager.getInstance().getProductList().size() > 0) {
            // Visibility follows the cache size and is applied after the draw call, so it
            // overrides what a synchronous redraw set. A server response that arrives later can
            // change it again.
            tvMessage.setVisibility(View.GONE);
            mFilterSegment.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            mFilterSegment.setVisibility(View.GONE);
        }

    }

    /**
     * Shows dialog box to reneame the product name.
     *
     * @param data : Product
     */
    private void renameProductDialog(final Datum data) {
        // The dialog cannot be cancelled, so it closes only through Cancel or a valid submit.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_casement_window);
        final AppCompatTextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final AppCompatEditText etProductName = dialog.findViewById(R.id.etProductName);
        final AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);

        tvTitle.setText(data.getProductsubcategoryname());
        etProductName.setText(data.getProductname());

        // Input is capped at 21 characters. The submit button stays disabled until the user edits
        // the name.
        etProductName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(21)});
        tvSubmit.setEnabled(false);
        tvSubmit.setTextColor(getResources().getColor(R.color.colorPrimary));


        final AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        /*Setting text in EditText*/
        etProductName.setSelection(etProductName.getText().length());

        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable value) {
                // Submit is enabled when the trimmed text is 2 to 40 characters long and the
                // untrimmed text differs from the current name. Example: "Den " against "Den"
                // differs and trims to 3 characters, so the button is enabled.
                if (etProductName.getText().toString().trim().length() >= 2
                        && etProductName.getText().toString().trim().length() <= 40
                        && !etProductName.getText().toString().equals(data.getProductname())) {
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
                // Submit accepts only 4 to 40 trimmed characters. Example: "Den" enables the
                // button but shows the invalid-name toast. The dialog is dismissed before the
                // online check, so going offline discards the typed name.
                if (TextUtils.isEmpty(etProductName.getText().toString().trim())) {
                    Utils.showToast(getActivity(), getString(R.string.txt_input_error_enter_product_name));
                } else if (etProductName.getText().toString().trim().length() >= 4
                        && etProductName.getText().toString().trim().length() <= 40) {
                    dialog.dismiss();
                    if (!Utils.isOnline(getActivity())) {
                        Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                        return;
                    }

                    apiCallToRenameProduct(etProductName.getText().toString().trim(), data.getProductid(), data);
                    dialog.dismiss();
                } else {
                    Utils.showToast(getActivity(), getString(R.string.txt_input_error_invalid_product_name));
                }
            }
        });
        dialog.show();
    }

    /**
     * API Call : Renames the product name.
     *
     * @param name         : Name
     * @param productId    : ProductId
     * @param oldProduct   : OldProduct
     */

    private void apiCallToRenameProduct(String name, String productId, final Datum oldProduct) {

        // The loading dialog is kept in the field, and the callback dismisses it through that
        // field.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        ProgressDialog = Utils.showLoadingDialog(getActivity());
        ProgressDialog.show();

        String token = SharedPreferenceUtils.getToken(getActivity());
        viewModel.renameProduct(productId, name, false, "Bearer " + token,
                SharedPreferenceUtils.getBridgeId(getActivity())).observe(ProductsFragment.this,
                new Observer<AddProductResponse>() {
                    @Override
                    public void onChanged(AddProductResponse addProductResponse) {
                        ProgressDialog.dismiss();
                        if (addProductResponse == null) {
                            return;
                        }
                        // Status 200 shows the message and reloads the list from the server so the
                        // new name appears. 401 ends the session. Other statuses with a message
                        // reopen the rename dialog, filled with the old product's name.
                        switch (addProductResponse.getStatusCode()) {
                            case 200:
                                Utils.showToast(getActivity(), addProductResponse.getMessage());
                                loadProducts();
                                break;

                            case 401:
                                if (!TextUtils.isEmpty(addProductResponse.getMessage())) {
                                    Utils.showToast(getActivity(), addProductResponse.getMessage());
                                }
                                if (getActivity() != null) {
                                    SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                    SharedPreferenceUtils.clearAllPreference(getActivity());
                                    Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                break;

                            default:
                                if (addProductResponse.getMessage() != null && !TextUtils.isEmpty(addProductResponse.getMessage())) {
                                    Utils.showToast(getActivity(), addProductResponse.getMessage());
                                    renameProductDialog(oldProduct);
                                }
                                break;
                        }

                    }
                });

    }

    /**
     * Delete the product by id selected by the user in the product fragment.
     *
     * @param nodeID : product id
     */
    private void apiCallToDeleteProduct(String nodeID) {
        // Uses a local loading dialog, dismissed in the first callback before the null check.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        final Dialog ProgressDialog = Utils.showLoadingDialog(getActivity());
        ProgressDialog.show();
        String token = SharedPreferenceUtils.getToken(getActivity());
        viewModel.deleteProduct(nodeID, false, "Bearer " + token,
                SharedPreferenceUtils.getBridgeId(getActivity())).observe(ProductsFragment.this, new Observer<DeleteProductResponse>() {
            @Override
            public void onChanged(DeleteProductResponse deleteProductResponse) {
                ProgressDialog.dismiss();
                if (deleteProductResponse == null) {
                    return;
                }
                // Status 200 shows the message and reloads products so the deleted row disappears.
                // 401 ends the session. Other statuses only show a non-empty message.
                switch (deleteProductResponse.getStatusCode()) {
                    case 200:
                        Utils.showToast(getActivity(), "" + deleteProductResponse.getMessage());
                        loadProducts();
                        break;
                    case 401:
                        if (!TextUtils.isEmpty(deleteProductResponse.getMessage())) {
                            Utils.showToast(getActivity(), deleteProductResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;

                    default:
                        if (deleteProductResponse.getMessage() != null && !TextUtils.isEmpty(deleteProductResponse.getMessage())) {

                            Utils.showToast(getActivity(), deleteProductResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Alert dialog for the confirmation that the user really wants to delete the product.
     *
     * @param nodeid : Gives the node id of the product.
     */
    private void showConfirmationDeletePopUp(final String nodeid) {
        // The confirmation cannot be dismissed by tapping outside it. Only Delete or Cancel closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_to_delete_this_product);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Connectivity is checked again when Delete is pressed, because the network may
                // have dropped since the popup action.
                if (!Utils.isOnline(getActivity())) {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                    return;
                }
                dialogInterface.dismiss();
                apiCallToDeleteProduct(nodeid);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        alertDialog.show();
    }

    /**
     * Applies the fcm event to the matching device in the product list and saves the list.
     *
     * @param mProductList : List of the complete products.
     * @param response     : Gives the fcm response.
     */
    private void updateProductList(List<Datum> mProductList, EventFcmResponse
            response) {

        // A null event changes nothing and saves nothing. Products and devices are compared with
        // String.matches, so the event's id is used as a pattern that must match the whole stored
        // id.
        if (response != null) {
            for (int i = 0; i < mProductList.size(); i++) {
                Datum productname = mProductList.get(i);
                if (productname != null && response
                        .getProductid() != null
                        && productname.getProductid().matches(response.getProductid())) {
                    for (int j = 0; j < productname.getDevices().size(); j++) {

                        Devices devices = productname.getDevices().get(j);
                        if (devices != null && devices.getDeviceid() != null && response.getDeviceid() != null
                                && devices.getDeviceid().matches(response.getDeviceid())) {

                            // Action type "9" sets only the tamper flag, using the txt_fcm_true
                            // string resource when the value is "1" and txt_fcm_false otherwise.
                            // Any other type copies the action value and type, and for a Blind
                            // also actionvalue1.
                            switch (response.getActiontype()) {
                                case "9":
                                    devices.setIstampered(response.getActionvalue().equals("1")
                                            ? getString(R.string.txt_fcm_true) : getString(R.string.txt_fcm_false));
                                    break;
                                default:
                                    devices.setActionvalue(response.getActionvalue());
                                    devices.setActiontype(response.getActiontype());
                                    if (devices.getDevicetype().equals("Blind")) {
                                        devices.setActionvalue1(response.getActionvalue1());
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
            // Saves the field list rather than the parameter. In the device-event observer both
            // refer to the same cached list.
            ContentManager.getInstance().saveProductList(mProductsList);
        }

    }

    /**
     * Gets the selected device details for products for ByTypes separately.
     *
     * @param mProductByTypeDatum : Obeject is passed to the getDeviceDetailsForBy type which gives the details of the product id with the category and id's.
     */
    private void getDeviceDetailsForByType(ProductByTypeDatum mProductByTypeDatum) {
        // By Type entries are copies, so the full device record is looked up in the cached list by
        // product id and device id before the details screen opens with ID 3.
        ContentManager.getInstance().setmDeviceDetailsProductId(mProductByTypeDatum.getProductid());
        List<Datum> datumList = ContentManager.getInstance().getProductList();

        for (int i = 0; i < datumList.size(); i++) {
            if (datumList.get(i).getProductid().matches(mProductByTypeDatum.getProductid())) {
                for (int j = 0; j < datumList.get(i).getDevices().size(); j++) {
                    // The loops do not stop after a match. Every matching device stores its
                    // details and starts the activity.
                    if (datumList.get(i).getDevices().get(j).getDeviceid().matches(mProductByTypeDatum.getDeviceid())) {

                        ContentManager.getInstance().setmDeviceDetailsProductId(datumList.get(i).getProductid());

                        ContentManager.getInstance().setDeviceDetails(datumList.get(i).getDevices().get(j));
                        ContentManager.getInstance().saveButtonObserver(false);
                        Intent intent = new Intent(getActivity(), ProductActivityDirect.class);
                        intent.putExtra("ID", 3);
                        getActivity().startActivity(intent);
                    }
                }


            }

        }
    }

}
