/*
 * Completes sign-up by choosing a bridge. The sign-up values arrive as fragment arguments and are
 * read in onCreateView. Discovery through the NsdHelper singleton runs behind a loading dialog,
 * and its final list feeds an adapter whose taps fill the two input fields. Next validates both
 * fields and creates the account through SignUpRepository; a 200 reply with a token stores the
 * session in SharedPreferenceUtils and opens the naming dialog. Each button of that dialog,
 * through AddBridgeNameRepository or directly, ends in goHome, which finishes the host activity.
 */
package com.dralalor.android.pairbridge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.adapter.AutoDetectBridgeAdapter;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.pairbridge.model.AddBridgeNameApiRequest;
import com.dralalor.android.pairbridge.model.AddBridgeNameRepository;
import com.dralalor.android.pairbridge.model.AddBridgeNameResponse;
import com.dralalor.android.pairbridge.model.AutoDetectBridge;
import com.dralalor.android.uservalidation.signup.model.SignUpRepository;
import com.dralalor.android.uservalidation.signup.model.SignUpRequest;
import com.dralalor.android.uservalidation.signup.model.SignUpResponse;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.NsdHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.TimeZone;

/**
 * Last sign-up step: lists the bridges found on the network (5 s discovery on open and on refresh), or
 * takes the MAC address and setup code typed in, then signs up with the values the earlier steps handed
 * on, signs the new account in and names its bridge.
 */
public class AutoDetectBridgeFragment extends Fragment {

    public static final String TAG = "AutoDetectBridgeFragment";
    /**
     * Fetched again on each discovery run; the delayed task stops discovery through it.
     */
    public NsdHelper mNsdHelper;
    public ImageView mImgRefresh;
    public ImageView mImgBack;
    /**
     * Sign-up values copied from the arguments and passed unchanged into SignUpRequest. mUserName
     * is also stored as the session's user name.
     */
    public String mFirstName, mLastName, mMobileNumber, mStreet, mCity, mState,
            mZipCode, mUserName, mPassword, mEmail;
    public CustomTextInput mTextInputLayoutMAC, mTextInputLayoutSeUpCode;
    public Button mButtonNext;
    public RecyclerView rvBridgeList;
    public TextView txtNoBridgeMessage;
    /**
     * Holds the loading dialog of the latest discovery run. The delayed task reads this field when
     * it fires, not when it was posted.
     */
    public Dialog dialog;
    /**
     * The inflated view is kept across view recreation, so a returning user finds the same views
     * and the text already typed. initViews still runs each time, so listeners are set again and a
     * new discovery starts.
     */
    public View rootView;

