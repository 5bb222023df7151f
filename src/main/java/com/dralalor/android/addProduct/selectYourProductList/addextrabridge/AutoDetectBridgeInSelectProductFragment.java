/*
 * Scans the local network for bridges through NsdHelper, waits five seconds, then lists what it
 * found in a RecyclerView or shows a no-bridge message. The refresh icon in the activity toolbar
 * repeats the same cycle. Tapping a row in AutoDetectBridgeAdapter stores the chosen bridge in
 * mSelectedBridge and relabels the Next button. Next then opens a naming dialog or pushes
 * AddExtraBridgeFragment. Saving a name sends the bridge's setup code, MAC and name through
 * AddExtraBridgeViewModel, and the HTTP-style status code picks the next screen.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.adapter.AutoDetectBridgeAdapter;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiResponse;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.viewmodel.AddExtraBridgeViewModel;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.pairbridge.model.AutoDetectBridge;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.NsdHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.TimeZone;

public class AutoDetectBridgeInSelectProductFragment extends Fragment {

    public static final String TAG = "AutoDetectBridgeFragment";
    public NsdHelper mNsdHelper;
    public ImageView dralalorLogo;

    public boolean isDiscoveryInProgress = false;

    public ImageView mImgRefresh;

    public ImageView mImgBack;
    public ConstraintLayout mCltPairBridge;

    public Fragment mPairBridgeFragment;

    public String mFirstName, mLastName, mMobileNumber, mStreet, mCity, mState,
            mZipCode, mUserName, mPassword, mEmail;


    public CustomTextInput mTextInputLayoutMAC, mTextInputLayoutSeUpCode;

    public Button mButtonNext;

    public RecyclerView rvBridgeList;

    public AutoDetectBridgeAdapter autoDetectBridgeAdapter;

    /**
     * Set only by the adapter's click callback; the naming dialog's save handler reads its setup
     * code and MAC id, so a row must have been tapped before Save is pressed.
     */
    public AutoDetectBridge mSelectedBridge;

    public ConstraintLayout cltBridgeList;

    public ConstraintLayout cltBridgeListTittles;

    public TextView txtNoBridgeMessage;

    /**
     * Loading dialog shared by a scan start and the delayed runnable that dismisses it. The naming
     * dialog uses a local variable of the same name that hides this field.
     */
    public Dialog dialog;


    /**
     * Adds the new fragment on top of whatever is in llContainer, without replacing it, and
     * records the transaction on the back stack so Back pops it. getTag() on a fragment that has
     * not been added yet returns null, so both the tag and the back-stack entry name are null.
     */
    private void loadAddExtraBridgeFragment() {
        final Fragment mAddExtraBridgeFragment = new AddExtraBridgeFragment();
        final FragmentManager mFragmentManager = getFragmentManager();

        assert mFragmentManager != null;
        final FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        mFragmentTransaction.add(R.id.llContainer, mAddExtraBridgeFragment, mAddExtraBridgeFragment
                .getTag());
        mFragmentTransaction.addToBackStack(mAddExtraBridgeFragment.getTag());
        mFragmentTransaction.commit();
    }

    /**
     * Sends the selected bridge to the server and reacts once to each value the returned LiveData
     * emits. The observer is tied to this fragment's lifecycle, so it stops when the fragment is
     * destroyed.
     */
    private void addExtraBridge(final String setUpCode, final String macId, final String bridgeName) {
        // Check for internet connection
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            // Returns before any loading dialog is created, so nothing is left on screen when
            // offline.
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }

        // Local loading dialog, separate from the field; only the observer below closes it.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        // The view model is scoped to this fragment, so repeated saves reuse one instance. The
        // token is sent with a "Bearer " prefix, and the device's zone ID (for example
        // "Europe/Berlin") is sent as the last argument.
        ViewModelProviders.of(this).get(AddExtraBridgeViewModel.class).callAddExtraBridge(false,
                "Bearer " + SharedPreferenceUtils.getToken(getActivity().getApplicationContext()),
                setUpCode,
                macId,
                bridgeName,
                TimeZone.getDefault().getID()).observe(this, new Observer<AddExtraBridgeApiResponse>() {
            @Override
            public void onChanged(AddExtraBridgeApiResponse addExtraBridgeApiResponse) {
                // Dismissed before any other check so the spinner closes on every outcome,
                // including a null response.
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A null response closes the spinner but shows no message and leaves the naming
                // dialog open.
                if (addExtraBridgeApiResponse == null) {
                    return;
                }

                final int statusCode = addExtraBridgeApiResponse.getStatusCode();

                switch (statusCode) {
                    case 200:
                        // Opens the home screen with no intent flags, so the current activity
                        // stays on the back stack.
                        final Intent mIntent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(mIntent);
                        break;

                    // For 410 a message is only shown; the user stays on the naming dialog and can
                    // edit and retry.
                    case 410:
                        if (!TextUtils.isEmpty(addExtraBridgeApiResponse.getMessage())) {
                            Utils.showToast(getActivity(), addExtraBridgeApiResponse.getMessage());
                        }
                        break;

                    // For 401 the stored login state and all preferences are wiped and the user is
                    // sent to the initial screen.
                    case 401:
                        if (!TextUtils.isEmpty(addExtraBridgeApiResponse.getMessage())) {
                            Utils.showToast(getActivity(), addExtraBridgeApiResponse.getMessage());
                        }

                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());

                            final Intent mLoginIntent = new Intent(getActivity(), InitialViewActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task first, so Back
                            // cannot return to screens that needed the old login.
                            mLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mLoginIntent);

                            // Finishes the host activity as well; this runs only when the fragment
                            // is still attached.
                            getActivity().finish();
                        }
                        break;

                    default:
                        if (!TextUtils.isEmpty(addExtraBridgeApiResponse.getMessage())) {
                            Utils.showToast(getActivity(), addExtraBridgeApiResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs on every onCreateView, so each time the view is rebuilt a fresh scan starts.
     */
    private void initViews(View view) {
        ContentManager.getInstance().setProductAppTitle("Bridge");
        rvBridgeList = view.findViewById(R.id.recyclerViewBridge);

        mButtonNext = view.findViewById(R.id.btn_next_find_auto_bridge);
        dralalorLogo = view.findViewById(R.id.img_dralalor_logo);
        // The logo is hidden here in code whatever the layout says.
        dralalorLogo.setVisibility(View.GONE);
        txtNoBridgeMessage = view.findViewById(R.id.txt_message);

        cltBridgeListTittles = view.findViewById(R.id.clt_bridge_list_tittles);
        cltBridgeList = view.findViewById(R.id.clt_overlay);
        mCltPairBridge = view.findViewById(R.id.clt_full);

        if (getActivity() != null) {
            // The back and refresh icons belong to the host activity's layout, not to this
            // fragment's view, so they are looked up through getActivity().
            mImgBack = getActivity().findViewById(R.id.ivBack);
            mImgRefresh = getActivity().findViewById(R.id.img_refresh);
            mImgRefresh.setVisibility(View.VISIBLE);
            mImgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh reassigns the shared dialog field; the runnable below dismisses
                    // whichever dialog the field holds when it fires.
                    dialog = Utils.showLoadingDialog(getActivity());
                    dialog.show();

                    mNsdHelper = NsdHelper.getInstance(getActivity());
                    // Same three steps, in the same order, as the first scan at the end of this
                    // method.
                    NsdHelper.setAutoDetectBridgeList();
                    mNsdHelper.initializeNsd();
                    mNsdHelper.discoverServices();

                    // Show the discovered bridges once discovery has had time to run
                    Handler mHandler = new Handler();
                    // Runs once, 5000 ms later, on the thread that created the Handler, which is
                    // the UI thread here, so it can touch views directly.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // Discovery is stopped before the static result list is read, so the
                            // list does not change while the adapter is built.
                            if (mNsdHelper != null)
                                mNsdHelper.stopDiscovery();

                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                                    LinearLayoutManager.VERTICAL, false);
                            rvBridgeList.setLayoutManager(layoutManager);
                            cltBridgeList.setVisibility(View.VISIBLE);

                            // Unlike the first scan, a refresh may follow an earlier empty result,
                            // so the no-bridge message is hidden before the list is checked again.
                            txtNoBridgeMessage.setVisibility(View.GONE);
                            // A non-empty list shows the titles and rows. Otherwise the titles and
                            // rows are hidden, and the message appears when the list is empty.
                            if (NsdHelper.getFinalBridgeList() != null && NsdHelper.getFinalBridgeList().size() > 0) {
                                cltBridgeListTittles.setVisibility(View.VISIBLE);
                                autoDetectBridgeAdapter = new AutoDetectBridgeAdapter(getActivity(), NsdHelper.getFinalBridgeList());
                                rvBridgeList.setVisibility(View.VISIBLE);
                                rvBridgeList.setAdapter(autoDetectBridgeAdapter);
                                autoDetectBridgeAdapter.setOnClickListener(new AutoDetectBridgeAdapter.BridgeClickListener() {
                                    @Override
                                    public void onClicked(int pos, boolean enabled, AutoDetectBridge autoDetectBridge) {
                                        // An enabled row sets the label to the "next" string,
                                        // which leads to the naming dialog. A disabled row sets
                                        // the "add manually" label, which leads to the
                                        // manual-entry fragment.
                                        mButtonNext.setText(!enabled ? getString(R.string.txt_add_manually) : getString(R.string.txt_next));
                                        mSelectedBridge = autoDetectBridge;
                                    }
                                });
                            } else {
                                cltBridgeListTittles.setVisibility(View.GONE);
                                if (NsdHelper.getFinalBridgeList().isEmpty()) {
                                    txtNoBridgeMessage.setVisibility(View.VISIBLE);
                                    System.out.println("NSD helper bridges list " + NsdHelper.getFinalBridgeList());
                                    System.out.println("txtNoBridgeMessage.setVisibility from Auto detectBridgeslectProduct (View.VISIBLE);");
                                }
                                if (rvBridgeList != null) {
                                    rvBridgeList.setVisibility(View.GONE);
                                }

                            }

                        }
                    }, 5000L);

                }
            });
        }

        // The button's current label decides the route, so the adapter callback above effectively
        // chooses the flow. A label set only by the layout goes to the manual fragment unless it
        // equals the "next" string.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgRefresh != null) {
                    // Hides the refresh icon before leaving this screen, since the icon belongs to
                    // the shared activity toolbar.
                    mImgRefresh.setVisibility(View.GONE);
                }

                if (mButtonNext.getText().equals(getString(R.string.txt_next))) {
                    showSaveBridgeDialog();
                } else {
                    loadAddExtraBridgeFragment();
                }
            }
        });

        // The list area stays hidden until the delayed runnable has results to show.
        cltBridgeList.setVisibility(View.GONE);

        // First scan, started as soon as the views are bound.
        dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        mNsdHelper = NsdHelper.getInstance(getActivity());
        NsdHelper.setAutoDetectBridgeList();
        mNsdHelper.initializeNsd();
        mNsdHelper.discoverServices();

        // Show the discovered bridges once discovery has had time to run
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (mNsdHelper != null)
                    mNsdHelper.stopDiscovery();

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false);
                rvBridgeList.setLayoutManager(layoutManager);
                cltBridgeList.setVisibility(View.VISIBLE);
                // Same display logic as the refresh runnable, except that the no-bridge message is
                // not hidden first.
                if (NsdHelper.getFinalBridgeList() != null && NsdHelper.getFinalBridgeList().size() > 0) {
                    cltBridgeListTittles.setVisibility(View.VISIBLE);
                    rvBridgeList.setVisibility(View.VISIBLE);
                    autoDetectBridgeAdapter = new AutoDetectBridgeAdapter(getActivity(), NsdHelper.getFinalBridgeList());
                    rvBridgeList.setAdapter(autoDetectBridgeAdapter);
                    autoDetectBridgeAdapter.setOnClickListener(new AutoDetectBridgeAdapter.BridgeClickListener() {
                        @Override
                        public void onClicked(int pos, boolean enabled, AutoDetectBridge autoDetectBridge) {
                            mButtonNext.setText(!enabled ? getString(R.string.txt_add_manually) : getString(R.string.txt_next));
                            mSelectedBridge = autoDetectBridge;
                        }
                    });
                } else {
                    cltBridgeListTittles.setVisibility(View.GONE);
                    if (NsdHelper.getFinalBridgeList().isEmpty()) {
                        txtNoBridgeMessage.setVisibility(View.VISIBLE);
                        System.out.println("txtNoBridgeMessage.setVisibility < Handler delyed");
                    }
                    if (rvBridgeList != null) {
                        rvBridgeList.setVisibility(View.GONE);
                    }
                }

            }
        }, 5000L);

    }

    /**
     * Delegates Back to the activity, then hides the shared refresh icon that this fragment made
     * visible.
     */
    private void onBackClicked() {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
        if (mImgRefresh != null) {
            mImgRefresh.setVisibility(View.GONE);
        }

    }

    public AutoDetectBridgeInSelectProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View rootView;

    /**
     * The inflated view is cached in rootView, so a recreated view reuses the same widgets.
     * initViews still runs again, adding listeners and starting another scan.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            if (rootView == null)
                rootView = inflater.inflate(R.layout.fragment_auto_find_bridge, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViews(rootView);

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Builds a fresh naming dialog on each call; the name it collects is passed to addExtraBridge
     * together with the selected bridge's codes.
     */
    private void showSaveBridgeDialog() {

        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity());

            // Back closes the dialog, but a tap outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.save_bridge_name_alert, null);
            dialog.setContentView(dialogView);

            final EditText saveName = dialogView.findViewById(R.id.tl_name_naming_bridge);

            // Suggests a default name, for example "Bridge 3" when the helper returns 3, and puts
            // the cursor at the end so typing appends.
            saveName.setText("Bridge " + Utils.getHighestDefaultNumberOfBridge());
            saveName.setSelection(saveName.getText().length());
            Button save = dialogView.findViewById(R.id.btn_save_naming_bridge);
            Button mBtnCancel = dialogView.findViewById(R.id.btn_cancel_naming_bridge);
            ProgressBar progressBar = dialogView.findViewById(R.id.alert_progressbar);

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Save does not close this dialog; addExtraBridge shows its loading dialog on
                    // top, and the user leaves this screen only through a later screen change.
                    if (saveName.getText() != null) {

                        String bridgeName = saveName.getText().toString();
                        addExtraBridge(mSelectedBridge.getSetupCode(), mSelectedBridge.getMacId(), bridgeName);
                    }
                }
            });

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the local naming dialog captured by this listener, not the shared
                    // loading dialog field.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            saveName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Bridge name must be 2 to 40 characters long
                    if (saveName.getText().toString().trim().length() < 2 ||
                            saveName.getText().toString().trim().length() > 40) {
                        // Example: "  A " trims to "A" (length 1), which disables Save; 41
                        // characters also disable it. The watcher only runs after an edit, so the
                        // prefilled default name leaves Save in its layout state until the user
                        // types.
                        save.setEnabled(false);
                        save.setAlpha(0.3f);
                    } else {
                        save.setEnabled(true);
                        save.setAlpha(1f);
                    }
                }
            });

            // Shown only after all listeners are attached, so the first edit is already validated.
            dialog.show();

        }
    }

}
