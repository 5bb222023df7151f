package com.dralalor.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductsTestBase;
import com.dralalor.android.home.ui.HomeActivity;
import com.dralalor.android.scenes.ui.ScenesActivity;
import com.dralalor.android.scenes.ui.ScenesAddActivity;
import com.dralalor.android.utils.ContentManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: the scene list (play, delete, switch bridge), adding and editing a scene, its details and triggers. */
public class ScenesTest extends ProductsTestBase {

    protected String product, shade, blind;

    /** Signs in with a product holding a shade and a blind, and the given scenes (each with the shade at 40 %). */
    protected Activity home(String... scenes) throws Exception {
        signIn();
        product = addProduct("Living Room", "Window", "Casement Window");
        shade = addDevice(product, "Shade");
        blind = addDevice(product, "Blind");
        for (String name : scenes) addScene(BRIDGE, name, shade);
        Activity home = launch(HomeActivity.class);
        idleUntil(() -> ContentManager.getInstance().getBridgeLists().size() > 0);
        return home;
    }

    protected String addScene(String bridge, String name, String device) throws Exception {
        return post("bridge/api/SceneManagement/add", "{bridgeid:'" + bridge + "',sceneName:'" + name
                + "',shadeArray:[{deviceid:'" + device + "',position:'40',isSelected:true}]}").get("sceneid").getAsString();
    }

    protected JsonObject get(String path) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.getBaseUrl() + path)
                .header("Authorization", "Bearer " + com.dralalor.android.utils.SharedPreferenceUtils.getToken(context)).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            return com.google.gson.JsonParser.parseString(body.startsWith("[") ? "{data:" + body + "}" : body).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    protected String sceneList() {
        return get("bridge/api/SceneManagement/getlist?bridgeid=" + BRIDGE).toString();
    }

    /** Opens Scenes from the home drawer and waits for the list or its message. */
    protected ScenesActivity openScenes(Activity home) {
        tap(home, R.id.txt_scenes_navigation);
        ScenesActivity scenes = (ScenesActivity) next();
        idleUntil(() -> !texts(scenes.findViewById(R.id.rv_scene_list)).isEmpty()
                || !texts(scenes.findViewById(R.id.tvMessageScene)).isEmpty());
        return scenes;
    }

    @Test
    public void listsScenesSortedPlaysAndDeletesOne() throws Exception {
        ScenesActivity a = openScenes(home("Morning", "evening"));
        View list = a.findViewById(R.id.rv_scene_list);
        assertTrue(texts(list), texts(list).contains("evening|Play|Edit|Delete|") && texts(list).contains("Morning|"));

        row(list, "Morning").findViewById(R.id.iv_play_scene).performClick();
        idleUntil(() -> get("bridge/api/DeviceManager/getdevicedetail?deviceid=" + shade + "&bridgeid=" + BRIDGE
                + "&productid=" + product).get("actionvalue1").getAsString().equals("40"));

        row(list, "Morning").findViewById(R.id.iv_delete_scene).performClick();
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_to_delete_this_scene), message());
        confirm();
        idleUntil(() -> "Scene Morning was deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(list).contains("Morning"));
        assertFalse(sceneList().contains("Morning"));
    }

    protected static String message() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