    public AutoDetectBridgeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_auto_detect_bridge, container, false);
        }
        // getArguments() must not be null here. A missing key only leaves that field null, which
        // then goes into the sign-up request.
        mFirstName = getArguments().getString("firstName");
        mLastName = getArguments().getString("lastName");
        mEmail = getArguments().getString("email");
        mUserName = getArguments().getString("userName");
        mPassword = getArguments().getString("password");
        mMobileNumber = getArguments().getString("mobileNumber");
        mState = getArguments().getString("state");
        mCity = getArguments().getString("city");
        mStreet = getArguments().getString("street");
        mZipCode = getArguments().getString("zipCode");
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        // The title is set through the shared ContentManager rather than on this fragment's own
        // views.
        ContentManager.getInstance().setAppTitle(getString(R.string.create_account));
        rvBridgeList = view.findViewById(R.id.recyclerViewBridge);
        rvBridgeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        txtNoBridgeMessage = view.findViewById(R.id.txt_message);

        mTextInputLayoutMAC = view.findViewById(R.id.tl_mac_address);
        mTextInputLayoutMAC.setHint(getString(R.string.txt_mac_address));
        // 17 characters fits a MAC address written as six hex pairs with five separators, for
        // example AA:BB:CC:DD:EE:FF. The input type capitalizes letters as they are typed.
        mTextInputLayoutMAC.setMaxLength(17);
        mTextInputLayoutMAC.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mTextInputLayoutMAC.setError(null);

        mTextInputLayoutSeUpCode = view.findViewById(R.id.tl_setup_code);
        mTextInputLayoutSeUpCode.setHint(getString(R.string.txt_setup_code));
        // The setup code is capped at 10 characters and typed on the phone keypad.
        mTextInputLayoutSeUpCode.setMaxLength(10);
        mTextInputLayoutSeUpCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mTextInputLayoutSeUpCode.setError(null);

        mButtonNext = view.findViewById(R.id.btn_next_find_auto_bridge);
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInputValidation()) {
                    signUp(mTextInputLayoutMAC.getEditText().getText().toString(),
                            mTextInputLayoutSeUpCode.getEditText().getText().toString());
                }
            }
        });

        // The back arrow and refresh icon are in the host activity's layout, so they are looked up
        // there, and only while the fragment is attached.
        if (getActivity() != null) {
            mImgBack = getActivity().findViewById(R.id.img_arrow_actionbar);
            mImgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
            // The refresh icon belongs to the activity, which hides it again on back.
            mImgRefresh = getActivity().findViewById(R.id.img_refresh);
            mImgRefresh.setVisibility(View.VISIBLE);
            mImgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discoverBridges();
                }
            });
        }
        // Discovery runs once when the views are set up, and again on each refresh tap.
        discoverBridges();
    }

    /**
     * Runs the discovery for 5 s, then lists what was found. A tapped bridge fills the MAC address and
     * setup code fields; what it lacks is typed in.
     */
    private void discoverBridges() {
        dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();

        mNsdHelper = NsdHelper.getInstance(getActivity());
        NsdHelper.setAutoDetectBridgeList();
        mNsdHelper.initializeNsd();
        mNsdHelper.discoverServices();

        // The no-argument Handler binds to the calling main thread, so run() happens there 5000 ms
        // later. Results are read only at that point, not as services appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed and discovery stopped before the isAdded check, so both
                // happen even if the fragment was removed in the meantime; only the view updates
                // are skipped.
                dialog.dismiss();
                mNsdHelper.stopDiscovery();
                if (!isAdded()) {
                    return;
                }
                // An empty final list shows the no-bridge message in place of the list.
                if (NsdHelper.getFinalBridgeList().isEmpty()) {
                    txtNoBridgeMessage.setVisibility(View.VISIBLE);
                    rvBridgeList.setVisibility(View.GONE);
                } else {
                    txtNoBridgeMessage.setVisibility(View.GONE);
                    rvBridgeList.setVisibility(View.VISIBLE);
                    // A new adapter is built on each run from the final list.
                    AutoDetectBridgeAdapter autoDetectBridgeAdapter = new AutoDetectBridgeAdapter(getActivity(), NsdHelper.getFinalBridgeList());
                    rvBridgeList.setAdapter(autoDetectBridgeAdapter);
                    autoDetectBridgeAdapter.setOnClickListener(new AutoDetectBridgeAdapter.BridgeClickListener() {
                        @Override
                        public void onClicked(int pos, boolean enabled, AutoDetectBridge autoDetectBridge) {
                            // A tap only fills the fields; the values are still checked by the
                            // validators when Next is pressed.
                            mTextInputLayoutMAC.getEditText().setText(autoDetectBridge.getMacId());
                            mTextInputLayoutSeUpCode.getEditText().setText(autoDetectBridge.getSetupCode());
                        }
                    });
                }
            }
        }, 5000L);
    }

    private boolean checkInputValidation() {
        // Each result goes into a local first, so both validators always run and both fields show
        // their errors together. Writing the calls directly into && would skip the second check
        // whenever the first fails.
        boolean isMacValid = macAddressFieldValidation();
        boolean isSetUpCodeValid = setUpCodeFieldValidation();
        return isMacValid && isSetUpCodeValid;
    }

    /**
     * Checks run in the order empty, whitespace, format, and only the first failure's message is
     * shown. For example, "AA BB" reports the whitespace error, not the format error. A valid
     * value clears any earlier error.
     */
    private boolean macAddressFieldValidation() {
        String macAddress = mTextInputLayoutMAC.getEditText().getText().toString();
        if (InputValidationHelper.isFieldIsEmpty(macAddress)) {
            mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_please_fill_required_fields));
        } else if (InputValidationHelper.isContainingWhiteSpace(macAddress)) {
            mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_invalid_mac_address_with_white_space));
        } else if (!InputValidationHelper.isValidMacAddress(macAddress)) {
            mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_invalid_mac_address));
        } else {
            mTextInputLayoutMAC.setError(null);
            return true;
        }
        return false;
    }

    /**
     * Applies the same empty, whitespace, format order to the setup code, with its own messages.
     */
    private boolean setUpCodeFieldValidation() {
        String setUpCode = mTextInputLayoutSeUpCode.getEditText().getText().toString();
        if (InputValidationHelper.isFieldIsEmpty(setUpCode)) {
            mTextInputLayoutSeUpCode.setError(getString(R.string.txt_input_error_please_fill_required_fields));
        } else if (InputValidationHelper.isContainingWhiteSpace(setUpCode)) {
            mTextInputLayoutSeUpCode.setError(getString(R.string.txt_input_error_invalid_setup_code_with_white_space));
        } else if (!InputValidationHelper.isValidSetUpCode(setUpCode)) {
            mTextInputLayoutSeUpCode.setError(getString(R.string.txt_input_error_invalid_setup_code));
        } else {
            mTextInputLayoutSeUpCode.setError(null);
            return true;
        }
        return false;
    }

    private void signUp(String macAddress, String setUpCode) {
        // The offline check comes before the button and dialog change, so nothing is left disabled
        // or open when offline.
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // Next stays unclickable until the reply arrives, so a second sign-up cannot start while
        // one is pending.
        mButtonNext.setClickable(false);
        final Dialog loading = Utils.showLoadingDialog(getActivity());
        loading.show();

        // Combines the argument values and the two typed fields with the device id, the current
        // epoch milliseconds as a string, the literal "admin", manufacturer and model joined by a
        // space, and the default time-zone id (for example "Europe/Berlin").
        SignUpRequest signUpRequest = new SignUpRequest(mFirstName, mLastName, mEmail, mUserName, mPassword,
                mMobileNumber, mState, mCity, mStreet, mZipCode, setUpCode, macAddress,
                Utils.getDeviceId(getActivity().getApplicationContext()), String.valueOf(System.currentTimeMillis()),
                "admin", Build.MANUFACTURER + " " + Build.MODEL, TimeZone.getDefault().getID());

        // Observed with the fragment as lifecycle owner, so a reply that arrives after the
        // fragment is destroyed is not delivered.
        new SignUpRepository(false).callSignUp(signUpRequest, false).observe(this, new Observer<SignUpResponse>() {
            @Override
            public void onChanged(SignUpResponse signUpResponse) {
                // The button and dialog are restored before the null check. A null reply (no
                // answer) therefore leaves the user here, able to retry, with no message shown.
                mButtonNext.setClickable(true);
                loading.dismiss();
                if (signUpResponse == null) {
                    return;
                }
                // Success needs both status 200 and a non-empty token; a 200 reply without a token
                // falls through to the message branch.
                if (signUpResponse.getStatusCode() == 200 && !TextUtils.isEmpty(signUpResponse.getToken())) {
                    // The new account is signed in the way sign-in stores a session.
                    SharedPreferenceUtils.setIsLoggedIn(getActivity(), true, signUpResponse.getToken());
                    // A null refresh token is simply not written.
                    if (signUpResponse.getRefreshtoken() != null) {
                        SharedPreferenceUtils.setRefreshToken(getActivity(), signUpResponse.getRefreshtoken());
                    }
                    SharedPreferenceUtils.setUserName(getActivity(), mUserName);
                    SharedPreferenceUtils.setLoggedinId(getActivity(), signUpResponse.getUserId());
                    SharedPreferenceUtils.setBridgeID(getActivity(), signUpResponse.getBridgeid());
                    SharedPreferenceUtils.setMigrationStatus(getActivity(), signUpResponse.getMigrationstatus());
                    // The bridge is named by the id in the reply, not by the typed MAC address.
                    showSaveBridgeDialog(signUpResponse.getBridgeid());
                } else if (!TextUtils.isEmpty(signUpResponse.getMessage())) {
                    Utils.showToast(getActivity(), signUpResponse.getMessage());
                }
            }
        });
    }

    /**
     * Names the account's first bridge ("Bridge 1" by default); either button then goes home.
     */
    private void showSaveBridgeDialog(final String bridgeId) {
        final Dialog nameDialog = new Dialog(getActivity());
        // The dialog cannot be cancelled, so the user must press Save or Cancel, and both lead
        // home.
        nameDialog.setCancelable(false);
        nameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.save_bridge_name_alert, null);
        nameDialog.setContentView(dialogView);

        final EditText saveName = dialogView.findViewById(R.id.tl_name_naming_bridge);
        // The default name appends Utils.getHighestDefaultNumberOfBridge() to "Bridge "; a value
        // of 1 gives "Bridge 1". The cursor is then moved to the end of the text.
        saveName.setText("Bridge " + Utils.getHighestDefaultNumberOfBridge());
        saveName.setSelection(saveName.getText().length());
        final Button save = dialogView.findViewById(R.id.btn_save_naming_bridge);
        Button cancel = dialogView.findViewById(R.id.btn_cancel_naming_bridge);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.dismiss();
                // The name is trimmed before sending, matching the trimmed length that the watcher
                // checks.
                addBridgeName(bridgeId, saveName.getText().toString().trim());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.dismiss();
                goHome();
            }
        });
        // The watcher is added after setText, so it runs only on the user's edits; the prefilled
        // name leaves Save in its layout state.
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
                int length = s.toString().trim().length();
                // For example, "  a " trims to length 1, so Save is disabled and drawn at 0.3
                // alpha; "ab" enables it.
                save.setEnabled(length >= 2 && length <= 40);
                save.setAlpha(save.isEnabled() ? 1f : 0.3f);
            }
        });
        nameDialog.show();
    }

    private void addBridgeName(String bridgeId, String bridgeName) {
        // Going home while offline skips only the name, because the account already exists at this
        // point.
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            goHome();
            return;
        }
        final Dialog loading = Utils.showLoadingDialog(getActivity());
        loading.show();
        new AddBridgeNameRepository(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                .callAddBridgeName(new AddBridgeNameApiRequest(bridgeId, bridgeName), false).observe(this, new Observer<AddBridgeNameResponse>() {
            @Override
            public void onChanged(AddBridgeNameResponse response) {
                loading.dismiss();
                // Any reply leads home, including null for no answer; only a non-200 reply that
                // carries a message shows a toast first.
                if (response != null && response.getStatusCode() != 200 && !TextUtils.isEmpty(response.getMessage())) {
                    Utils.showToast(getActivity(), response.getMessage());
                }
                goHome();
            }
        });
    }

    private void goHome() {
        // The same toast is shown whether or not the bridge was named.
        Utils.showToast(getActivity(), "Successfully logged in");
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }

    private void onBackClicked() {
        // The click can arrive after the fragment has detached, so the activity is checked first.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
