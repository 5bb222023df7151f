package com.dralalor.android.uservalidation.signup.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.dralalor.android.R;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.pairbridge.AutoDetectBridgeFragment;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;

/**
 * In this Fragment the location details of the created account are entered by the user such as
 * mobile Number, state, street, city and zip code
 * In this fragment error validation of the fields inputs is happening
 */
public class CreateAccountLocationDetailsFragment extends Fragment {

    public String mUserName, mPassword, mFirstName, mLastName, mEmail;
    public View rootView;
    public CustomTextInput mTextInputLayoutMobileNumber;
    public CustomTextInput mTextInputLayoutState;
    public CustomTextInput mTextInputLayoutCity;
    public CustomTextInput mTextInputLayoutStreet;
    public CustomTextInput mTextInputLayoutZipCode;
    public Fragment mAutoDetectBridgeFragment;
    public Fragment createAccountAutoDetectBridgeFragment;
    public boolean mIsTextWatchersInitialized = false;
    private boolean mTextWatchersAdded = false;

    public CreateAccountLocationDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment with an empty arguments bundle; the parameters are not used.
     *
     * @return A new instance of fragment CreateAccountLocationDetailsFragment.
     */
    public static CreateAccountLocationDetailsFragment newInstance(String param1, String param2) {
        // param1 and param2 are ignored and the bundle stays empty, so every getString lookup in
        // onCreateView returns null for an instance made here.
        CreateAccountLocationDetailsFragment fragment = new CreateAccountLocationDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        try {
            // rootView is kept in a field and inflated only when null, so when this step's view is
            // rebuilt the same view tree is reused.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_create_account_location_details, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These keys must match the keys written into the next step's bundle below, because the
        // values are passed on unchanged. A missing key yields null.
        mFirstName = getArguments().getString("firstName");
        mLastName = getArguments().getString("lastName");
        mEmail = getArguments().getString("email");
        mUserName = getArguments().getString("userName");
        mPassword = getArguments().getString("password");
        mIsTextWatchersInitialized = false; //set the flag to false to prevent these variables from triggering immediately

        initViews(rootView);
        return rootView;
    }

    /**
     * initializes the views
     * sets the hints of the fields and clears their errors
     * next button click listener that launches the next fragment
     * reports back button click
     *
     * @param rootView
     */
    private void initViews(View rootView) {

        // The title is set each time the view is built, so coming back to this step restores it.
        ContentManager.getInstance().setAppTitle(getString(R.string.create_account));
        mTextInputLayoutMobileNumber = (CustomTextInput) rootView.findViewById(R.id.tl_mobile_number);
        mTextInputLayoutMobileNumber.setHint(getString(R.string.txt_mobile_number));
        mTextInputLayoutMobileNumber.setError(null);
        mTextInputLayoutMobileNumber.setInputType(InputType.TYPE_CLASS_PHONE);

        mTextInputLayoutState = (CustomTextInput) rootView.findViewById(R.id.tl_state);
        mTextInputLayoutState.setHint(getString(R.string.txt_state));
        mTextInputLayoutState.setError(null);

        mTextInputLayoutCity = (CustomTextInput) rootView.findViewById(R.id.tl_city);
        mTextInputLayoutCity.setHint(getString(R.string.txt_city));
        mTextInputLayoutCity.setError(null);

        mTextInputLayoutStreet = (CustomTextInput) rootView.findViewById(R.id.tl_street);
        mTextInputLayoutStreet.setHint(getString(R.string.txt_street));
        mTextInputLayoutStreet.setError(null);

        mTextInputLayoutZipCode = (CustomTextInput) rootView.findViewById(R.id.tl_zip_code);
        mTextInputLayoutZipCode.setHint(getString(R.string.txt_zip_code));
        // The zip code uses the phone input type too, which brings up the dial-pad keyboard
        // instead of the full one.
        mTextInputLayoutZipCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mTextInputLayoutZipCode.setError(null);

        Button button = (Button) rootView.findViewById(R.id.btn_next_create_ac_location_details);
        // The back arrow is a view of the activity, not of this layout. setOnClickListener
        // replaces whatever listener another step set on it.
        ImageView mImageBack = (ImageView) getActivity().findViewById(R.id.img_arrow_actionbar);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Watchers are attached before validating. After the first Next click, each field
                // re-validates as it is edited or left.
                initTextWatchers();
                if (checkInputValidation())//validates all fields in the fragment
                {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                    // The tag string passed here must stay identical to the one used in the
                    // transaction below.
                    createAccountAutoDetectBridgeFragment = fragmentManager.findFragmentByTag("create_account_auto_detect_bride");
                    //getting all fields data
                    String mobileNumber = mTextInputLayoutMobileNumber.getEditText().getText().toString();
                    String state = mTextInputLayoutState.getEditText().getText().toString();
                    String city = mTextInputLayoutCity.getEditText().getText().toString();
                    String street = mTextInputLayoutStreet.getEditText().getText().toString();
                    String zipCode = mTextInputLayoutZipCode.getEditText().getText().toString();

                    // A new AutoDetectBridgeFragment is made only when nothing came back for the
                    // tag. Otherwise the existing instance gets the new arguments.
                    if (createAccountAutoDetectBridgeFragment == null) {
                        createAccountAutoDetectBridgeFragment = new AutoDetectBridgeFragment();

                    }
                    // The bundle carries the five values from the previous step plus the five
                    // fields from this one. Empty optional fields are sent as empty strings.
                    Bundle bundle = new Bundle();
                    bundle.putString("firstName", mFirstName);
                    bundle.putString("lastName", mLastName);
                    bundle.putString("email", mEmail);
                    bundle.putString("userName", mUserName);
                    bundle.putString("password", mPassword);
                    bundle.putString("mobileNumber", mobileNumber);
                    bundle.putString("state", state);
                    bundle.putString("city", city);
                    bundle.putString("street", street);
                    bundle.putString("zipCode", zipCode);

                    createAccountAutoDetectBridgeFragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_create_account, createAccountAutoDetectBridgeFragment, "create_account_auto_detect_bride");
                    fragmentTransaction.addToBackStack("create_account_auto_detect_bride");
                    fragmentTransaction.commit();
                }
            }
        });

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * back button click handler to navigate back to CreateAccountUserDetailsFragment
     */
    private void onBackClicked() {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // When the count is 0 or no fragment comes back for the tag, the back arrow click has no
        // effect.
        if (count > 0) {
            Fragment mCreateAccountUserDetailFragment = fragmentManager.findFragmentByTag("create_account_user_fragment");
            if (mCreateAccountUserDetailFragment != null) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The user-details fragment instance is reused, not recreated.
                fragmentTransaction.replace(R.id.fragment_create_account, mCreateAccountUserDetailFragment, "create_account_user_fragment");
                fragmentTransaction.addToBackStack("create_account_user_fragment");
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * all the fields error validation is happing here
     *
     * @return true if all the fields are valid or valid empty input
     */
    private boolean checkInputValidation() {

        // All five checks run before the results are combined, so every invalid field gets its
        // error in one pass. A single && chain would stop at the first failure and leave later
        // fields unmarked.
        boolean isStateFieldValid = stateFieldValidation();
        boolean isCityFieldValid = cityFieldValidation();
        boolean isStreetFieldValid = streetFieldValidation();
        boolean isZipCodeFieldValid = zipCodeFieldValidation();
        boolean isPhoneNumberFieldValid = phoneNumberFieldValidation();

        return isStateFieldValid && isCityFieldValid && isStreetFieldValid
                && isZipCodeFieldValid && isPhoneNumberFieldValid;
    }

    /**
     * mobile phone number field error validation
     * if fails to satisfy the conditions puts error message on that field
     *
     * @return valid or not
     */
    private boolean phoneNumberFieldValidation() {

        // A null field counts as valid without touching any view. This applies only before
        // initViews assigns it.
        if (mTextInputLayoutMobileNumber == null) {
            return true;
        } else {
            //checking whether the mobile number field is not empty
            if (InputValidationHelper.isFieldIsEmpty(mTextInputLayoutMobileNumber.getEditText().getText().toString())) {
                mTextInputLayoutMobileNumber.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            }
            //checking whether the mobile number field contains white spaces
            if (InputValidationHelper.isContainingWhiteSpace(mTextInputLayoutMobileNumber.getEditText().getText().toString())) {
                mTextInputLayoutMobileNumber.setError(getString(R.string.txt_input_error_invalid_phone_number_contains_white_spaces));
                return false;
            }
            //checking the input for a valid phone number
            if (!InputValidationHelper.isValidPhone(mTextInputLayoutMobileNumber.getEditText().getText().toString())){
                mTextInputLayoutMobileNumber.setError(getString(R.string.txt_input_error_invalid_phone_number));
                return false;
            } else {
                mTextInputLayoutMobileNumber.setError(null);
            }
            return true;
        }
    }

    /**
     * state field error validation
     * if fails to satisfy the conditions puts error message on that field
     *
     * @return valid or not
     */
    private boolean stateFieldValidation() {

        if (mTextInputLayoutState == null) {
            return true;
        } else {
            //checking whether the state field input is valid with pre defined length
            if(!InputValidationHelper.isValidInputLengthForNonMandiatoryFields(mTextInputLayoutState.getEditText().getText().toString())) {
                mTextInputLayoutState.setError(getString(R.string.txt_input_error_invalid_state));
                return false;
            }
            else {
                mTextInputLayoutState.setError(null);
            }
            return true;
        }
    }

    /**
     * city field error validation
     * if fails to satisfy the conditions puts error message on that field
     *
     * @return valid or not
     */
    private boolean cityFieldValidation() {

        if (mTextInputLayoutCity == null) {
            return true;
        } else {
            //checking whether the city field input is valid with pre defined length
            if(!InputValidationHelper.isValidInputLengthForNonMandiatoryFields(mTextInputLayoutCity.getEditText().getText().toString())){
                mTextInputLayoutCity.setError(getString(R.string.txt_input_error_invalid_city));
                return false;
            }
            else {
                mTextInputLayoutCity.setError(null);
            }
            return true;
        }
    }

    /**
     * street field error validation
     * if fails to satisfy the conditions puts error message on that field
     *
     * @return valid or not
     */
    private boolean streetFieldValidation() {

        if (mTextInputLayoutStreet == null) {
            return true;
        } else {

            //checking whether the street field input is valid with pre defined length
            if(!InputValidationHelper.isValidInputLengthForNonMandiatoryFields(mTextInputLayoutStreet.getEditText().getText().toString())){
                mTextInputLayoutStreet.setError(getString(R.string.txt_input_error_invalid_street));
                return false;
            }
            else {
                mTextInputLayoutStreet.setError(null);
            }
            return true;
        }
    }

    /**
     * zipcode field error validation
     * if fails to satisfy the conditions puts error message on that field
     *
     * @return valid or not
     */
    private boolean zipCodeFieldValidation() {
        if (mTextInputLayoutZipCode == null) {
            return true;
        } else {
            // Zip code is optional. Empty text skips the format check.
            if (mTextInputLayoutZipCode.getEditText().getText().length() > 0) {
                //checking whether the non-empty zipcode field input is valid
                if (!InputValidationHelper.isValidZipCode(mTextInputLayoutZipCode.getEditText().getText().toString())) {
                    mTextInputLayoutZipCode.setError(getString(R.string.txt_input_error_invalid_zip_code));
                    return false;
                }
            }
            // This is reached both for empty and for valid input, so an earlier error is cleared
            // either way.
            mTextInputLayoutZipCode.setError(null);
            return true;
        }
    }

    /**
     * common text watcher for all the fields
     * it is initialized only once when user clicks the Next button at the beginning to do the error validations
     */
    private void initTextWatchers(){

        // This guard gives each field of the retained view only one text watcher.
        // addTextChangedListener adds rather than replaces, so each Next click would otherwise
        // stack another watcher that runs the same validation again.
        if (!mTextWatchersAdded) {
            //Text watcher and focus listener for state field
            mTextInputLayoutState.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The flag turns true only at the end of the enclosing block, so edits made
                    // while the watchers are being attached do not validate. Every edit after that
                    // does.
                    if (mIsTextWatchersInitialized) {
                        stateFieldValidation();
                    }
                }
            });
            mTextInputLayoutState.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Leaving the field validates it even without edits. This listener does not
                    // check the flag, but it exists only after the first Next click.
                    if (!hasFocus) {
                        stateFieldValidation();
                    }
                }
            });

            //Text watcher and focus listener for city field
            mTextInputLayoutCity.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mIsTextWatchersInitialized) {
                        cityFieldValidation();
                    }
                }
            });
            mTextInputLayoutCity.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        cityFieldValidation();
                    }
                }
            });

            //Text watcher and focus listener for street field
            mTextInputLayoutStreet.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mIsTextWatchersInitialized) {
                        streetFieldValidation();
                    }
                }
            });

            mTextInputLayoutStreet.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        streetFieldValidation();
                    }
                }
            });

            //Text watcher and focus listener for zip code field
            mTextInputLayoutZipCode.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mIsTextWatchersInitialized) {
                        zipCodeFieldValidation();
                    }
                }
            });
            mTextInputLayoutZipCode.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        zipCodeFieldValidation();
                    }
                }
            });

            //Text watcher and focus listener for phone number field
            mTextInputLayoutMobileNumber.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mIsTextWatchersInitialized) {
                        phoneNumberFieldValidation();
                    }
                }
            });
            mTextInputLayoutMobileNumber.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        phoneNumberFieldValidation();
                    }
                }
            });

            mTextWatchersAdded = true;
        }
        // This is set last so that the watchers added above stay inactive until all five
        // fields are wired.
        mIsTextWatchersInitialized =true;
    }
}
