/*
 * Shows the user agreement and moves the sign-up flow forward or back from it. onCreateView
 * inflates the layout and passes it to initViews. initViews makes links in the agreement text
 * tappable, sets the activity's toolbar as the action bar, hooks up the back arrow and wires the
 * accept button. Accepting looks up the fragment tagged create_account_user_fragment and creates a
 * CreateAccountUserDetailsFragment only when none is found. It then swaps that fragment into the
 * fragment_create_account container and records the swap on the back stack. The back arrow hands
 * control to the activity's own back handling.
 */
package com.dralalor.android.uservalidation.signup.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.dralalor.android.R;
import com.dralalor.android.utils.ContentManager;

/**
 * A simple {@link Fragment} subclass.
 * to show user the agreement before signing up
 */
public class UserAgreementFragment extends Fragment {

    /**
     * Set only when an activity is attached during initViews, so it stays null if the view was
     * built without one.
     */
    public TextView txt_user_agreement;

    /**
     * Holds the user-details fragment the accept button last placed, taken from the fragment
     * manager by tag when one already exists.
     */
    public Fragment mCreateAccountUserDetailFragment;

    public UserAgreementFragment() {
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
        View view = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        initViews(view);
        return view;
    }

    /**
     * initiates the views
     * on next click opens CreateAccountUserDetailsFragment
     * @param view
     */
    private void initViews(View view) {

        ContentManager.getInstance().setAppTitle(getString(R.string.create_account));

        Button button = (Button) view.findViewById(R.id.btn_accept);
        // The toolbar and back arrow belong to the activity's layout, not this fragment's view, so
        // they can only be looked up through an attached activity.
        if (getActivity() != null) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_create_account);
            ImageView mImageBack = (ImageView) getActivity().findViewById(R.id.img_arrow_actionbar);
            txt_user_agreement=(TextView)view.findViewById(R.id.txt_user_agreement);
            // LinkMovementMethod makes links inside the agreement text respond to taps.
            txt_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
            mImageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Reusing the tagged instance keeps the same user-details fragment object
                    // instead of building a fresh one on every accept.
                    mCreateAccountUserDetailFragment = fragmentManager.findFragmentByTag("create_account_user_fragment");
                    FragmentTransaction fragmentTransaction;
                    if (mCreateAccountUserDetailFragment == null) {
                        mCreateAccountUserDetailFragment = new CreateAccountUserDetailsFragment();
                    }

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_create_account, mCreateAccountUserDetailFragment, "create_account_user_fragment");
                    // Because the replace is on the back stack, popping it puts this agreement
                    // fragment back into the container.
                    fragmentTransaction.addToBackStack("create_account_user_fragment");
                    fragmentTransaction.commit();
                }
            }
        });
    }
    /**
     * Back button click handler
     */
    private void onBackClicked() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
    }
}
