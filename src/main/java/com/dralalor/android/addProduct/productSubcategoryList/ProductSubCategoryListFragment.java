/*
 * Lets the user pick a product subcategory inside the add-product flow and then opens that
 * product's setup screen. The int passed in (0, 1 or 2) picks which pair of option cards this
 * screen shows and which info text the toolbar icon opens. onCreateView inflates the layout, sets
 * the shared title, looks up the views, applies the chosen options and only then wires the click
 * handlers, since each later step uses fields the earlier ones fill. A tap stores the chosen
 * subcategory in the ContentManager singleton, sets a flag there, and swaps the device fragment
 * into the activity's llContainer with a back-stack entry so Back returns here.
 */
package com.dralalor.android.addProduct.productSubcategoryList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.devices.ui.CasementWindowFragment;
import com.dralalor.android.addProduct.devices.ui.DeadBoltEntryDoorFragment;
import com.dralalor.android.addProduct.devices.ui.HingedPatioDoorFragment;
import com.dralalor.android.addProduct.devices.ui.HungWindowFragment;
import com.dralalor.android.addProduct.devices.ui.MultiPointEntryDoorFragment;
import com.dralalor.android.addProduct.devices.ui.SlidingPatioDoorFragment;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.Utils;

public class ProductSubCategoryListFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public ImageView ivInfo;
    /**
     * 0 shows the two window cards, 1 the two patio door cards and 2 the two entry door cards; any
     * other value makes no card visible here.
     */
    public int fragmentFrom =0;
    /**
     * Starts on the window key so the info dialog has a key even before setOptions runs;
     * setOptions replaces it for 1 and 2.
     */
    public String infoKey = "info_key_product_window";

    public ConstraintLayout clCasementWindow, clHungWindow, clSlidingPatioDoor, clHingedPatioDoor, clEntryDoorWithDeadbolt, clEntryDoorWithMultipoint;
    public LinearLayout llSubcategory;


    public ProductSubCategoryListFragment(int fragmentFrom) {
        this.fragmentFrom = fragmentFrom;
        // Kept as an argument too: the system hands it back to the instance it recreates.
        Bundle arguments = new Bundle();
        arguments.putInt("fragmentFrom", fragmentFrom);
        setArguments(arguments);
    }

    /**
     * The system recreates the fragment with this constructor; onCreateView then reads the
     * argument.
     */
    public ProductSubCategoryListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are null only when the no-argument constructor was used without setArguments,
        // and then fragmentFrom keeps its field value, 0.
        if (getArguments() != null) {
            fragmentFrom = getArguments().getInt("fragmentFrom");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_product_subcategory_list, container, false);
        ContentManager.getInstance().setProductAppTitle("Select Your Product");
        initViews();
        setOptions();
        onClickListeners();
        return rootView;
    }

    private void initViews() {

        // The icon lives in the hosting activity's layout, not in rootView, so this makes it
        // visible and replaces whatever click listener another screen set on it.
        ivInfo = (ImageView) getActivity().findViewById(R.id.ivInfo);
        ivInfo.setVisibility(View.VISIBLE);
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // infoKey is read at tap time, not when the listener is made, so the value
                // setOptions sets after initViews still applies.
                Utils.showInfoDialog(getActivity(), infoKey);
            }
        });

        clCasementWindow = (ConstraintLayout) rootView.findViewById(R.id.clCasementWindow);
        clHungWindow = (ConstraintLayout) rootView.findViewById(R.id.clHungWindow);
        clSlidingPatioDoor = (ConstraintLayout) rootView.findViewById(R.id.clSlidingPatioDoor);
        clHingedPatioDoor = (ConstraintLayout) rootView.findViewById(R.id.clHingedPatioDoor);
        clEntryDoorWithDeadbolt = (ConstraintLayout) rootView.findViewById(R.id.clEntryDoorWithDeadbolt);
        clEntryDoorWithMultipoint = (ConstraintLayout) rootView.findViewById(R.id.clEntryDoorWithMultipoint);

    }

    private void onClickListeners() {
        clCasementWindow.setOnClickListener(this);
        clHungWindow.setOnClickListener(this);
        clSlidingPatioDoor.setOnClickListener(this);
        clHingedPatioDoor.setOnClickListener(this);
        clEntryDoorWithDeadbolt.setOnClickListener(this);
        clEntryDoorWithMultipoint.setOnClickListener(this);
    }

    private void setOptions() {
        // Example: fragmentFrom 1 sets the patio door key and shows the sliding and hinged cards,
        // while the window and entry door cards keep whatever visibility the layout gives them.
        if (fragmentFrom ==0) {
            infoKey = "info_key_product_window";
            clCasementWindow.setVisibility(View.VISIBLE);
            clHungWindow.setVisibility(View.VISIBLE);
        } else if(fragmentFrom ==1){
            infoKey = "info_key_product_patio_door";
            clSlidingPatioDoor.setVisibility(View.VISIBLE);
            clHingedPatioDoor.setVisibility(View.VISIBLE);
        }else if(fragmentFrom ==2){
            infoKey = "info_key_product_entry_door";
            clEntryDoorWithDeadbolt.setVisibility(View.VISIBLE);
            clEntryDoorWithMultipoint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case stores the card's localized label as the subcategory before opening, so the
        // label is already in ContentManager when the device fragment is created.
        switch (v.getId()) {
            case R.id.clCasementWindow:
                ContentManager.getInstance().setSubCategory(getString(R.string.casement_window));
                openCasementWindow();
                break;
            case R.id.clHungWindow:
                ContentManager.getInstance().setSubCategory(getString(R.string.hung_window));
                openHungWindow();
                break;
            case R.id.clSlidingPatioDoor:
                ContentManager.getInstance().setSubCategory(getString(R.string.sliding_patio_door));
                openSlidingPatioDoor();
                break;
            case R.id.clHingedPatioDoor:
                ContentManager.getInstance().setSubCategory(getString(R.string.hinged_patio_door));
                openHingedPatioDoor();
                break;
            case R.id.clEntryDoorWithDeadbolt:
                ContentManager.getInstance().setSubCategory(getString(R.string.entry_door_with_deadbolt));
                openEntryDoorWithDeadBolt();
                break;
            case R.id.clEntryDoorWithMultipoint:
                ContentManager.getInstance().setSubCategory(getString(R.string.entry_door_with_multipoint));
                openEntryDoorWithMultipoint();
                break;
        }
    }

    private void openEntryDoorWithMultipoint() {

        // Every opener below sets this same flag to true before its transaction and differs from
        // the others only in the fragment class it creates.
        ContentManager.getInstance().showAddDialogInCasementWindow(true);

        MultiPointEntryDoorFragment fragment = new MultiPointEntryDoorFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The new fragment has not been added yet, so getTag() returns null here; the fragment is
        // added untagged and the back-stack entry is unnamed, so it is left only by Back or an
        // unnamed pop.
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        // commit() schedules the swap to run later, so the new fragment is not yet in place when
        // this method returns.
        transaction.commit();

    }

    private void openEntryDoorWithDeadBolt() {

        ContentManager.getInstance().showAddDialogInCasementWindow(true);

        Fragment fragment = new DeadBoltEntryDoorFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();

    }

    private void openHingedPatioDoor() {

        ContentManager.getInstance().showAddDialogInCasementWindow(true);

        HingedPatioDoorFragment fragment = new HingedPatioDoorFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();

    }

    private void openSlidingPatioDoor() {

        ContentManager.getInstance().showAddDialogInCasementWindow(true);

        SlidingPatioDoorFragment fragment = new SlidingPatioDoorFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();

    }

    private void openHungWindow() {

        ContentManager.getInstance().showAddDialogInCasementWindow(true);

        Fragment fragment = new HungWindowFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();

    }

    private void openCasementWindow() {

        ContentManager.getInstance().showAddDialogInCasementWindow(true);
        Fragment fragment = new CasementWindowFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer, fragment, fragment.getTag());
        transaction.addToBackStack(fragment.getTag());
        transaction.commit();

    }
}
