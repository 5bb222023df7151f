/*
 * Lists a user's saved bridge backups and, after confirmation, asks the server to restore one onto
 * the current bridge. onCreateView inflates the layout, wires the adapter and buttons in
 * initViews, then fetches the backup list, whose response replaces both items and the adapter's
 * list. Tapping a row opens RestoreDialog. Its Yes button takes that row's MAC as the source and
 * ContentManager's restore bridge id as the target. It sends both through RestoreDownloadViewModel
 * in logout, which shows a loading dialog until the LiveData emits.
 */
package com.dralalor.android.restorebackuplist.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.Observer;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.dralalor.android.R;
import com.dralalor.android.addProduct.bridgeDetailsFragment.BridgeDetailsFragment;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.restoreanddownloadbridge.viewmodel.RestoreDownloadViewModel;
import com.dralalor.android.restorebackuplist.adapter.SavedRecylerViewAdapter;
import com.dralalor.android.restorebackuplist.model.DbRestoreRepository;
import com.dralalor.android.restorebackuplist.model.restore.Datum;
import com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse;
import com.dralalor.android.restorebackuplist.viewmodel.DbRestoreViewModel;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SavedBridgeSetupsFragment extends Fragment implements View.OnClickListener{

    public View rootView;
    public SavedRecylerViewAdapter savedRecylerViewAdapter;
    public DbRestoreViewModel viewModel;

    public SharedPreferenceUtils sharedPreferenceUtils;
    /**
     * Loading dialog for the backup-list fetch, created lazily by showProgressDialog; logout uses
     * its own local dialog instead.
     */
    public Dialog dialog;
    public String token;
    /**
     * Starts empty so the adapter has a list before the fetch returns. It is later replaced by the
     * response data, which may be null, and stays the same object as the adapter's list so row
     * positions index into it.
     */
    public List<Datum> items = new ArrayList<>();
    /**
     * Set by the list callback to true when the response carries data, and to false otherwise.
     */
    public Boolean bapi;
    public RestoreApiResponse mRestoresResponse;

    // restore dialog
    private void RestoreDialog(int pos) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        // A one-element array lets the anonymous listener below store the chosen MAC, since
        // captured locals must be effectively final.
        final String[] sourcemacid = {""};
        builder.setMessage(R.string.txt_alert_are_you_sure_you_want_download_bridge);
        // Not cancelable, so only Yes or No closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.txt_alert_button_yes), new DialogInterface.OnClickListener() {
            @SuppressLint("FragmentLiveDataObserve")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Read at click time, so it uses whatever items holds then; pos must be in range
                // for that list.
                sourcemacid[0] = items.get(pos).getMacid();
                // The token is re-read from preferences on every confirm and given a prefix, e.g.
                // stored abc becomes Bearer abc.
                token="Bearer "+ SharedPreferenceUtils.getToken(getContext());
                System.out.println(new StringBuilder("source macid").append(sourcemacid[0]).toString());
                System.out.println(new StringBuilder("source target id").append(ContentManager.getInstance().getRestoreBridgeId()).toString());
                logout(sourcemacid[0],ContentManager.getInstance().getRestoreBridgeId(),token);
            }
        });
        builder.setNegativeButton(getString(R.string.txt_alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.txt_alert_tittle_restore_title_session));
        alertDialog.show();
    }

    public SavedBridgeSetupsFragment() {
    }

    private void loadBridgeDetails() {
        // Replaces llContainer's content through the parent fragment manager without adding to the
        // back stack, so Back does not pop this transaction.
        Fragment fragment = new BridgeDetailsFragment();
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragment, null);
        fragmentTransaction.commit();
    }

    private void loadProducts() {
        // Puts a fresh copy of this fragment in llContainer and records it on the back stack; a
        // new fragment has no tag yet, so the tag and back-stack name passed are null.
        Fragment fragment = new SavedBridgeSetupsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.llContainer, fragment, fragment.getTag());
        fragmentTransaction.addToBackStack(fragment.getTag());
        fragmentTransaction.commit();
    }

    private void dismissLoadingDialog() {
        // Touches only the field dialog, not the local one that logout creates.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    private void initViews() {
       // recycler view

        RecyclerView recyclerView = rootView.findViewById(R.id.rv_saved_bridge);
        recyclerView.setOnClickListener(this);
        // vertical, not reversed
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        //  list of items in the recycler view
        savedRecylerViewAdapter = new SavedRecylerViewAdapter(getActivity(), items);
        recyclerView.setAdapter(savedRecylerViewAdapter);

        //buttons
        AppCompatButton btnCancelRestore = rootView.findViewById(R.id.btn_cancel_restore);
        btnCancelRestore.setOnClickListener(this);
        // Row taps come back here with the adapter position and open the confirmation dialog for
        // that row.
        savedRecylerViewAdapter.setClickListener(new SavedRecylerViewAdapter.UnAssignedsavedClickListner1(){
            @Override
            public void onClicked(int pos, View view) {
                RestoreDialog(pos);
           }
        });


    }
