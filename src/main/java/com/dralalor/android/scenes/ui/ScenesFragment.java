/*
 * Shows the scenes of the selected bridge as a list and lets the user play, edit or delete each
 * one, with a spinner to switch bridge. Scene and product data come from the network through view
 * models and are cached in the ContentManager singleton, which these methods read and write as
 * shared state; the selected bridge id and tokens live in SharedPreferenceUtils. A refresh runs
 * loadProducts, then on success loadScenes, then loadSceneListView, which sorts and enriches the
 * scenes before setSceneList builds the adapter. A 401 reply to any of the five requests logs the
 * user out and restarts at InitialViewActivity. ContentManager observers for connectivity, resync
 * and factory reset redraw or refetch the list.
 */
package com.dralalor.android.scenes.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.fcm.EventFcmResponse;
import com.dralalor.android.fcm.FactoryResetResponse;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.scenes.adapter.SceneListRecyclerViewAdapter;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.Shade;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneResponse;
import com.dralalor.android.scenes.model.getsceneList.SceneListResponse;
import com.dralalor.android.scenes.model.playscene.PlaySceneResponse;
import com.dralalor.android.scenes.scenedetails.SceneDetailsFragment;
import com.dralalor.android.scenes.viewmodel.ScenesViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScenesFragment extends Fragment {

    /**
     * Obtained from a ViewModelProvider bound to this fragment, so later lookups of the same class
     * return this instance.
     */
    public ScenesViewModel scenesViewModel;
    public RecyclerView rvSceneList;

    /**
     * Names shown in the spinner, in the order of the cached bridge list; getBridgeNameList clears
     * and refills this same list, so spinner positions index it.
     */
    public ArrayList<String> bridgeNameList = new ArrayList<>();
    /**
     * Name of the bridge whose scenes are shown; the selection listener compares against it so a
     * selection event for the same bridge does not reload. Empty until setBridgeNameSpinnerAdapter
     * finds the stored bridge.
     */
    public String currentSelectedBridgeName = "";
    /**
     * Set in onCreateView before initViews, which looks up every view through it.
     */
    public View rootView = null;
    public AppCompatTextView tvMessage;
    public Spinner mSpinnerBridges;
    public SceneListRecyclerViewAdapter sceneListRecyclerViewAdapter;
    /**
     * Offline dialog from the connectivity observer; kept so a later emission can dismiss it, and
     * whether it is showing decides if a reconnect refreshes the token.
     */
    public AlertDialog offlineAlertDialog = null;
    public RelativeLayout rltSpinnerBridges = null;
    public PopupWindow mpopup;
    /**
     * Loading dialog created once in initViews and shared by loadProducts and loadScenes; play,
     * delete and token refresh create their own instead.
     */
    public Dialog dialog = null;
    public LinearLayout llScenes;

    public ScenesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_scenes, container, false);

        // Must be set before setData, since the play and delete handlers reached from the list use
        // this field.
        scenesViewModel = new ViewModelProvider(this).get(ScenesViewModel.class);
        // initViews must run first: it fills the view fields, the shared dialog and the spinner
        // that setData and later callbacks use.
        initViews();
        setData();
        // These ContentManager observers use the fragment as lifecycle owner, so they are
        // delivered only while it is started and removed when it is destroyed.
        initFcmObserver();
        initResyncObserver();
        initFactoryResetObserver();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On first display this runs after onCreateView has already called setData. When the
        // reload flag is set, products and scenes are fetched without the bridge-list check that
        // setData makes.
        if (ContentManager.getInstance().isRelodSceneListStatus()) {
            loadProducts();
        } else {
            setData();
        }
    }

    /**
     * Shows cached scenes or starts a fetch, depending on connectivity, cached bridges and the
     * reload flag.
     */
    private void setData() {

        // Offline: no request is made; only the spinner's visibility is updated from names already
        // collected.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            showBridgeNameSpinner();
            return;
        }

        // With no cached bridges nothing is loaded and the view stays as inflated.
        if (ContentManager.getInstance().getBridgeLists() != null && ContentManager.getInstance().getBridgeLists().size() > 0) {

            // Fetches when the reload flag is set or the scene cache is null or empty; otherwise
            // the cached scenes are shown without a request.
            if (ContentManager.getInstance().isRelodSceneListStatus() || ContentManager.getInstance().getmSceneList() == null || ContentManager.getInstance().getmSceneList().size() == 0) {
                loadProducts();
            } else {
                setSceneList(ContentManager.getInstance().getmSceneList());
            }
        }
    }

    /**
     * Looks up views, creates the shared loading dialog, fills the spinner and registers the
     * connectivity observer.
     */
    private void initViews() {
        rvSceneList = rootView.findViewById(R.id.rv_scene_list);
        tvMessage = rootView.findViewById(R.id.tvMessageScene);
        mSpinnerBridges = rootView.findViewById(R.id.spinnerBridges);
        rltSpinnerBridges = rootView.findViewById(R.id.rlt_spinner_bridges);
        // Created here but shown only by loadProducts.
        dialog = Utils.showLoadingDialog(getActivity());

        // Filled before the listener is attached; setBridgeNameSpinnerAdapter records the stored
        // bridge's name so the initial selection event matches it.
        setBridgeNameSpinnerAdapter();
        initInternetAvailableObserver();

        mSpinnerBridges.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (mSpinnerBridges != null && mSpinnerBridges.getSelectedItem() != null) {
                    // Example: the spinner shows Living and currentSelectedBridgeName is Living,
                    // so the initial callback does nothing; picking Garage records Garage, stores
                    // its id and loads its scenes, or empties the list if it is offline.
                    if (!mSpinnerBridges.getSelectedItem().toString().equals(currentSelectedBridgeName)) {
                        currentSelectedBridgeName = mSpinnerBridges.getSelectedItem().toString();
                        setBridgeIdFromBridgeName(mSpinnerBridges.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Shows the given scenes, or the empty-state message when the list is null or empty. A new
     * adapter and click listener are created on every call.
     */
    private void setSceneList(List<Scene> sceneList) {

        if (sceneList != null && sceneList.size() > 0) {
            tvMessage.setVisibility(View.GONE);
            rvSceneList.setVisibility(View.VISIBLE);

            sceneListRecyclerViewAdapter = new SceneListRecyclerViewAdapter(getActivity(), sceneList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvSceneList.setLayoutManager(linearLayoutManager);
            rvSceneList.setHasFixedSize(true);
            rvSceneList.setAdapter(sceneListRecyclerViewAdapter);
            sceneListRecyclerViewAdapter.setOnClickListener(new SceneListRecyclerViewAdapter.SceneListClickListener() {
                @Override
                public void onClicked(String action, String bridgeId, String sceneId, int position) {
                    // Actions are matched as plain strings; any other action does nothing.
                    switch (action) {
                        case "play":
                            apiCallToPlayScene(bridgeId, sceneId);
                            break;

                        case "edit":
                            // position is applied to ContentManager's cached scene list, so that
                            // list must hold the shown scenes in the same order.
                            ContentManager.getInstance().setmAddedNewScene(ContentManager.getInstance().getmSceneList().get(position));
                            Intent intent = new Intent(getActivity(), ScenesAddActivity.class);
                            intent.putExtra(getString(R.string.txt_key_scene_is_edit), true);
                            intent.putExtra(getString(R.string.txt_key_is_scene_edit_from_scene_list), true);
                            intent.putExtra(getString(R.string.txt_key_scene_name), "");
                            startActivity(intent);
                            break;

                        case "delete":
                            showConfirmationDeletePopUp(bridgeId, sceneId);
                            break;
                    }
                }
            });

            // Spinner visibility follows the names already collected; the spinner is not rebuilt
            // here.
            showBridgeNameSpinner();

        } else {
            // The message chooses between no-scene and no-shade text from the cached product list.
            showNoSceneMessage();
            rvSceneList.setVisibility(View.GONE);
        }
    }

    /**
     * Plays one scene. Only failures are reported; a 200 reply just closes the loading dialog.
     */
    private void apiCallToPlayScene(String bridgeId, String sceneId) {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // Local to this call and separate from the shared field, so a list refresh closing the
        // shared dialog does not close this one.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        final String token = SharedPreferenceUtils.getToken(getActivity());

        // The scene is always played on the currently selected bridge
        scenesViewModel.playSceneResponseLiveData(SharedPreferenceUtils.getBridgeId(getActivity()), sceneId, false, "Bearer " + token).observe(this, new Observer<PlaySceneResponse>() {
            @Override
            public void onChanged(PlaySceneResponse response) {
                dialog.dismiss();

                // A null response is ignored once the dialog is closed.
                if (response != null) {

                    switch (response.getStatusCode()) {

                        case HttpURLConnection.HTTP_OK:
                            break;

                        // A 401 ends the session: login state and all preferences are cleared,
                        // then InitialViewActivity starts in a new task with the old one cleared,
                        // so Back cannot return here.
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());

                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;

                        // 410 and every other status only show the server's message when it has
                        // one.
                        case HttpURLConnection.HTTP_GONE:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;

                        default:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Asks before deleting; setCancelable(false) means Back or a touch outside does not close it,
     * only its buttons.
     */
    private void showConfirmationDeletePopUp(String bridgeId, String sceneId) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        alertDialog.setMessage(R.string.txt_alert_are_you_sure_you_want_to_delete_this_scene);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(getString(R.string.txt_alert_button_delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked at tap time, since it can change while the dialog is
                // open; apiCallToDeleteScene checks once more.
                if (Utils.isOnline(getActivity())) {
                    dialog.dismiss();
                    // The request uses the stored bridge id rather than the bridgeId handed to
                    // this method.
                    apiCallToDeleteScene(SharedPreferenceUtils.getBridgeId(getActivity()), sceneId);
                } else {
                    Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
                }
            }
        });

        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.setTitle(getString(R.string.txt_alert_tittle_dralalor));
        mAlertDialog.show();
    }

    /**
     * Deletes one scene on the server and, on 200, redraws the list from the cache.
     */
    private void apiCallToDeleteScene(String bridgeId, String sceneId) {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        final String token = SharedPreferenceUtils.getToken(getActivity());

        scenesViewModel.deleteSceneResponseLiveData(bridgeId, sceneId, false, "Bearer " + token).observe(this, new Observer<DeleteSceneResponse>() {
            @Override
            public void onChanged(DeleteSceneResponse response) {
                dialog.dismiss();

                if (response != null) {

                    switch (response.getStatusCode()) {

                        case HttpURLConnection.HTTP_OK:
                            // The message is shown only when one is present.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            // Utils.deleteScene is given the id before the list is redrawn from
                            // ContentManager's cached scenes; the redraw shows the empty message
                            // when that list is empty.
                            Utils.deleteScene(sceneId);
                            setSceneList(ContentManager.getInstance().getmSceneList());
                            break;

                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());

                            Intent i = new Intent(getActivity(), InitialViewActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            getActivity().finish();

                            break;

                        case HttpURLConnection.HTTP_GONE:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;

                        default:
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Utils.showToast(getActivity(), response.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fetches the selected bridge's products and, on 200, chains into loadScenes; the products are
     * read later to set shade types and to count shades for the empty message.
     */
    private void loadProducts() {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // This shared dialog is closed in loadScenes' observer, or in this one when no scene
        // request follows.
        if (dialog != null) {
            dialog.show();
        }

        // Bound to this fragment, so repeated calls get the same HomeViewModel.
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Bridge id and token are read from preferences at call time, so a bridge switch or token
        // refresh made just before takes effect.
        homeViewModel.getProductList("bridge/api/productmanagement/getproductlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(getActivity()), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<ProductListResponse>() {
            @Override
            public void onChanged(ProductListResponse productListResponse) {
                // The shared dialog stays open on 200 because loadScenes closes it; on a null or
                // failed reply no scene request follows, so it is closed here.
                if ((productListResponse == null || productListResponse.getStatusCode() != HttpURLConnection.HTTP_OK) && dialog != null) {
                    dialog.dismiss();
                }
                if (productListResponse == null) {
                    return;
                }

                if (productListResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    // The product list is saved right after the scene request is started; a
                    // missing or empty data list is saved as a new empty list rather than null.
                    loadScenes();

                    if (productListResponse.getData() != null && productListResponse.getData().size() > 0) {
                        ContentManager.getInstance().saveProductList(productListResponse.getData());
                    } else {
                        ContentManager.getInstance().saveProductList(new ArrayList<>());
                    }
                } else if (productListResponse.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    if (!TextUtils.isEmpty(productListResponse.getMessage())) {
                        Utils.showToast(getActivity(), productListResponse.getMessage());
                    }

                    // Guarded against a null activity before preferences are cleared and the login
                    // screen is started.
                    if (getActivity() != null) {
                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                        SharedPreferenceUtils.clearAllPreference(getActivity());

                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    }

                } else if (productListResponse.getStatusCode() == HttpURLConnection.HTTP_GONE) {

                    // For 410 and other errors, an empty message returns early and leaves the
                    // saved products as they were; with a message the products are replaced by an
                    // empty list and the message shown. Example: a 500 with no text changes
                    // nothing, a 500 with text empties the products.
                    if (productListResponse.getMessage() == null || TextUtils.isEmpty(productListResponse.getMessage())) {
                        return;
                    }
                    ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                    Utils.showToast(getActivity(), productListResponse.getMessage());

                } else {
                    if (productListResponse.getMessage() == null || TextUtils.isEmpty(productListResponse.getMessage())) {
                        return;
                    }
                    ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                    Utils.showToast(getActivity(), productListResponse.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the selected bridge's scenes; this step closes the shared loading dialog opened by
     * loadProducts, offline included.
     */
    private void loadScenes() {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            if (dialog != null) {
                dialog.dismiss();
            }

            // Offline returns before any request, so the dialog is closed in this branch instead
            // of in the observer.
            showBridgeNameSpinner();
            return;
        }

        ScenesViewModel scenesViewModel = new ViewModelProvider(this).get(ScenesViewModel.class);
        scenesViewModel.getSceneList("bridge/api/SceneManagement/getlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(getActivity()), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<SceneListResponse>() {
            @Override
            public void onChanged(SceneListResponse sceneListResponse) {
                // Closed before the status check so every reply, null included, ends the loading
                // state.
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (sceneListResponse != null) {

                    switch (sceneListResponse.getStatusCode()) {

                        case HttpURLConnection.HTTP_OK:
                            // The reply list is cached first; loadSceneListView then sorts and
                            // enriches the list it is given.
                            ContentManager.getInstance().setmSceneList(sceneListResponse.getSceneList());
                            loadSceneListView(sceneListResponse.getSceneList());
                            break;

                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            if (!TextUtils.isEmpty(sceneListResponse.getMessage())) {
                                Utils.showToast(getActivity(), sceneListResponse.getMessage());
                            }

                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());

                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;

                        case HttpURLConnection.HTTP_GONE:
                            if (!TextUtils.isEmpty(sceneListResponse.getMessage())) {
                                Utils.showToast(getActivity(), sceneListResponse.getMessage());
                            }
                            break;

                        default:
                            if (!TextUtils.isEmpty(sceneListResponse.getMessage())) {
                                Utils.showToast(getActivity(), sceneListResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Prepares scenes for display: sorts by name, copies each shade's type from the matching
     * device in the cached products, sets the stored bridge id on each scene, then calls
     * setSceneList. A null or empty list shows the empty state instead.
     */
    private void loadSceneListView(final List<Scene> sceneList) {

        if (sceneList != null && sceneList.size() > 0) {

            if (mSpinnerBridges != null) {
                mSpinnerBridges.setVisibility(View.VISIBLE);
            }

            if (rltSpinnerBridges != null) {
                rltSpinnerBridges.setVisibility(View.VISIBLE);
            }

            // Sorted in place ignoring case, so the caller's list changes order. Example: Bedroom,
            // attic, Kitchen becomes attic, Bedroom, Kitchen; a plain compareTo would give
            // Bedroom, Kitchen, attic because capitals sort first. Every scene needs a non-null
            // name here.
            Collections.sort(sceneList, new Comparator<Scene>() {
                @Override
                public int compare(Scene scene1, Scene scene2) {
                    return scene1.getScenename().toLowerCase().compareTo(scene2.getScenename().toLowerCase());
                }
            });

            String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());

            // Each shade is checked against every device of every product, so the work grows with
            // scenes times shades times devices; when several devices share a shade's id, the last
            // one seen sets the type, and a shade with no match keeps its type.
            for (Scene scene : sceneList) {
                List<Shade> listShades = scene.getShades();
                for (Shade shade : listShades) {
                    for (Datum datum : ContentManager.getInstance().getProductList()) {
                        List<Devices> list = datum.getDevices();
                        for (Devices devices : list) {

                            if (shade.getDeviceid().equals(devices.getDeviceid())) {
                                shade.setShadetype(devices.getShadetype());
                            }
                        }
                    }
                }
                // The id comes from preferences at this moment, the same source loadScenes used
                // for the request.
                scene.setBridgeid(bridgeId);

            }
            setSceneList(sceneList);
        } else {

            // The spinner stays available when the list is empty so the user can still switch
            // bridge.
            showBridgeNameSpinner();
            showNoSceneMessage();

            if (rvSceneList != null) {
                rvSceneList.setVisibility(View.GONE);
            }
        }
    }

    private void loadSceneDetails(boolean isEdit) {
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_tittle_add_scene));
        ContentManager.getInstance().setmEditingSceneName(ContentManager.getInstance().getmAddedNewScene().getScenename());
        SceneDetailsFragment sceneDetailsFragment = new SceneDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(getString(R.string.txt_key_is_scene_edit), isEdit);
        sceneDetailsFragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer_add_scene, sceneDetailsFragment);
        transaction.commit();
    }

    /**
     * Bridge Name List in Spinner
     */

    private ArrayList<String> getBridgeNameList() {
        // Rebuilds bridgeNameList in place from the cached bridges, skipping any bridge whose name
        // is null; with no bridges the result is empty.
        List<BridgeList> bridgeLists = ContentManager.getInstance().getBridgeLists();

        if (bridgeNameList == null) {
            bridgeNameList = new ArrayList<>();
        } else {
            bridgeNameList.clear();
        }

        if (bridgeLists != null && bridgeLists.size() > 0) {
            for (int i = 0; i < bridgeLists.size(); i++) {
                if (bridgeLists.get(i).getBridgename() != null) {
                    bridgeNameList.add(bridgeLists.get(i).getBridgename());
                }
            }
        }
        return bridgeNameList;
    }

    /**
     * Wraps the names in an ArrayAdapter using the app's custom spinner row layout.
     */
    private ArrayAdapter<String> addSpinnerItemsToArrayAdapter(ArrayList<String> bridgeNameList) {

        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_item, bridgeNameList);
        return stringArrayAdapter;
    }

    /**
     * Stores the id of the bridge with the given name and reloads for it, or empties the list when
     * that bridge is offline.
     */
    private void setBridgeIdFromBridgeName(String selectedBridgeName) {

        List<BridgeList> bridgeLists = ContentManager.getInstance().getBridgeLists();

        if (bridgeLists != null && bridgeLists.size() > 0) {

            boolean isBridgeOnline = false;

            // All bridges are scanned; if several share the name, the last one's id and online
            // state win. If none matches, isBridgeOnline stays false and the offline branch runs
            // without changing the stored id.
            for (int i = 0; i < bridgeLists.size(); i++) {
                if (selectedBridgeName.equals(bridgeLists.get(i).getBridgename())) {
                    SharedPreferenceUtils.setBridgeID(getActivity(), bridgeLists.get(i).getBridgeid());
                    isBridgeOnline = bridgeLists.get(i).isBridgeOnline();
                }
            }

            // An offline bridge still has its id stored above. Its scenes can't be loaded, so the
            // earlier bridge's scenes are dropped rather than listed under its name.
            if (!isBridgeOnline) {

                Utils.showToast(getActivity(), getString(R.string.toast_msg_bridge_offline));
                // With the cache emptied, a later setData finds no cached scenes and fetches
                // instead of showing them.
                ContentManager.getInstance().setmSceneList(new ArrayList<>());

                // The redraw is skipped if initViews has not yet found the list view.
                if (rvSceneList != null) {
                    loadSceneListView(new ArrayList<>());
                }
            } else {
                loadProducts();
            }
        }
    }

    /**
     * Fills the spinner from the cached bridges, selects the stored bridge, and shows the spinner
     * only when there is at least one name.
     */
    private void setBridgeNameSpinnerAdapter() {

        bridgeNameList = getBridgeNameList();

        if (bridgeNameList != null && bridgeNameList.size() > 0) {

            if (mSpinnerBridges != null)
                mSpinnerBridges.setAdapter(addSpinnerItemsToArrayAdapter(bridgeNameList));
            // The spinner starts on the stored bridge, whose name is recorded so that the first
            // selection event does not switch bridge.
            for (BridgeList bridge : ContentManager.getInstance().getBridgeLists()) {
                // If no bridge matches the stored id, currentSelectedBridgeName keeps its value,
                // empty on first run, so the first selection event differs and switches to the
                // bridge at position 0. Example: stored id b2 with bridges b1 Hall and b2 Loft
                // records Loft and selects index 1.
                if (TextUtils.equals(bridge.getBridgeid(), SharedPreferenceUtils.getBridgeId(getActivity())) && bridgeNameList.contains(bridge.getBridgename())) {
                    currentSelectedBridgeName = bridge.getBridgename();
                    mSpinnerBridges.setSelection(bridgeNameList.indexOf(currentSelectedBridgeName));
                }
            }

            mSpinnerBridges.setVisibility(View.VISIBLE);

            if (rltSpinnerBridges != null) {
                rltSpinnerBridges.setVisibility(View.VISIBLE);
            }
        } else {
            mSpinnerBridges.setVisibility(View.GONE);

            if (rltSpinnerBridges != null) {
                rltSpinnerBridges.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the spinner from the names already collected, without rereading the bridge
     * cache.
     */
    private void showBridgeNameSpinner() {

        if (bridgeNameList != null && bridgeNameList.size() > 0) {
            mSpinnerBridges.setVisibility(View.VISIBLE);
            if (rltSpinnerBridges != null) {
                rltSpinnerBridges.setVisibility(View.VISIBLE);
            }
        } else {
            mSpinnerBridges.setVisibility(View.GONE);
            if (rltSpinnerBridges != null) {
                rltSpinnerBridges.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the empty-state text: no-scene when the products hold at least one shade or blind,
     * otherwise no-shade. The text is set only while the fragment is visible, so a call made while
     * it is hidden changes nothing.
     */
    private void showNoSceneMessage() {

        if (getShadeCount() > 0) {
            if (tvMessage != null && this.isVisible()) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(getString(R.string.txt_no_scene_created));
            }
        } else {

            if (tvMessage != null && this.isVisible()) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(getString(R.string.txt_no_shade_in_product_list));
            }
        }
    }

    /**
     * Counts devices whose type is exactly Shade or Blind, case-sensitive, across all cached
     * products. Example: devices Shade, Blind and Sensor give 2.
     */
    private int getShadeCount() {

        int count = 0;

        for (com.dralalor.android.home.model.products.productListResponse.Datum product : ContentManager.getInstance().getProductList()) {

            List<Devices> deviceList = product.getDevices();
            for (Devices devices : deviceList) {
                if (devices.getDevicetype().equals("Shade") || devices.getDevicetype().equals("Blind")) {
                    count++;
                }
            }
        }
        return count;
    }

    private void initInternetAvailableObserver() {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInternetAvailable) {
                // A null value here would throw on unboxing. Each offline emission closes the
                // previous dialog and creates a new one.
                if (!isInternetAvailable) {
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(getActivity());
                    if (offlineAlertDialog != null && !offlineAlertDialog.isShowing()) {
                        offlineAlertDialog.show();
                    }
                } else {
                    // Only a reconnect while the offline dialog is showing refreshes the token; an
                    // online emission with no dialog showing does nothing. Example: dialog shown,
                    // network returns, dialog closed, callRefreshToken, then loadProducts on a
                    // 200.
                    if (offlineAlertDialog != null && offlineAlertDialog.isShowing()) {
                        offlineAlertDialog.dismiss();
                        callRefreshToken();
                    }
                }
            }
        });
    }

    /**
     * Exchanges the stored token and refresh token for new ones, then reloads products and scenes
     * with them.
     */
    private void callRefreshToken() {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // Its own dialog, so the shared one that loadProducts shows next is not closed by this
        // reply.
        final Dialog tempDialog = Utils.showLoadingDialog(getActivity());
        tempDialog.show();

        RefreshTokenViewModel refreshTokenViewModel = new ViewModelProvider(this).get(RefreshTokenViewModel.class);
        // The current token is sent both as the first argument and in the Bearer header.
        refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(getActivity()), SharedPreferenceUtils.getRefreshToken(getActivity()), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                tempDialog.dismiss();

                if (refreshTokenResponse != null) {
                    switch (refreshTokenResponse.getStatusCode()) {
                        case HttpURLConnection.HTTP_OK:

                            // Each token is stored only when present, so a reply missing one keeps
                            // the old value.
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(getActivity(), refreshTokenResponse.getToken());
                            }

                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(getActivity(), refreshTokenResponse.getRefreshtoken());
                            }

                            // loadProducts reads the token from preferences, so it uses the value
                            // just stored.
                            loadProducts();
                            break;

                        case HttpURLConnection.HTTP_UNAUTHORIZED:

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

                        case HttpURLConnection.HTTP_GONE:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }
                            break;

                        default:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    //Receive FCM
    private void initFcmObserver() {
        ContentManager.getInstance().getEventFcmResponse().observe(this, new Observer<EventFcmResponse>() {
            @Override
            public void onChanged(EventFcmResponse eventFcmResponse) {
            }
        });
    }

    /**
     * Redraws from the cached scenes after a resync notice; no request is made.
     */
    private void initResyncObserver() {
        ContentManager.getInstance().resyncFcmObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {
                // Statuses other than 1 and 3 are ignored, as are emissions when no resync notice
                // was flagged.
                if (ContentManager.getInstance().isResyncNotificationReceived()) {
                    switch (status) {
                        case "1":
                        case "3":
                            // Handler() binds to this thread's looper, the main one where LiveData
                            // delivers, so the redraw runs on the UI thread after 2500 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadSceneListView(ContentManager.getInstance().getmSceneList());
                                }
                            }, 2500);

                            break;
                    }
                }
            }
        });
    }

    /**
     * Handles a factory-reset notice: its message is shown, and when it names the stored bridge
     * that bridge's products and scenes are cleared and the spinner rebuilt.
     */
    private void initFactoryResetObserver() {
        ContentManager.getInstance().getFactoryResetStatusObsrver().observe(this, new Observer<FactoryResetResponse>() {
            @Override
            public void onChanged(FactoryResetResponse factoryResetResponse) {

                if (ContentManager.getInstance().isFactoryResetStatusReceived()) {
                    Utils.showToast(getActivity(), factoryResetResponse.getMessage());

                    String bridgeId = SharedPreferenceUtils.getBridgeId(getActivity());

                    // The stored bridge id must be non-null for this comparison.
                    if (bridgeId.equals(factoryResetResponse.getBridgeid())) {
                        ContentManager.getInstance().saveProductList(new ArrayList<>());
                        ContentManager.getInstance().setmSceneList(new ArrayList<>());
                        loadSceneListView(new ArrayList<>());
                        // The rebuild rereads the cached bridges and selects the stored bridge
                        // again.
                        setBridgeNameSpinnerAdapter();
                    }
                    // Cleared whether or not the bridge matched, so the same notice is not handled
                    // again on a later emission.
                    ContentManager.getInstance().setFactoryResetStatusReceived(false);
                }
            }
        });
    }
}
