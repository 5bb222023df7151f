/*
 * Fetches one saved scene from the server and shows its shades and notification triggers in two
 * lists. onCreateView reads the edit flag, hides the save button, sets the title and starts the
 * getdetail request. On 200, setSceneDetails writes the fetched name and shades into the Scene
 * instance that ContentManager holds and fills both adapters. A trigger row and the add link both
 * go through loadNotificationTrigger, which swaps this fragment out of the host's container. A 401
 * clears the session and restarts at InitialViewActivity.
 */
package com.dralalor.android.scenes.scenedetails;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.scenes.adapter.SceneDetailsNotificationTriggerRecyclerViewAdapter;
import com.dralalor.android.scenes.adapter.SceneDetailsRecyclerViewAdapter;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.SceneTrigger;
import com.dralalor.android.scenes.model.scenedetails.SceneDetailsResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.SceneNotificationTriggerFragment;
import com.dralalor.android.scenes.ui.ScenesAddActivity;
import com.dralalor.android.scenes.viewmodel.ScenesViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the saved scene held in ContentManager's mAddedNewScene, shown in ScenesAddActivity's
 * llContainer_add_scene. It fetches the scene (getdetail) and lists its shades and notification
 * triggers; a trigger is added or edited in SceneNotificationTriggerFragment, and Edit takes the
 * scene back to the host's shade selection.
 */
public class SceneDetailsFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    /**
     * Decides what the shade adapter is told, taken from the fragment arguments in onCreateView.
     */
    public boolean mIsEdit = false;
    public RecyclerView rvShades, rvTriggers;
    /**
     * Starts as an empty list so that a new trigger is numbered 1 if the fetch never succeeds.
     */
    public List<SceneTrigger> mTriggers = new ArrayList<>();

    public SceneDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scene_details, container, false);
        // After a trigger change the scene is a saved one, shown as in edit mode.
        mIsEdit = getArguments().getBoolean(getString(R.string.txt_key_is_scene_edit), getArguments().getBoolean(getString(R.string.txt_key_is_from_trigger_change)));
        // The host shows its save button only for true, so false hides it while the details are
        // shown.
        ContentManager.getInstance().hideSaveButton(false);
        // The cached name is a placeholder until setSceneDetails replaces it with the fetched one.
        ContentManager.getInstance().setProductAppTitle(ContentManager.getInstance().getmAddedNewScene().getScenename());

        rvShades = rootView.findViewById(R.id.rv_scene_details_shades);
        rvTriggers = rootView.findViewById(R.id.rv_scene_details_triggers);
        rvShades.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTriggers.setLayoutManager(new LinearLayoutManager(getActivity()));
        TextView tvEditShades = rootView.findViewById(R.id.tv_edit_scene_shades);
        TextView tvAddTrigger = rootView.findViewById(R.id.tv_add_scene_trigger);
        tvEditShades.setOnClickListener(this);
        tvAddTrigger.setOnClickListener(this);

        // The fetch runs on each view creation, so coming back from the trigger screen through a
        // new instance reloads the current triggers.
        apiCallToGetSceneDetails();
        return rootView;
    }

    /**
     * Offline, it toasts and returns before any dialog is shown, and both lists stay without
     * adapters.
     */
    private void apiCallToGetSceneDetails() {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        // The observer dismisses this dialog before anything else, so a null or failed response
        // still closes it.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        // With scene id 12 and bridge id b1 this gives
        // bridge/api/SceneManagement/getdetail?sceneid=12&bridgeid=b1.
        String url = "bridge/api/SceneManagement/getdetail?sceneid=" + ContentManager.getInstance().getmAddedNewScene().getSceneid()
                + "&bridgeid=" + SharedPreferenceUtils.getBridgeId(getActivity());
        ScenesViewModel scenesViewModel = ViewModelProviders.of(this).get(ScenesViewModel.class);
        scenesViewModel.getSceneDetail(url, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<SceneDetailsResponse>() {
            @Override
            public void onChanged(SceneDetailsResponse response) {
                dialog.dismiss();
                // A null response is ignored without a message.
                if (response == null) {
                    return;
                }
                switch (response.getStatusCode()) {
                    case 200:
                        setSceneDetails(response);
                        break;
                    case 401:
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                        // Clears the login flag and every stored preference before leaving.
                        // NEW_TASK plus CLEAR_TASK then drops every screen of the old session, and
                        // finishing the host keeps it from being resumed.
                        SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                        SharedPreferenceUtils.clearAllPreference(getActivity());
                        Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    default:
                        // Any other status only toasts a non-empty server message; the lists stay
                        // empty.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Utils.showToast(getActivity(), response.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * The fetched name and shades become the scene's, so a later edit starts from them.
     */
    private void setSceneDetails(SceneDetailsResponse response) {
        // This is the same Scene object the host reads, not a copy. So showShadeSelection later
        // preselects these shades at their positions, and saveScene sends them.
        Scene scene = ContentManager.getInstance().getmAddedNewScene();
        scene.setScenename(response.getScenename());
        scene.setShades(response.getShades());
        ContentManager.getInstance().setProductAppTitle(response.getScenename());

        rvShades.setAdapter(new SceneDetailsRecyclerViewAdapter(getActivity(), response.getShades(), mIsEdit));
        // Keeps the fetched list, whose size numbers the next new trigger.
        mTriggers = response.getTriggers();
        SceneDetailsNotificationTriggerRecyclerViewAdapter triggerAdapter = new SceneDetailsNotificationTriggerRecyclerViewAdapter(getActivity(), mTriggers);
        // Tapping a row opens that trigger's id in edit mode.
        triggerAdapter.setOnEditClickListener(new SceneDetailsNotificationTriggerRecyclerViewAdapter.EditClickListener() {
            @Override
            public void onClicked(SceneTrigger sceneTrigger) {
                loadNotificationTrigger(sceneTrigger.getTriggerid(), true);
            }
        });
        // Both adapters are built anew on each successful fetch.
        rvTriggers.setAdapter(triggerAdapter);
    }

    /**
     * Opens the trigger screen for the scene, to add a trigger or to edit the given one. A new
     * trigger is named after the next number.
     */
    private void loadNotificationTrigger(String triggerId, boolean isEdit) {
        // A save request left over from an earlier trigger screen must not save this one.
        ContentManager.getInstance().saveButtonObserver(false);
        SceneNotificationTriggerFragment fragment = new SceneNotificationTriggerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.txt_key_scene_bridge_id), SharedPreferenceUtils.getBridgeId(getActivity()));
        bundle.putString(getString(R.string.txt_key_scene_id), ContentManager.getInstance().getmAddedNewScene().getSceneid());
        // Adding passes an empty id with false, and editing passes the row's id with true.
        bundle.putString(getString(R.string.txt_key_scene_notification_trigger_id), triggerId);
        bundle.putBoolean(getString(R.string.txt_key_is_scene_notification_edit), isEdit);
        // One past the current count: with 3 fetched triggers, a new one is offered the number
        // "4", passed as a string.
        bundle.putString(getString(R.string.txt_scene_notification_trigge_default_number), String.valueOf(mTriggers.size() + 1));
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces this fragment in the host's container without a back-stack entry, so the host's
        // onBackPressed returns here through loadSceneDetails.
        transaction.replace(R.id.llContainer_add_scene, fragment, null);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_scene_shades:
                ((ScenesAddActivity) getActivity()).showShadeSelection();
                break;
            case R.id.tv_add_scene_trigger:
                loadNotificationTrigger("", false);
                break;
            default:
                break;
        }
    }
}
