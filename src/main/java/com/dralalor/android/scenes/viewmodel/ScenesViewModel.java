/*
 * Turns scene-screen arguments into request objects and hands each one to a repository built for
 * that single call, returning that repository's LiveData. No state is kept between calls. Each
 * method builds a new repository from isEnvTest and tokenHeader, and the posting calls pass both
 * again to the call itself. List and detail take a ready relative URL instead of a request object.
 */
package com.dralalor.android.scenes.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dralalor.android.scenes.model.Shade;
import com.dralalor.android.scenes.model.addscene.AddSceneRepository;
import com.dralalor.android.scenes.model.addscene.AddSceneRequest;
import com.dralalor.android.scenes.model.addscene.AddSceneResponse;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneRepository;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneRequest;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneResponse;
import com.dralalor.android.scenes.model.getsceneList.SceneListRepository;
import com.dralalor.android.scenes.model.getsceneList.SceneListResponse;
import com.dralalor.android.scenes.model.playscene.PlaySceneRepository;
import com.dralalor.android.scenes.model.playscene.PlaySceneRequest;
import com.dralalor.android.scenes.model.playscene.PlaySceneResponse;
import com.dralalor.android.scenes.model.scenedetails.SceneDetailRepository;
import com.dralalor.android.scenes.model.scenedetails.SceneDetailsResponse;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneRepository;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneRequest;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneResponse;

import java.util.List;

/**
 * Scenes of a bridge: list, play, delete, and add, update and fetch one with its shades.
 */
public class ScenesViewModel extends AndroidViewModel {

    /**
     * The application is only passed up to AndroidViewModel; no method here reads it.
     */
    public ScenesViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * url is the full relative path, bridge/api/SceneManagement/getlist?bridgeid=.
     */
    public LiveData<SceneListResponse> getSceneList(String url, boolean isEnvTest, String tokenHeader) {
        // The token reaches only the repository constructor, while isEnvTest is passed both to the
        // constructor and to the call. A fresh repository per call means two list requests never
        // share a LiveData.
        return new SceneListRepository(isEnvTest, tokenHeader).callGetSceneList(url, isEnvTest);
    }

    /**
     * Both ids are set on the request as given, with no check here.
     */
    public LiveData<PlaySceneResponse> playSceneResponseLiveData(String bridgeId, String sceneId, boolean isEnvTest, String tokenHeader) {
        PlaySceneRequest request = new PlaySceneRequest();
        request.setBridgeid(bridgeId);
        request.setSceneid(sceneId);
        // The same isEnvTest and tokenHeader go to the constructor and again to callPlayScene.
        return new PlaySceneRepository(isEnvTest, tokenHeader).callPlayScene(request, isEnvTest, tokenHeader);
    }

    /**
     * Same shape as play: the bridge and scene ids identify the scene, and the values are not
     * checked here.
     */
    public LiveData<DeleteSceneResponse> deleteSceneResponseLiveData(String bridgeId, String sceneId, boolean isEnvTest, String tokenHeader) {
        DeleteSceneRequest request = new DeleteSceneRequest();
        request.setBridgeid(bridgeId);
        request.setSceneid(sceneId);
        return new DeleteSceneRepository(isEnvTest, tokenHeader).callDeleteScene(request, isEnvTest, tokenHeader);
    }

    /**
     * No scene id is set, since the scene does not exist yet. The caller's shade list goes into
     * the request as passed, and this method neither builds nor checks it.
     */
    public LiveData<AddSceneResponse> addScene(String bridgeId, String sceneName, List<Shade> shades, boolean isEnvTest, String tokenHeader) {
        AddSceneRequest request = new AddSceneRequest();
        request.setBridgeid(bridgeId);
        request.setSceneName(sceneName);
        request.setShadeList(shades);
        return new AddSceneRepository(isEnvTest, tokenHeader).callAddScene(request, isEnvTest, tokenHeader);
    }

    /**
     * Differs from addScene only by also setting sceneId, which names the scene to change.
     */
    public LiveData<UpdateSceneResponse> updateScene(String bridgeId, String sceneId, String sceneName, List<Shade> shades, boolean isEnvTest, String tokenHeader) {
        UpdateSceneRequest request = new UpdateSceneRequest();
        request.setBridgeid(bridgeId);
        request.setSceneid(sceneId);
        request.setSceneName(sceneName);
        request.setShadeList(shades);
        // As with add, the token and environment flag go both to the repository and to the call.
        return new UpdateSceneRepository(isEnvTest, tokenHeader).callUpdateScene(request, isEnvTest, tokenHeader);
    }

    /**
     * url is the full relative path, bridge/api/SceneManagement/getdetail?sceneid=&bridgeid=.
     */
    public LiveData<SceneDetailsResponse> getSceneDetail(String url, boolean isEnvTest, String tokenHeader) {
        // Like the list call, the token goes only to the repository constructor, and
        // getSceneDetailApi receives the URL and isEnvTest.
        return new SceneDetailRepository(isEnvTest, tokenHeader).getSceneDetailApi(url, isEnvTest);
    }
}
