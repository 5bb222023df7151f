/*
 * Screen for adding an extra bridge: it collects a bridge name, setup code and MAC address,
 * inserts separators as the user types, validates the fields and submits them through a view
 * model. Formatting watchers on the setup code and MAC fields are installed when the view is
 * built, but their validation stays switched off until the first Submit tap. That tap turns
 * validation on and attaches the bridge-name watchers, so errors appear only after a first submit
 * attempt and then update live. A submit shows a loading dialog, kept in a field so onDestroy can
 * close it. It then observes the LiveData result and acts on its status code: 200 opens the home
 * screen, 401 logs out to the initial screen, and other codes show the server message.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiResponse;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.viewmodel.AddExtraBridgeViewModel;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.Objects;
import java.util.TimeZone;

public class AddExtraBridgeFragment extends Fragment {

    public static final String TAG = "AddExtraBridgeFragment";

    /**
     * Inflated only once and reused on later onCreateView calls, so the same view tree and its
     * listeners come back when the fragment's view is recreated.
     */
    public View rootView;

    public CustomTextInput mTextInputLayoutBridgeName;
    public CustomTextInput mTextInputLayoutSetUpCode;
    public CustomTextInput mTextInputLayoutMAC;
    public Button mButtonSubmit;
    /**
     * Setup-code length before and after each edit; comparing them lets the watcher insert a dash
     * only while the text grows, not while the user deletes.
     */
    public int setupCodeLengthBefore;
    public int setupCodeLengthAfter;
    public ConstraintLayout mCltPairBridge;
    /**
     * Reset to false in onCreateView and set true once the bridge-name watchers are attached on a
     * Submit tap; the bridge-name text watcher validates only while it is true.
     */
    public boolean mIsTextWatchersInitialized = false;
    /**
     * Set true on the first Submit tap; until then the MAC and setup-code watchers only format and
     * never show errors.
     */
    public boolean mIsMacTextWatchersInitialized = false;
    public boolean mIsSetupCodeTextWatchersInitialized = false;
    public ImageView mImgBack;
    /**
     * MAC length before and after each edit, compared in the same way as the setup-code lengths so
     * colons are added only while typing forward.
     */
    public int macLengthBefore;
    public int macLengthAfter;
    /**
     * Held so onDestroy can dismiss a dialog that is still showing after the result observer is
     * gone.
     */
    private Dialog mLoadingDialog;

    public AddExtraBridgeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // Inflation is skipped when rootView already exists; an inflation exception is only
            // printed.
            if (null == rootView) {
                rootView = inflater.inflate(R.layout.fragment_add_extra_bridge, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so the next Submit tap runs the bridge-name watcher setup again.
        mIsTextWatchersInitialized = false;
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The observer goes away with this fragment, so a pending loading dialog is closed here.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
        super.onDestroy();
    }

    private void initViews(View view) {

        // The screen title is set through the shared ContentManager singleton rather than on a
        // view in this fragment.
        ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_tittle_bridge));

        mTextInputLayoutBridgeName = view.findViewById(R.id.tl_bridge_name);
        mTextInputLayoutBridgeName.setHint(getString(R.string.txt_default_bridge_name));
        mTextInputLayoutBridgeName.setError(null);

        mTextInputLayoutSetUpCode = view.findViewById(R.id.tl_setup_code);
        mTextInputLayoutSetUpCode.setHint(getString(R.string.txt_setup_code));
        mTextInputLayoutSetUpCode.setError(null);
        // Phone input type gives a numeric keypad; the length cap of 10 fits the dashed form
        // traced in the setup-code watcher.
        mTextInputLayoutSetUpCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mTextInputLayoutSetUpCode.setMaxLength(10);

        mTextInputLayoutMAC = view.findViewById(R.id.tl_mac_address);
        mTextInputLayoutMAC.setHint(getString(R.string.txt_mac_address));
        mTextInputLayoutMAC.setError(null);
        // 17 characters is six two-character groups plus five colons, for example
        // AA:BB:CC:DD:EE:FF.
        mTextInputLayoutMAC.setMaxLength(17);
        mTextInputLayoutMAC.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        mButtonSubmit = view.findViewById(R.id.btn_submit_add_extra_bridge);

        mCltPairBridge = view.findViewById(R.id.clt_full);

        // Installed at once so separators are inserted from the first keystroke, even though
        // validation waits for Submit.
        initMacAddressTextWatchers();
        intSetupCodeTextWatchers();

        if (getActivity() != null) {
            // The back arrow belongs to the host activity's layout, not to this fragment's view.
            mImgBack = getActivity().findViewById(R.id.ivBack);
        }

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The first tap attaches the bridge-name watchers and enables live validation on
                // all three fields before the full check runs.
                initTextWatchers();
                mIsMacTextWatchersInitialized = true;
                mIsSetupCodeTextWatchersInitialized = true;
                if (checkInputValidation()) {
                    // Values are sent as typed, including the inserted dashes and colons.
                    addExtraBridge(mTextInputLayoutSetUpCode.getEditText().getText().toString(), mTextInputLayoutMAC.getEditText().getText().toString(),
                            mTextInputLayoutBridgeName.getEditText().getText().toString());
                }
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

    }

    /**
     * Delegates to the activity's back handling and does nothing when the fragment is detached.
     */
    private void onBackClicked() {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }


    private void intSetupCodeTextWatchers() {

        if (null != mTextInputLayoutSetUpCode.getEditText()) {
            mTextInputLayoutSetUpCode.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Length is recorded before the edit so afterTextChanged can tell an insertion
                    // from a deletion.
                    setupCodeLengthBefore = mTextInputLayoutSetUpCode.getEditText().length();

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setupCodeLengthAfter = mTextInputLayoutSetUpCode.getEditText().length();

                    if (setupCodeLengthAfter > setupCodeLengthBefore) {
                        // Trace: typing 1,2,3 gives length 3, so a dash is added to make "123-";
                        // typing 4,5 gives "123-45" (length 6), which becomes "123-45-". Three
                        // more digits reach the 10-character cap as "123-45-678".
                        if (mTextInputLayoutSetUpCode.getEditText().getText().length() == 3
                                || (mTextInputLayoutSetUpCode.getEditText().getText().length() == 6
                                && mTextInputLayoutSetUpCode.getEditText().length() <= 7)) {
                            // setText re-enters this watcher: before length 3, after length 4, and
                            // 4 is neither 3 nor 6, so no second dash is added and the recursion
                            // stops.
                            mTextInputLayoutSetUpCode.getEditText().setText(mTextInputLayoutSetUpCode.getEditText().getText() + "-");
                            // setText moves the cursor, so it is placed back at the end for typing
                            // to continue.
                            mTextInputLayoutSetUpCode.getEditText().setSelection(mTextInputLayoutSetUpCode.getEditText().getText().length());
                        }
                    }

                    if (mIsSetupCodeTextWatchersInitialized) {
                        setUpCodeFieldValidation();
                    }
                }
            });
            mTextInputLayoutSetUpCode.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Leaving the field re-checks it only after the first Submit tap.
                    if (!hasFocus) {
                        if (mIsSetupCodeTextWatchersInitialized) {
                            setUpCodeFieldValidation();
                        }
                    }
                }
            });
        }
    }


    private void initTextWatchers() {
        // The guard keeps repeated Submit taps from attaching another bridge-name listener.
        if (!mIsTextWatchersInitialized) {
            if (null != mTextInputLayoutBridgeName.getEditText()) {
                mTextInputLayoutBridgeName.getEditText().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mIsTextWatchersInitialized) {
                            bridgeNameValidation();
                        }
                    }
                });
                // This focus listener has no flag check because it only exists after a Submit tap.
                mTextInputLayoutBridgeName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            bridgeNameValidation();
                        }
                    }
                });

            }
            // Set after both listeners are attached; from then on every bridge-name edit
            // re-validates.
            mIsTextWatchersInitialized = true;
        }
    }

    private void initMacAddressTextWatchers() {

        if (null != mTextInputLayoutMAC.getEditText()) {
            mTextInputLayoutMAC.getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    macLengthBefore = mTextInputLayoutMAC.getEditText().length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    macLengthAfter = mTextInputLayoutMAC.getEditText().length();
                    // (length + 1) % 3 == 0 matches lengths 2, 5, 8, 11 and 14, one after each
                    // pair. Trace: "AA" becomes "AA:" and "AA:BB" becomes "AA:BB:". At 17
                    // characters the length is over 15, so no trailing colon is added.
                    if ((macLengthAfter > macLengthBefore) && (((mTextInputLayoutMAC.getEditText().getText().length()) + 1) % 3 == 0) && (mTextInputLayoutMAC.getEditText().length() <= 15)) {
                        // The recursive watcher call sees length 3 after the colon, and (3 + 1) %
                        // 3 is not 0, so no second colon follows.
                        mTextInputLayoutMAC.getEditText().setText(mTextInputLayoutMAC.getEditText().getText() + ":");
                        mTextInputLayoutMAC.getEditText().setSelection(mTextInputLayoutMAC.getEditText().getText().length());
                    }
                    if (mIsMacTextWatchersInitialized) {
                        macIdFieldValidation();
                    }
                }
            });
            mTextInputLayoutMAC.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (mIsMacTextWatchersInitialized) {
                            macIdFieldValidation();
                        }
                    }
                }
            });
        }
    }


    private boolean checkInputValidation() {
        // All three validators run before the results are combined, so every invalid field shows
        // its own error at once instead of stopping at the first failure.
        boolean isSetUpCodeValid = setUpCodeFieldValidation();
        boolean isMacAddressValid = macIdFieldValidation();
        boolean isBridgeNameValid = bridgeNameValidation();
        return isSetUpCodeValid && isMacAddressValid && isBridgeNameValid;
    }

    /**
     * Checks run in order: empty, then whitespace, then format. The first failure sets its message
     * and returns false; passing all three clears the error.
     */
    private boolean setUpCodeFieldValidation() {
        if (InputValidationHelper.isFieldIsEmpty(Objects.requireNonNull(mTextInputLayoutSetUpCode.getEditText()).getText().toString())) {
            mTextInputLayoutSetUpCode.setError(getString(R.string.txt_input_error_please_fill_required_fields));
            return false;
        } else if ((InputValidationHelper.isContainingWhiteSpace(mTextInputLayoutSetUpCode.getEditText().getText().toString()))) {
            mTextInputLayoutSetUpCode.setError(getString(R.string.txt_input_error_invalid_setup_code_with_white_space));
            return false;
        } else if (!(InputValidationHelper.isValidSetUpCode(mTextInputLayoutSetUpCode.getEditText().getText().toString()))) {
            mTextInputLayoutSetUpCode.setError(getString(R.string.txt_input_error_invalid_setup_code));
            return false;
        }
        mTextInputLayoutSetUpCode.setError(null);
        return true;
    }

    /**
     * When the layout or its EditText is null, no check fails and the method returns true, so a
     * missing MAC field never blocks a submit.
     */
    private boolean macIdFieldValidation() {
        if (null != mTextInputLayoutMAC) {
            if (mTextInputLayoutMAC.getEditText() != null && InputValidationHelper.isFieldIsEmpty(mTextInputLayoutMAC.getEditText().getText().toString())) {
                mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (mTextInputLayoutMAC.getEditText() != null && InputValidationHelper.isContainingWhiteSpace(mTextInputLayoutMAC.getEditText().getText().toString())) {
                mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_invalid_mac_address_with_white_space));
                return false;
            } else if (mTextInputLayoutMAC.getEditText() != null && !(InputValidationHelper.isValidMacAddress(mTextInputLayoutMAC.getEditText().getText().toString()))) {
                mTextInputLayoutMAC.setError(getString(R.string.txt_input_error_invalid_mac_address));
                return false;
            }
            mTextInputLayoutMAC.setError(null);
        }
        return true;
    }


    /**
     * Unlike the other fields, a bridge name is rejected only for leading whitespace, not for
     * inner spaces, and it also has a length rule.
     */
    private boolean bridgeNameValidation() {
        if (InputValidationHelper.isFieldIsEmpty(Objects.requireNonNull(mTextInputLayoutBridgeName.getEditText()).getText().toString())) {
            mTextInputLayoutBridgeName.setError(getString(R.string.txt_input_error_please_fill_required_fields));
            return false;
        } else if ((InputValidationHelper.isStartWithWhiteSpace(mTextInputLayoutBridgeName.getEditText().getText().toString()))) {
            mTextInputLayoutBridgeName.setError(getString(R.string.txt_input_error_invalid_bridge_name_with_white_space));
            return false;
        } else if ((!InputValidationHelper.isValidInputLength(mTextInputLayoutBridgeName.getEditText().getText().toString()))) {
            mTextInputLayoutBridgeName.setError(getString(R.string.txt_input_error_invalid_bridge_name_length));
            return false;
        }
        mTextInputLayoutBridgeName.setError(null);
        return true;
    }

    private void addExtraBridge(String setUpCode, String macAddress, String bridgeName) {
        Dialog dialog;
        // Offline: a toast is shown and no dialog or request is started.
        if (!Utils.isOnline(getActivity().getApplicationContext())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // Stored before the request so onDestroy can close it if the fragment dies while waiting.
        mLoadingDialog = dialog;
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        AddExtraBridgeViewModel viewModel = ViewModelProviders.of(this).get(AddExtraBridgeViewModel.class);
        // The saved token is sent with a "Bearer " prefix, together with the device's default
        // time-zone ID.
        LiveData<AddExtraBridgeApiResponse> addExtraBridgeLiveData = viewModel.callAddExtraBridge(false, "Bearer " + SharedPreferenceUtils.getToken(getActivity().getApplicationContext()),
                setUpCode, macAddress, bridgeName, TimeZone.getDefault().getID());
        // An effectively final copy that the anonymous observer can capture.
        Dialog finalDialog = dialog;
        // Observing with this fragment as the lifecycle owner stops delivery once the fragment is
        // destroyed.
        addExtraBridgeLiveData.observe(this, new Observer<AddExtraBridgeApiResponse>() {
            @Override
            public void onChanged(@Nullable AddExtraBridgeApiResponse addExtraBridgeApiResponse) {
                // The dialog is closed on every emission, including a null response.
                if (finalDialog != null) {
                    finalDialog.dismiss();
                }

                // A null response only closes the dialog; no message or navigation follows.
                if (addExtraBridgeApiResponse != null) {
                    switch (addExtraBridgeApiResponse.getStatusCode()) {
                        case 200:
                            Log.d(TAG, "onChanged: " + addExtraBridgeApiResponse.toString());
                            // Home is opened on top without finishing the current activity.
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            break;
                        case 401:
                            if (!TextUtils.isEmpty(addExtraBridgeApiResponse.getMessage())) {
                                Utils.showToast(getActivity(), addExtraBridgeApiResponse.getMessage());
                            }
                            if (getActivity() != null) {
                                // Login state and all stored preferences are cleared before
                                // leaving, so the saved token is gone.
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent initialViewIntent = new Intent(getActivity(), InitialViewActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the existing
                                // activities from the task, so back cannot return to this screen.
                                initialViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(initialViewIntent);
                                getActivity().finish();
                            }
                            break;
                        // 410 falls through to default and is handled the same way: only a
                        // non-empty server message is shown.
                        case 410:
                        default:
                            if (!TextUtils.isEmpty(addExtraBridgeApiResponse.getMessage())) {
                                Utils.showToast(getActivity(), addExtraBridgeApiResponse.getMessage());
                            }
                    }
                }
            }
        });
    }
}
