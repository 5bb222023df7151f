package com.dralalor.android.scenes.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.DralalorBaseActivity;
import com.dralalor.android.R;
import com.dralalor.android.scenes.adapter.SelectSceneRecyclerViewAdapter;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.Shade;
import com.dralalor.android.scenes.model.addscene.AddSceneResponse;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneResponse;
import com.dralalor.android.scenes.scenedetails.SceneDetailsFragment;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.SceneNotificationTriggerFragment;
import com.dralalor.android.scenes.viewmodel.ScenesViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds or edits a scene. The shade list (SelectSceneRecyclerViewAdapter) picks the shades and
 * blinds of the current bridge and their positions, and the toolbar's save button sends AddScene,
 * or UpdateScene in edit mode. A saved scene is shown by SceneDetailsFragment in
 * llContainer_add_scene, where its notification triggers are added and edited; while
 * SceneNotificationTriggerFragment is shown, save is handed to it through ContentManager.
 */
public class ScenesAddActivity extends DralalorBaseActivity implements View.OnClickListener {

    public AppCompatTextView tvTitle, tvSave;
    public LinearLayout llSelectShade, llContainer;
    public RecyclerView rvSelectShade;
    public ScenesViewModel scenesViewModel;
    /**
     * True while the scene exists on the server: opened from the scene list, or once added.
     */
    public boolean mIsEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenes_add);
        scenesViewModel = ViewModelProviders.of(this).get(ScenesViewModel.class);
        tvTitle = findViewById(R.id.tvTitle);
        tvSave = findViewById(R.id.tvSave);
        llSelectShade = findViewById(R.id.ll_select_shade);
        llContainer = findViewById(R.id.llContainer_add_scene);
        rvSelectShade = findViewById(R.id.rv_select_shade);
        rvSelectShade.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ivBack).setOnClickListener(this);
        tvSave.setOnClickListener(this);

        ContentManager.getInstance().getProductAppTitle().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            }
        });
        // true shows the save button
        ContentManager.getInstance().hidesaveButtonObserver().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                tvSave.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        mIsEdit = getIntent().getBooleanExtra(getString(R.string.txt_key_scene_is_edit), false);
        Scene scene = new Scene();
        if (mIsEdit) {
            // A copy, so that picking shades does not change the cached scene list before a save.
            Scene listScene = ContentManager.getInstance().getmAddedNewScene();
            scene.setSceneid(listScene.getSceneid());
            scene.setScenename(listScene.getScenename());
            scene.setShades(listScene.getShades());
            ContentManager.getInstance().setmAddedNewScene(scene);
            loadSceneDetails();
        } else {
            scene.setScenename(getIntent().getStringExtra(getString(R.string.txt_key_scene_name)));
            ContentManager.getInstance().setmAddedNewScene(scene);
            showShadeSelection();
        }
    }

    /**
     * Lists every shade and blind of the cached products; those already in the scene start
     * selected at their positions. The save button shows while at least one shade is selected.
     */
    public void showShadeSelection() {
        Scene scene = ContentManager.getInstance().getmAddedNewScene();
        List<Shade> shadeList = ScenesActivity.getShadeList();
        boolean anySelected = false;
        for (Shade shade : shadeList) {
            if (scene.getShades() != null) {
                for (Shade sceneShade : scene.getShades()) {
                    if (shade.getDeviceid().equals(sceneShade.getDeviceid())) {
                        shade.setSelected(true);
                        shade.setPosition(sceneShade.getPosition());
                        anySelected = true;
                    }
                }
            }
        }
        scene.setShades(shadeList);
        ContentManager.getInstance().setProductAppTitle(scene.getScenename());

        SelectSceneRecyclerViewAdapter adapter = new SelectSceneRecyclerViewAdapter(this, shadeList);
        adapter.setOnClickListener(new SelectSceneRecyclerViewAdapter.SelectShadeClickListener() {
            @Override
            public void onClicked(boolean isClicked) {
                ContentManager.getInstance().hideSaveButton(isClicked);
            }
        });
        adapter.setOnSeekBarStopped(new SelectSceneRecyclerViewAdapter.SelectShadeSeekListener() {
            @Override
            public void onSeekStop(int seekBarValue, int position) {
                ContentManager.getInstance().hideSaveButton(true);
            }
        });
        rvSelectShade.setAdapter(adapter);
        llContainer.setVisibility(View.GONE);
        llSelectShade.setVisibility(View.VISIBLE);
        ContentManager.getInstance().hideSaveButton(anySelected);
    }

    /**
     * Shows the saved scene in SceneDetailsFragment.
     */
    public void loadSceneDetails() {
        llSelectShade.setVisibility(View.GONE);
        llContainer.setVisibility(View.VISIBLE);
        SceneDetailsFragment sceneDetailsFragment = new SceneDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(getString(R.string.txt_key_is_scene_edit), mIsEdit);
        sceneDetailsFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.llContainer_add_scene, sceneDetailsFragment, null);
        transaction.commit();
    }

    /**
     * Sends the selected shades as the scene: AddScene for a new scene, UpdateScene once it exists.
     */
    private void saveScene() {
        if (!Utils.isOnline(this)) {
            Utils.showToast(this, getString(R.string.toast_no_internet_access));
            return;
        }
        Scene scene = ContentManager.getInstance().getmAddedNewScene();
        List<Shade> selectedShades = new ArrayList<>();
        for (Shade shade : scene.getShades()) {
            if (shade.isSelected()) {
                selectedShades.add(shade);
            }
        }
        final Dialog dialog = Utils.showLoadingDialog(this);
        dialog.show();
        String bridgeId = SharedPreferenceUtils.getBridgeId(this);
        String token = "Bearer " + SharedPreferenceUtils.getToken(this);

        if (mIsEdit) {
            scenesViewModel.updateScene(bridgeId, scene.getSceneid(), scene.getScenename(), selectedShades, false, token).observe(this, new Observer<UpdateSceneResponse>() {
                @Override
                public void onChanged(UpdateSceneResponse response) {
                    dialog.dismiss();
                    if (response != null) {
                        onSceneSaved(response.getStatusCode(), response.getMessage());
                    }
                }
            });
        } else {
            scenesViewModel.addScene(bridgeId, scene.getScenename(), selectedShades, false, token).observe(this, new Observer<AddSceneResponse>() {
                @Override
                public void onChanged(AddSceneResponse response) {
                    dialog.dismiss();
                    if (response != null) {
                        if (response.getStatusCode() == 200) {
                            scene.setSceneid(response.getSceneid());
                            mIsEdit = true;
                        }
                        onSceneSaved(response.getStatusCode(), response.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 200 marks the scene list for reloading and shows the scene's details. 401 ends the session;
     * other codes toast the message.
     */
    private void onSceneSaved(int statusCode, String message) {
        switch (statusCode) {
            case 200:
                ContentManager.getInstance().setRelodSceneListStatus(true);
                loadSceneDetails();
                break;
            case 401:
                if (!TextUtils.isEmpty(message)) {
                    Utils.showToast(this, message);
                }
                SharedPreferenceUtils.setIsLoggedIn(this, false, "");
                SharedPreferenceUtils.clearAllPreference(this);
                Intent intent = new Intent(this, InitialViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    Utils.showToast(this, message);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvSave:
                if (llSelectShade.getVisibility() == View.VISIBLE) {
                    saveScene();
                } else {
                    // The trigger screen saves itself when told through ContentManager.
                    ContentManager.getInstance().saveButtonObserver(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * From a trigger: asks to save pending changes, else back to the scene details. From the shade
     * list of a saved scene: back to its details. Otherwise back to the scene list.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.llContainer_add_scene);
        if (currentFragment instanceof SceneNotificationTriggerFragment) {
            if (ContentManager.getInstance().getmChangedSceneNotificationTriggerDetails().equals(ContentManager.getInstance().getmApiSceneNotificationTriggerDetails())) {
                loadSceneDetails();
            } else {
                ((SceneNotificationTriggerFragment) currentFragment).showConfirmSaveAlertDialog();
            }
        } else if (llSelectShade.getVisibility() == View.VISIBLE && mIsEdit) {
            loadSceneDetails();
        } else {
            // The scenes screen below shows this title too.
            ContentManager.getInstance().setProductAppTitle(getString(R.string.txt_nav_menu_item_scenes));
            super.onBackPressed();
        }
    }
}
