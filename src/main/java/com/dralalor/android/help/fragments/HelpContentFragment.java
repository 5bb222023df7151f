/*
 * Shows one level of help entries as a list and decides what a tap opens. Each constructor fills
 * the row labels from one source: detail titles, video tutorial headings, or a caller-supplied
 * list matching product guides. A tap on a row uses the row position to index whichever source
 * list is non-empty. Product guides open PdfViewer, details open a WebViewFragment, and video
 * tutorials open a nested instance of this fragment built from that tutorial's details. The
 * toolbar title is set from the title field on every resume.
 */
package com.dralalor.android.help.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dralalor.android.R;
import com.dralalor.android.help.activity.PdfViewer;
import com.dralalor.android.help.adapter.HelpRecyclerViewAdapter;
import com.dralalor.android.help.model.Detail;
import com.dralalor.android.help.model.ProductGuide;
import com.dralalor.android.help.model.VideoTutorial;
import com.dralalor.android.utils.ContentManager;

import java.util.ArrayList;
import java.util.List;

public class HelpContentFragment extends Fragment {

    /**
     * The lists start empty rather than null, so the size checks in the tap handler skip sources
     * that were never filled.
     */
    public List<Detail> details = new ArrayList<>();
    public List<VideoTutorial> videoTutorials = new ArrayList<>();
    public List<String> items = new ArrayList<>();
    public View rootView;
    public String title = "";
    public List<ProductGuide> productGuides = new ArrayList<>();

    /**
     * Leaves every list empty and the title blank, so the list shows no rows and taps do nothing.
     */
    public HelpContentFragment() {
    }

    /**
     * Row labels are the detail titles in list order, so row n maps to details.get(n).
     */
    public HelpContentFragment(List<Detail> details, int ain, String title) {
        this.details = details;
        for (int i = 0; i < details.size(); i++)
            items.add(details.get(i).getTitle());
        this.title = title;
    }

    public HelpContentFragment(List<VideoTutorial> videoTutorials, String title) {
        this.videoTutorials = videoTutorials;
        for (int i = 0; i < videoTutorials.size(); i++)
            items.add(videoTutorials.get(i).getHeading());
        this.title = title;
    }

    /**
     * The caller's items must line up with productGuides by index, because a tap at row n opens
     * productGuides.get(n).
     */
    public HelpContentFragment(List<ProductGuide> productGuides, List<String> items, String title) {
        this.items = items;
        this.productGuides = productGuides;
        this.title = title;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_ontent, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.rvHelpContent);
        HelpRecyclerViewAdapter mRecyclerViewAdapter;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter receives the items list built by the constructor.
        mRecyclerViewAdapter = new HelpRecyclerViewAdapter(getActivity(), items);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        mRecyclerViewAdapter.setOnClickListener(new HelpRecyclerViewAdapter.UnAssignedClickListner() {
            @Override
            public void onClicked(int pos, View view) {
                // Sources are checked in this order, so product guides win if more than one list
                // holds entries.
                if (productGuides != null && productGuides.size() > 0) {
                    Intent intent = new Intent(getActivity(), PdfViewer.class);
                    // The key "pdfheading" is the one PdfViewer reads as its download URL.
                    intent.putExtra("pdfheading", productGuides.get(pos).getLink());
                    startActivity(intent);
                    System.out.println("PDF Link " + productGuides.get(pos).getHeading() + " URL >>" + productGuides.get(pos).getLink());


                } else if (details != null && details.size() > 0) {
                    FragmentManager ft = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = ft.beginTransaction();
                    // Replaces the content of llContainer and adds the step to the back stack, so
                    // Back returns to this list.
                    transaction.replace(R.id.llContainer, new WebViewFragment(details.get(pos).getLink(), details.get(pos).getTitle()), null);
                    transaction.addToBackStack("webview");
                    transaction.commit();
                } else if (videoTutorials != null && videoTutorials.size() > 0) {
                    FragmentManager ft = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = ft.beginTransaction();
                    // The 0 picks the details constructor, so the nested list shows that
                    // tutorial's detail titles under the tutorial heading.
                    transaction.replace(R.id.llContainer, new HelpContentFragment(videoTutorials.get(pos).getDetails(), 0, videoTutorials.get(pos).getHeading()), null);
                    transaction.addToBackStack("name");
                    transaction.commit();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when Back returns here, restoring this list's title after a child screen
        // changed it.
        ContentManager.getInstance().setToolBarTitle(title);
    }

}
