/*
 * Shows the "Before you start" step inside the host activity's fragment_create_account container.
 * When its view is created, it publishes its title through ContentManager, and
 * CreateAccountActivity observes that title into its header text. It also installs the host's
 * toolbar and wires the host's back arrow. The Next button swaps in the user details step under
 * the tag "create_account_user_fragment". The back arrow leaves the sign-up flow by starting
 * InitialViewActivity and finishing the host. The host must be an AppCompatActivity whose layout
 * holds toolbar_create_account and img_arrow_actionbar.
 */
package com.dralalor.android.uservalidation.signup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.dralalor.android.R;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;

/**
 * This fragment displays "Before you start" screen.
 */

public class BeforeYouStartFragment extends Fragment {


    public interface OnFragmentInteractionListener {
    }

    /**
     * Holds whichever user details fragment the last Next click placed in the container, either
     * one found by tag or a new one.
     */
    public Fragment mCreateAccountUserDetailFragment;

    /**
     * Runs from onCreateView, so the title and listeners are set again each time the view is
     * inflated, including after recreation.
     */
    private void initViews(View view) {

        // Publishing the title makes the observer in CreateAccountActivity put this screen's title
        // into the header.
        ContentManager.getInstance().setAppTitle(getString(R.string.txt_tittle_before_you_start));
        Button nextButton = view.findViewById(R.id.btn_next_bys);

        // The toolbar and back arrow belong to the host activity's layout, not this fragment's
        // view, so they are looked up through getActivity(). This step is skipped while the
        // fragment has no activity.
        if (null != getActivity()) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar_create_account);
            ImageView backArrow = getActivity().findViewById(R.id.img_arrow_actionbar);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        }

        // Reuse the user details screen if it already exists, otherwise create it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != getActivity()) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // The tag must match the one used in the replace call below and in
                    // CreateAccountActivity. Otherwise the activity's back handling could not find
                    // this screen again.
                    mCreateAccountUserDetailFragment =
                            fragmentManager.findFragmentByTag("create_account_user_fragment");

                    if (null == mCreateAccountUserDetailFragment) {
                        mCreateAccountUserDetailFragment = new CreateAccountUserDetailsFragment();
                    }

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_create_account, mCreateAccountUserDetailFragment, "create_account_user_fragment");
                    // The new back stack entry fires the activity's back stack listener, which
                    // sets mCurrentFragmentTag to "create_account_user_fragment".
                    fragmentTransaction.addToBackStack("create_account_user_fragment");
                    // commit only schedules the transaction. The swap happens later on the main
                    // thread.
                    fragmentTransaction.commit();

                }
            }
        });

    }


    /**
     * The framework recreates fragments through this public no-argument constructor after a
     * configuration change or process restart.
     */
    public BeforeYouStartFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflate the layout for this fragment.
     *
     * @param inflater           Layout Inflator.
     * @param container          ViewGroup Container.
     * @param savedInstanceState BundleParam.
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_befoe_you_start, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reached only from the back-arrow listener, which is set up only when getActivity() was
     * non-null. Finishing the host keeps the sign-up activity from staying under
     * InitialViewActivity.
     */
    private void onBackClicked() {
        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
        startActivity(intent);
        getActivity().finish();
    }


}
