/*
 * Top-level help screen that loads the help contents and opens the product guide or video tutorial
 * lists. initViews shows a loading dialog and asks HelpContentRepository for the contents with a
 * bearer token from SharedPreferenceUtils. It observes the returned LiveData for the view's
 * lifetime. When a response arrives it is stored in mHelpResponse, the dialog is dismissed and the
 * three cards are made visible. Taps on cv1 and cv2 read mHelpResponse to build a
 * HelpContentFragment for the chosen section.
 */
package com.dralalor.android.help.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.dralalor.android.R;
import com.dralalor.android.help.model.HelpResponse;
import com.dralalor.android.help.viewmodel.HelpContentRepository;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public Dialog dialog;

    /**
     * Set only in onChanged; onClick reads it to build either section.
     */
    public HelpResponse mHelpResponse;

    @Override
    public void onClick(View v) {
        // The transaction is begun for every click but is only committed in the two handled cases.
        FragmentManager ft = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        Fragment fragment;
        switch (v.getId()) {
            case R.id.cv1:
                // Headings are collected in guide order so that row n of the new list opens guide
                // n.
                List<String> items = new ArrayList<>();
                for (int i = 0; i < mHelpResponse.getProductGuides().size(); i++)
                    items.add(mHelpResponse.getProductGuides().get(i).getHeading() );
                fragment = new HelpContentFragment(mHelpResponse.getProductGuides(), items,"Product Guides");
                transaction.replace(R.id.llContainer, fragment, null);
                // The fragment has not been added yet, so getTag() gives null and the back-stack
                // entry is unnamed.
                transaction.addToBackStack(fragment.getTag());
                transaction.commit();
                break;
            case R.id.cv2:
                List<String> items1 = new ArrayList<>();
                for (int i = 0; i < mHelpResponse.getVideoTutorials().size(); i++)
                    items1.add(mHelpResponse.getVideoTutorials().get(i).getHeading());
                fragment = new HelpContentFragment(mHelpResponse.getVideoTutorials(),"Video Tutorials");
                transaction.replace(R.id.llContainer, fragment, null);
                transaction.addToBackStack(fragment.getTag());
                transaction.commit();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fraagment_help, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        showProgressDialog();

        // The header value is "Bearer " followed by the stored token; observing with
        // getViewLifecycleOwner stops updates once this fragment's view is destroyed.
        new HelpContentRepository(false,"Bearer " + SharedPreferenceUtils.getToken(getActivity())).callHelpDetails("admin/api/Administration/helpcontents", false)

                .observe(getViewLifecycleOwner(), new Observer<HelpResponse>() {
                    @Override
                    public void onChanged(HelpResponse helpResponse) {
                        // Logs the whole response as JSON through Gson.
                        System.out.println("HelpFragment.onChanged " + new Gson().toJson(helpResponse));
                        mHelpResponse = helpResponse;
                        // The dialog is dismissed before the null check, so a null response still
                        // clears it while leaving the cards as the layout defines them.
                        dismissLoadingDialog();
                        if (mHelpResponse != null) {
                            rootView.findViewById(R.id.cv1).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.cv2).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.cv3).setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Only cv1 and cv2 get a click handler; cv3 is only made visible.
        rootView.findViewById(R.id.cv1).setOnClickListener(this);
        rootView.findViewById(R.id.cv2).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ContentManager.getInstance().setToolBarTitle("Help");
    }

    @Override
    public void onDestroyView() {
        // The dialog is opened from initViews on each view creation, so it is dismissed together
        // with the view.
        dismissLoadingDialog();
        super.onDestroyView();
    }

    /**
     * Creates the dialog once and reuses it; an exception leaves the screen without a dialog and
     * is not reported.
     */
    private void showProgressDialog() {
        try {
            if (dialog == null)
                dialog = Utils.showLoadingDialog(getActivity());
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
