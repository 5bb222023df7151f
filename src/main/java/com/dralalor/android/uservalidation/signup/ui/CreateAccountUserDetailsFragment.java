/*
 * Collects first name, last name, email, confirm email, username, password and confirm password
 * for sign-up, validates them, and on success hands the values to the location-details step.
 * onCreateView inflates the layout once and reuses it, and initViews wires the inputs, the next
 * button, the action-bar back arrow and the clickable terms text. Pressing next calls
 * initTextWatchers before checkInputValidation, so live per-field validation only starts after the
 * first submit attempt. Each field validator sets or clears that field's error and returns whether
 * it passed. Valid values go in a Bundle to a fragment held under the tag
 * "create_account_location_fragment", which replaces this one in fragment_create_account and is
 * pushed onto the back stack.
 */
package com.dralalor.android.uservalidation.signup.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dralalor.android.R;
import com.dralalor.android.customViews.CustomTextInput;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.InputValidationHelper;
import com.dralalor.android.utils.Utils;

public class CreateAccountUserDetailsFragment extends Fragment {
    /**
     * Inflated only once per fragment instance and returned again on later onCreateView calls, so
     * returning from the back stack reuses the same view objects and the listeners already
     * attached to them.
     */
    public View rootView;
    /**
     * Reassigned on each successful next press: it is the fragment the manager still holds under
     * the location tag, or a new instance if there is none.
     */
    public Fragment createAccountLocationDetailsFragment;
    public String privacyText;
    public CustomTextInput mTextInputLayoutFirstName, mTextInputLayoutLastName, mTextInputLayoutEmail, mTextInputLayoutUsername,
            mTextInputLayoutPassword, mTextInputLayoutConfirmPassword, mTextInputLayoutConfirmEmail;
    /**
     * Gate for the text watchers. onCreateView resets it to false and initTextWatchers sets it to
     * true, so typing does not trigger validation until next has been pressed on the current view.
     * The focus-loss listeners do not check it.
     */
    public boolean mIsInitializeTextWatchers = false;
    /**
     * Keeps the listeners from being attached more than once to the retained views.
     * addTextChangedListener accumulates watchers, so without this flag each next press would
     * stack another watcher on every field.
     */
    private boolean mTextWatchersAdded = false;
    /**
     * Built in initViews and attached to ranges of the terms text; the first opens the user
     * agreement screen and the second opens the policy page.
     */
    public ClickableSpan userAgreement, privacyPolicy;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception during inflation or wiring is printed and swallowed. If inflation itself
        // failed, rootView stays null and null is returned.
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_create_account_user_details, container, false);
            }
            // Reset on every view creation, so after returning to this screen the retained
            // watchers stay silent until next is pressed again.
            mIsInitializeTextWatchers = false;
            // Runs on every onCreateView, not only the first. Views are looked up again, click
            // listeners are replaced rather than added, errors are cleared, and the spannable text
            // is rebuilt.
            initViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Binds the seven inputs with their hints and limits, then wires the next button, the back
     * arrow and the terms text. It clears each error so a recreated view starts with no messages
     * showing.
     */
    private void initViews(View rootView) {
        // Updating current title
        ContentManager.getInstance().setAppTitle(getString(R.string.create_account));
        // First name, last name and username are capped at 20 characters through setMaxLength.
        // Email, confirm email and both password fields get no cap here.
        mTextInputLayoutFirstName = rootView.findViewById(R.id.tl_first_name);
        mTextInputLayoutFirstName.setHint(getString(R.string.txt_first_name));
        mTextInputLayoutFirstName.setError(null);
        mTextInputLayoutFirstName.setSingleLine();
        mTextInputLayoutFirstName.setMaxLength(20);
        mTextInputLayoutLastName = rootView.findViewById(R.id.tl_last_name);
        mTextInputLayoutLastName.setHint(getString(R.string.txt_last_name));
        mTextInputLayoutLastName.setError(null);
        mTextInputLayoutLastName.setMaxLength(20);
        mTextInputLayoutEmail = rootView.findViewById(R.id.tl_email);
        mTextInputLayoutEmail.setHint(getString(R.string.txt_email));
        mTextInputLayoutEmail.setError(null);
        mTextInputLayoutConfirmEmail = rootView.findViewById(R.id.tl_confirm_email);
        mTextInputLayoutConfirmEmail.setHint(getString(R.string.txt_confirm_email));
        mTextInputLayoutConfirmEmail.setError(null);
        mTextInputLayoutUsername = rootView.findViewById(R.id.tl_user_name_sign_in);
        mTextInputLayoutUsername.setHint(getString(R.string.txt_user_name));
        mTextInputLayoutUsername.setError(null);
        mTextInputLayoutUsername.setMaxLength(20);
        mTextInputLayoutPassword = rootView.findViewById(R.id.tl_password);
        mTextInputLayoutPassword.setHint(getString(R.string.txt_password));
        mTextInputLayoutPassword.setError(null);
        mTextInputLayoutPassword.setToggele();
        mTextInputLayoutConfirmPassword = rootView.findViewById(R.id.tl_confirm_password);
        mTextInputLayoutConfirmPassword.setHint(getString(R.string.txt_confirm_password));
        mTextInputLayoutConfirmPassword.setError(null);
        mTextInputLayoutConfirmPassword.setToggele();
        Button btnNext = rootView.findViewById(R.id.btn_next_create_ac_userdetails);
        // The arrow lives in the activity's layout, not in rootView, so its click listener is
        // replaced with this fragment's handler each time this view is created.
        ImageView backArrow = getActivity().findViewById(R.id.img_arrow_actionbar);

        TextView privacyPolicyTV = rootView.findViewById(R.id.txt_privacy_policy);
        // LinkMovementMethod is needed for the ClickableSpan ranges set below to receive taps;
        // without it the text is coloured but not clickable.
        privacyPolicyTV.setMovementMethod(LinkMovementMethod.getInstance());

        Utils.getDeviceId(getActivity());
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initTextWatchers();                     // Live validation starts once the user has tried to submit
                // All seven validators run inside checkInputValidation, so one press shows every
                // field's error at once rather than only the first one.
                if (checkInputValidation()) {

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    createAccountLocationDetailsFragment = fragmentManager.findFragmentByTag("create_account_location_fragment");

                    // Values are read as typed, with no trimming. The validators have already
                    // rejected any entry containing whitespace.
                    String strFirstName = mTextInputLayoutFirstName.getEditText().getText().toString(),
                            strLastName = mTextInputLayoutLastName.getEditText().getText().toString(),
                            strEmail = mTextInputLayoutEmail.getEditText().getText().toString(),
                            strUserName = mTextInputLayoutUsername.getEditText().getText().toString(),
                            strPassword = mTextInputLayoutPassword.getEditText().getText().toString();

                    if (createAccountLocationDetailsFragment == null) {
                        createAccountLocationDetailsFragment = new CreateAccountLocationDetailsFragment();
                    }

                    // The next fragment must read these exact keys. The confirm email and confirm
                    // password values are not passed on; they are used only for matching.
                    Bundle bundle = new Bundle();
                    bundle.putString("firstName", strFirstName);
                    bundle.putString("lastName", strLastName);
                    bundle.putString("email", strEmail);
                    bundle.putString("userName", strUserName);
                    bundle.putString("password", strPassword);

                    createAccountLocationDetailsFragment.setArguments(bundle);

                    FragmentManager fragmentManagerAccountDetails = getActivity().getSupportFragmentManager();
                    // replace plus addToBackStack means system back pops to this fragment. Its
                    // onCreateView then runs again with the retained rootView.
                    fragmentManagerAccountDetails.beginTransaction().replace(R.id.fragment_create_account, createAccountLocationDetailsFragment, "create_account_location_fragment").
                            addToBackStack("create_account_location_fragment").commit();

                }
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        // The span offsets below are fixed character positions in this string resource. Any text
        // or translation of it must keep the two link ranges at those indices.
        privacyText = getString(R.string.txt_terms_and_conditions);

        SpannableString ss = new SpannableString(privacyText);
        userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                loadUserAgreementFragment();
            }
        };


        privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opened through an implicit ACTION_VIEW intent, so the policy page is shown
                // outside the app, unlike the user agreement, which is loaded as a fragment.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/support/california-rights-policy/"));
                startActivity(browserIntent);
            }
        };

        // Two separate colour span objects are needed. Setting the same span object on a Spannable
        // a second time moves it rather than copying it, so one shared span would colour only the
        // second range.
        ForegroundColorSpan userAgreementColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorDarkYellow));
        ForegroundColorSpan privacyPolicyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorDarkYellow));

        // Offsets run from start inclusive to end exclusive, so 47 to 62 covers 15 characters, and
        // 64 to 79 covers 15 more, with a 2-character gap at 62 and 63. setSpan throws
        // IndexOutOfBoundsException if privacyText is shorter than 79 characters.
        ss.setSpan(userAgreement, 47, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicy, 64, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(userAgreementColorSpan, 47, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicyColorSpan, 64, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyPolicyTV.setText(ss);


    }

    /**
     * A new instance is created on each tap and replaces this fragment on the back stack, so back
     * returns here and this fragment's view is recreated.
     */
    private void loadUserAgreementFragment() {
        Fragment userAgreementFragment = new UserAgreementFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragment_create_account, userAgreementFragment, "user_agreement_fragment").
                addToBackStack("user_agreement_fragment").commit();

    }

    /**
     * Acts only when the back stack has entries. If the before-you-start fragment is still held by
     * the manager, it is shown again through a new forward replace that is itself pushed onto the
     * back stack, not by popping. Otherwise the initial screen's activity is started and the
     * current activity is finished. With an empty back stack nothing happens.
     */
    private void onBackClicked() {
        FragmentManager newFragmentManager = getActivity().getSupportFragmentManager();
        if (newFragmentManager.getBackStackEntryCount() > 0) {
            Fragment beforeYouStartFragment = newFragmentManager.findFragmentByTag("before_you_start_fragment");
            if (beforeYouStartFragment != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fragment_create_account, beforeYouStartFragment, "before_you_start_fragment").
                        addToBackStack("before_you_start_fragment").commit();
            } else {
                startActivity(new Intent(getActivity(), InitialViewActivity.class));
                getActivity().finish();
            }
        }
    }

    /**
     * Each validator result is stored in its own local before the results are combined. If the
     * calls were chained with &&, short-circuiting would skip the later validators after the first
     * failure, and those fields would show no error.
     */
    private boolean checkInputValidation() {
        boolean isFirstNameValid = firstNameFieldValidation();
        boolean isLastNameValid = lastNameFieldValidation();
        boolean isEmailValid = emailFieldValidation();
        boolean isConfirmEmailValid = confirmEmailFieldValidation();
        boolean isPasswordValid = passwordFieldValidation();
        boolean isConfirmPasswordValid = confirmPasswordFieldValidation();
        boolean isUserNameValid = usernameFieldValidation();

        if (isFirstNameValid && isLastNameValid && isEmailValid && isConfirmEmailValid && isUserNameValid && isPasswordValid && isConfirmPasswordValid) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The checks run in order: empty, then whitespace, then length. The first failure sets its
     * message and returns false, and a pass clears the error. For example, "Mary Ann" is not empty
     * but contains a space, so it gets the whitespace message and the length check never runs. A
     * null field counts as valid.
     */
    private boolean firstNameFieldValidation() {
        if (mTextInputLayoutFirstName != null) {
            if (InputValidationHelper.isFieldIsEmpty(mTextInputLayoutFirstName.getEditText().getText().toString())) {
                mTextInputLayoutFirstName.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(mTextInputLayoutFirstName.getEditText().getText().toString())) {
                mTextInputLayoutFirstName.setError(getString(R.string.txt_input_error_invalid_first_name_with_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidInputLength(mTextInputLayoutFirstName.getEditText().getText().toString())) {
                mTextInputLayoutFirstName.setError(getString(R.string.txt_input_error_invalid_first_name_length));
                return false;
            } else {
                mTextInputLayoutFirstName.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same order as first name, but the length rule is isValidLastNameLength rather than the
     * isValidInputLength used for first name and username.
     */
    private boolean lastNameFieldValidation() {
        if (mTextInputLayoutLastName != null) {
            if (InputValidationHelper.isFieldIsEmpty(mTextInputLayoutLastName.getEditText().getText().toString())) {
                mTextInputLayoutLastName.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(mTextInputLayoutLastName.getEditText().getText().toString())) {
                mTextInputLayoutLastName.setError(getString(R.string.txt_input_error_invalid_last_name_contains_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidLastNameLength(mTextInputLayoutLastName.getEditText().getText().toString())) {
                mTextInputLayoutLastName.setError(getString(R.string.txt_input_error_invalid_last_name_length));
                return false;
            } else {
                mTextInputLayoutLastName.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }


    /**
     * The email is read once into strEmail and then checked for empty, whitespace and email
     * format, in that order.
     */
    private boolean emailFieldValidation() {
        if (mTextInputLayoutEmail != null) {
            String strEmail = mTextInputLayoutEmail.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(strEmail)) {
                mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(strEmail)) {
                mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_invalid_email_address_with_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidEmail(strEmail)) {
                mTextInputLayoutEmail.setError(getString(R.string.txt_input_error_invalid_email_address));
                return false;
            } else {
                mTextInputLayoutEmail.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean confirmEmailFieldValidation() {
        if (mTextInputLayoutConfirmEmail != null) {

            String strEmail = mTextInputLayoutEmail.getEditText().getText().toString();
            String strConfirmEmail = mTextInputLayoutConfirmEmail.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(strConfirmEmail)) {
                mTextInputLayoutConfirmEmail.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if ((!InputValidationHelper.isFieldIsEmpty(strEmail)) && (!InputValidationHelper.isEmailMatching(strEmail, strConfirmEmail))) {
                mTextInputLayoutConfirmEmail.setError(getString(R.string.txt_input_error_email_address_not_matching));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(strConfirmEmail)) {
                mTextInputLayoutConfirmEmail.setError(getString(R.string.txt_input_error_invalid_email_address_with_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidEmail(strConfirmEmail)) {
                mTextInputLayoutConfirmEmail.setError(getString(R.string.txt_input_error_invalid_email_address));
                return false;
            } else {
                mTextInputLayoutConfirmEmail.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same empty, whitespace and length order as first name, with username-specific messages and
     * the shared isValidInputLength rule.
     */
    private boolean usernameFieldValidation() {
        if (mTextInputLayoutUsername != null) {
            String strUserName = mTextInputLayoutUsername.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(strUserName)) {
                mTextInputLayoutUsername.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(strUserName)) {
                mTextInputLayoutUsername.setError(getString(R.string.txt_input_error_invalid_user_name_with_white_space));
                return false;
            } else if (!InputValidationHelper.isValidInputLength(strUserName)) {
                mTextInputLayoutUsername.setError(getString(R.string.txt_input_error_invalid_user_name_length));
                return false;
            } else {
                mTextInputLayoutUsername.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The password passes only if it is non-empty, has no whitespace and satisfies
     * isValidPassword; each failure shows its own message.
     */
    private boolean passwordFieldValidation() {
        if (mTextInputLayoutPassword != null) {
            String strPassword = mTextInputLayoutPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(strPassword)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(strPassword)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_invalid_password_with_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidPassword(strPassword)) {
                mTextInputLayoutPassword.setError(getString(R.string.txt_input_error_invalid_password));
                return false;
            } else {
                mTextInputLayoutPassword.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * As with confirm email, a mismatch is reported only when the main password is non-empty.
     * After matching, the confirm value is still run through the whitespace and isValidPassword
     * checks on its own.
     */
    private boolean confirmPasswordFieldValidation() {
        if (mTextInputLayoutConfirmPassword != null) {

            String strPassword = mTextInputLayoutPassword.getEditText().getText().toString();
            String strConfirmPassword = mTextInputLayoutConfirmPassword.getEditText().getText().toString();
            if (InputValidationHelper.isFieldIsEmpty(strConfirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_please_fill_required_fields));
                return false;
            } else if ((!InputValidationHelper.isPasswordMatching(strPassword, strConfirmPassword)) && (!InputValidationHelper.isFieldIsEmpty(strPassword))) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_password_not_matching));
                return false;
            } else if (InputValidationHelper.isContainingWhiteSpace(strConfirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_invalid_password_with_whitespace));
                return false;
            } else if (!InputValidationHelper.isValidPassword(strConfirmPassword)) {
                mTextInputLayoutConfirmPassword.setError(getString(R.string.txt_input_error_invalid_password));
                return false;
            } else {
                mTextInputLayoutConfirmPassword.setError(null);
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Called on every next press. The first call on a view attaches a TextWatcher and a focus
     * listener to each of the seven fields; later calls only switch live validation back on.
     */
    private void initTextWatchers() {

        // Listeners are attached only once for the retained view. Live validation is switched on
        // after they are registered.
        if (!mTextWatchersAdded) {
            mTextInputLayoutFirstName.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This watcher stays attached for the life of the retained view. The flag
                    // keeps it silent after the view is recreated until next is pressed again.
                    if (mIsInitializeTextWatchers) {
                        firstNameFieldValidation();
                    }
                }
            });
            // Not gated by mIsInitializeTextWatchers: once attached, leaving the field validates
            // it even before next is pressed on a recreated view. setOnFocusChangeListener
            // replaces any earlier listener instead of adding one.
            mTextInputLayoutFirstName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        firstNameFieldValidation();
                    }
                }
            });

            mTextInputLayoutLastName.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        lastNameFieldValidation();
                    }
                }
            });
            mTextInputLayoutLastName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        lastNameFieldValidation();
                    }
                }
            });

            mTextInputLayoutEmail.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        emailFieldValidation();
                    }
                }
            });
            mTextInputLayoutEmail.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        emailFieldValidation();
                    }
                }
            });

            mTextInputLayoutConfirmEmail.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        // Only the confirm field is re-checked here. Editing the main email does
                        // not re-validate confirm email until confirm email is edited, loses
                        // focus, or next is pressed.
                        confirmEmailFieldValidation();
                    }
                }
            });
            mTextInputLayoutConfirmEmail.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        confirmEmailFieldValidation();
                    }
                }
            });

            mTextInputLayoutUsername.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        usernameFieldValidation();
                    }
                }
            });
            mTextInputLayoutUsername.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        usernameFieldValidation();
                    }
                }
            });

            mTextInputLayoutPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        passwordFieldValidation();
                    }
                }
            });
            mTextInputLayoutPassword.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        passwordFieldValidation();
                    }
                }
            });

            mTextInputLayoutConfirmPassword.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mIsInitializeTextWatchers) {
                        // Likewise, changing the main password does not re-check confirm password
                        // until confirm password itself changes, loses focus, or next is pressed.
                        confirmPasswordFieldValidation();
                    }
                }
            });
            mTextInputLayoutConfirmPassword.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        confirmPasswordFieldValidation();
                    }
                }
            });
            // Set only after all fourteen listeners are attached, so later presses skip the whole
            // block.
            mTextWatchersAdded = true;
        }
        // Kept outside the guard so every press turns live validation back on after onCreateView
        // has reset the flag.
        mIsInitializeTextWatchers = true;
    }
}
