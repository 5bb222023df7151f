/*
 * Hosts the account creation steps in the fragment_create_account container and decides where the
 * back button leads. On a fresh start it shows either "Before you start" or, when the intent flag
 * is true, the user details step directly. After recreation, it instead reads the tag of the
 * restored fragment. A back stack listener keeps mCurrentFragmentTag in step with the container.
 * onBackPressed maps that tag to a step, then either puts back the previous step's fragment, found
 * by tag, or leaves for InitialViewActivity. The header text follows the title that fragments
 * publish through ContentManager.
 */
package com.dralalor.android.uservalidation.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.dralalor.android.R;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;

import java.util.List;

public class CreateAccountActivity extends AppCompatActivity {

    public Toolbar mToolBar;
    public FragmentManager mFragmentManager;
    public Fragment mSignInFragment;
    public ImageView imgRefresh;
    public TextView tvBeforeStart;
    /**
     * Stays empty until the first back stack change or a restore fills it. While it is empty,
     * onBackPressed does nothing.
     */
    public String mCurrentFragmentTag = "";
    /**
     * True when the intent extra is set. It skips "Before you start" on a fresh start and makes
     * back from user details leave the flow.
     */
    public boolean isNotValidUser = false;

    /**
     * super.onBackPressed() is never called, so the default popping or finishing does not happen.
     * Every back move is done by the branches below. With no tag or no manager, the press is
     * ignored.
     */
    @Override
    public void onBackPressed() {
        int sourceFragment = -1;
        if (null != mCurrentFragmentTag && mCurrentFragmentTag.length() > 0 && null != mFragmentManager) {
            // The strings are the same tags used in the replace calls. A tag not listed keeps -1
            // and reaches the default branch.
            switch (mCurrentFragmentTag) {

                case "before_you_start_fragment":
                    sourceFragment = 0;
                    break;
                case "create_account_user_fragment":
                    sourceFragment = 1;
                    break;
                case "create_account_location_fragment":
                    sourceFragment = 2;
                    break;
                case "user_agreement_fragment":
                    sourceFragment = 3;
                    break;
                case "create_account_pair_bride":
                    sourceFragment = 4;
                    break;
            }
            Intent intent = null;
            switch (sourceFragment) {
                //User clicked back pressed from the Before you start screen.
                case 0:
                    intent = new Intent(CreateAccountActivity.this, InitialViewActivity.class);
                    startActivity(intent);
                    // Finishing keeps this activity from staying on the task under
                    // InitialViewActivity.
                    finish();
                    break;

                //User clicked back pressed from the Enter Details screen.
                case 1:
                    // This activity adds "Before you start" only in loadUserDetailsFragment. When
                    // the user skipped it, this lookup finds nothing and no transaction runs.
                    Fragment fragmentBeforeYouStart = mFragmentManager.findFragmentByTag("before_you_start_fragment");
                    if (null != fragmentBeforeYouStart) {
                        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_create_account, fragmentBeforeYouStart, "before_you_start_fragment");
                        // Going back is done as a forward replace with a new back stack entry. The
                        // listener then resets mCurrentFragmentTag to "before_you_start_fragment".
                        fragmentTransaction.addToBackStack("before_you_start_fragment");
                        fragmentTransaction.commit();
                    }
                    // For example, with isNotValidUser false the user stays on "Before you start".
                    // With it true, the activity opens InitialViewActivity and finishes.
                    if (!isNotValidUser) {
                        break;
                    }
                    intent = new Intent(CreateAccountActivity.this, InitialViewActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                //User clicked back pressed from the Enter location or user agreement screen.
                case 2:
                // The location and user agreement steps both return to the user details screen.
                case 3:
                    Fragment fragmentCreateAccountFirstScreen = mFragmentManager.findFragmentByTag("create_account_user_fragment");
                    if (null != fragmentCreateAccountFirstScreen) {
                        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_create_account, fragmentCreateAccountFirstScreen, "create_account_user_fragment");
                        fragmentTransaction.addToBackStack("create_account_user_fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                // The "create_account_pair_bride" step returns to the location screen, if that
                // fragment is still held by the manager.
                case 4:
                    Fragment fragmentCreateAccountLocationScreen = mFragmentManager.findFragmentByTag("create_account_location_fragment");
                    if (null != fragmentCreateAccountLocationScreen) {
                        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_create_account, fragmentCreateAccountLocationScreen, "create_account_location_fragment");
                        fragmentTransaction.addToBackStack("create_account_location_fragment");
                        fragmentTransaction.commit();
                    }
                    break;

                //Any other screen: hide the refresh icon and pop the back stack.
                default:
                    if (null != imgRefresh) {
                        imgRefresh.setVisibility(View.GONE);
                    }
                    // popBackStack is asynchronous. The listener updates mCurrentFragmentTag once
                    // the pop has run.
                    mFragmentManager.popBackStack();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        tvBeforeStart = findViewById(R.id.tvBeforeStart);
        imgRefresh = findViewById(R.id.img_refresh);



        // The extra key is the text of a string resource, so the caller must put the extra under
        // that same text. A missing extra reads as false.
        isNotValidUser = getIntent().getBooleanExtra(getString(R.string.txt_key_is_registeredUser), false);

        // On recreation the restored screens and back stack are kept as they are.
        if (null != savedInstanceState) {
            // Restored fragments are already back in the container, so the current tag is read
            // from whichever fragment occupies it.
            mFragmentManager = getSupportFragmentManager();
            mCurrentFragmentTag = mFragmentManager.findFragmentById(R.id.fragment_create_account).getTag();
            // The header is shown again only for the full flow, matching what
            // loadUserDetailsFragment does on a fresh start.
            if (!isNotValidUser) {
                tvBeforeStart.setVisibility(View.VISIBLE);
            }
        // A user who is not validated skips the Before you start screen.
        } else if (isNotValidUser) {
            loadCreateAccountUserDetailsFragment();

        } else {
            // loadUserDetailsFragment makes the header visible and shows the "Before you start"
            // screen.
            loadUserDetailsFragment();
        }


        // Track the tag of the current screen whenever the back stack changes.
        FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Index 0 is taken as the current screen. This holds when the container's fragment
                // is the only one added, because each step uses replace. For example, after Next,
                // only user details remains, so the tag becomes "create_account_user_fragment".
                List<Fragment> fragments = mFragmentManager.getFragments();
                // If the list is empty, the previous tag is kept.
                if (fragments.size() > 0) {
                    Fragment lastAddedFragment = fragments.get(0);
                    mCurrentFragmentTag = lastAddedFragment.getTag();
                }
            }
        };
        // Every branch above assigns mFragmentManager before this line. Because commit is
        // asynchronous, the first transaction still reaches this listener and sets the starting
        // tag.
        mFragmentManager.addOnBackStackChangedListener(backStackListener);
        // Observing with this activity as owner delivers titles only while it is started and stops
        // on destroy. Each fragment's initViews publishes a title, so the header follows the
        // current step.
        ContentManager.getInstance().getAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                tvBeforeStart.setText(title);
            }
        });
    }

    /**
     * Shows the user details step directly. The "Before you start" fragment is never created on
     * this path.
     */
    private void loadCreateAccountUserDetailsFragment() {
        Fragment createAccountFrag = new CreateAccountUserDetailsFragment();
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_create_account, createAccountFrag, "create_account_user_fragment");
        fragmentTransaction.addToBackStack("create_account_user_fragment");
        fragmentTransaction.commit();
    }

    /**
     * Shows the "Before you start" step and makes the header visible first.
     */
    private void loadUserDetailsFragment() {
        tvBeforeStart.setVisibility(View.VISIBLE);
        Fragment beforeYouStartFrag = new BeforeYouStartFragment();
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_create_account, beforeYouStartFrag, "before_you_start_fragment");
        fragmentTransaction.addToBackStack("before_you_start_fragment");
        fragmentTransaction.commit();
    }
}