// restore request
    private void logout(String sourcemacid,String targetId, String token) {
        // The offline check comes first, so no loading dialog appears when no request is made.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // A local dialog, separate from the field, so onChanged below dismisses only this
        // request's dialog.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Observed with the fragment as owner, so the callback lives for the fragment, not its
        // view; each confirm adds an observer to a new LiveData, and false is passed as the
        // downloadstat flag.
        ViewModelProviders.of(this).get(RestoreDownloadViewModel.class).
                callRestore(sourcemacid,targetId,false,token).observe(this, new Observer<com.dralalor.android.restoreanddownloadbridge.model.RestoreApiResponse>() {
            @Override
            public void onChanged( com.dralalor.android.restoreanddownloadbridge.model.RestoreApiResponse restoreApiResponse) {
                System.out.println("onchanged "+restoreApiResponse);
                // Any emission, a null response included, just closes the dialog; the response
                // itself is only logged.
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows the loading dialog, creating it on first use.
     */
    private void showProgressDialog() {
        // Reuses one dialog across calls and shows it only when hidden, so repeated calls do not
        // stack dialogs; any exception is swallowed.
        try {
            if (dialog == null) {
                dialog = Utils.showLoadingDialog(getActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    //DbBackuplist
    @SuppressLint("FragmentLiveDataObserve")
    public boolean backupLisRestoretApi() {
        // Reset before the request. From onCreateView the view lifecycle is not yet started, so
        // the observer cannot run before the return and that caller always gets false.
        bapi = false;
        System.out.println(new StringBuilder("BridgeId  >> ")
                .append(SharedPreferenceUtils.getBridgeId(getContext())).toString());
        System.out.println(new StringBuilder("primary bridge id  >>")
                .append(SharedPreferenceUtils.getPrimaryBridgeId(getContext())).toString());
        showProgressDialog();
        // Stored in the field; the request below goes through a new DbRestoreRepository instead.
        viewModel = ViewModelProviders.of(this).get(DbRestoreViewModel.class);
        // The path is built from stored ids, e.g. logged-in id 12 and bridge id 7 give
        // bridge/api/Bridge/dbbackuplist/12/7; observing with the view lifecycle owner stops
        // callbacks once the view is destroyed.
        new DbRestoreRepository(false, "Bearer "+ SharedPreferenceUtils.getToken(getActivity())).callRestoreBackup("bridge/api/Bridge/dbbackuplist/"+SharedPreferenceUtils.getLoggedInId(getContext())+"/"+SharedPreferenceUtils.getBridgeId(getContext()),false
        ).observe(getViewLifecycleOwner(), new Observer<RestoreApiResponse>() {
            @Override
            public void onChanged( RestoreApiResponse restoreApiResponse) {
                System.out.println(new StringBuilder("backuplist.onChanged ").
                        append(new Gson().toJson(restoreApiResponse)).toString());
                // items and the adapter get the same list object, which RestoreDialog later
                // indexes by row position; a null list shows no rows.
                items = restoreApiResponse.getData();
                savedRecylerViewAdapter.setItems(items);
                System.out.println("Saved Bridge aPi response >>   "+restoreApiResponse);
                // Only whether data is null decides bapi, so an empty non-null list still gives
                // true.
                if (restoreApiResponse.getData() == null) {
                    bapi=false;
                    System.out.println(" getbackuplist().getValue()1  >>>  "+ ContentManager.getInstance().getbackuplist().getValue());
                }else {
                    bapi=true;
                    System.out.println(" getbackuplist().getValue() else1  >>>  "+ ContentManager.getInstance().getbackuplist().getValue());
                }
                savedRecylerViewAdapter.notifyDataSetChanged();
                mRestoresResponse = restoreApiResponse;
                // Closes the dialog that showProgressDialog opened at the start of the fetch.
                dismissLoadingDialog();
            }
        });
        return bapi;
    }
    public void go(){
        System.out.println("button restore selecetd");
        // Starts HomeActivity on top of the current activity, without flags and without finishing
        // the current one.
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Cancel swaps in the bridge details screen, ivBack only logs, and any other id, the
        // RecyclerView's included, does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel_restore:
                System.out.println("button restore selecetd");
                loadBridgeDetails();
                break;
            case R.id.ivBack:
                System.out.println("button restore selecetd back");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: rootView must exist before initViews looks up views, and the adapter must
        // exist before the fetch, whose callback calls setItems on it.
        rootView = inflater.inflate(R.layout.fragment_saved_bridge_setups, container, false);
        initViews();
        // Updates screen state kept in the shared ContentManager instance: the title text and the
        // hideSaveButton flag.
        ContentManager.getInstance().setProductAppTitle("Saved Bridge Setups ");
        ContentManager.getInstance().hideSaveButton(false);
        System.out.println(new StringBuilder("backuplist >>> ").append(backupLisRestoretApi()).toString());
        return rootView;
    }

    /**
     * The lifecycle overrides from here down only print a trace line and otherwise keep the
     * default Fragment behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
        System.out.println("Bridge Details fragement  on start ");
    }

    @Override
    public void onResume() {
        System.out.println("Bridge Details fragement on On Resume >>>");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        System.out.println("Bridge Details fragement on destroy ");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        System.out.println("Bridge Details fragement on pause");
        super.onPause();
    }

    @Override
    public void onDetach() {
        System.out.println("Bridge Details fragement on On detach >> ");
        super.onDetach();
    }

    @Override
    public void onStop() {
        System.out.println("Bridge Details fragement on stop ");
        super.onStop();
    }
}
