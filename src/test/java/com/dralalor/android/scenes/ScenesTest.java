/*
 * Checks the scenes screens against the test server. home() signs in and builds a Living Room
 * product with a shade, a blind and a door sensor, and posts any named scenes with the shade at
 * 40. It then opens home and waits for the bridge list. openScenes goes on to the Scenes list
 * through the drawer, and editScene opens one scene's details. Tests act on the screens, then
 * check both what is shown and what the server holds, reading it back with the same GET requests
 * the app makes.
 */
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
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** The scene list (play, delete, switch bridge), adding and editing a scene, its details and triggers. */
public class ScenesTest extends ProductsTestBase {

    /**
     * Ids set by home() so later server queries and scenes can name them.
     */
    protected String product, shade, blind;

    /** Signs in with a product holding a shade and a blind, and the given scenes (each with the shade at 40 %). */
    protected Activity home(String... scenes) throws Exception {
        signIn();
        product = addProduct("Living Room", "Window", "Casement Window");
        shade = addDevice(product, "Shade");
        blind = addDevice(product, "Blind");
        addDevice(product, "Builtin Open/Close Sensor");
        for (String name : scenes) addScene(BRIDGE, name, shade);
        Activity home = launch(HomeActivity.class);
        // Waits until the bridges are loaded, since the scene screens work on the current bridge.
        idleUntil(() -> ContentManager.getInstance().getBridgeLists().size() > 0);
        return home;
    }

    protected String addScene(String bridge, String name, String device) throws Exception {
        // Returns the new scene's id from the server's answer, for trigger and detail calls.
        return post("bridge/api/SceneManagement/add", "{bridgeid:'" + bridge + "',sceneName:'" + name
                + "',shadeArray:[{deviceid:'" + device + "',position:'40',isSelected:true}]}").get("sceneid").getAsString();
    }

    /** The body of the server's answer to a GET the app makes too. */
    protected String get(String path) {
        // A null body makes the request a GET, and its JSON answer is turned into text.
        return call(path, null).toString();
    }

    protected String sceneList() {
        return get("bridge/api/SceneManagement/getlist?bridgeid=" + BRIDGE);
    }

    /** Opens Scenes from the home drawer and waits for the list or its message. */
    protected ScenesActivity openScenes(Activity home) {
        tap(home, R.id.txt_scenes_navigation);
        ScenesActivity scenes = (ScenesActivity) next();
        // The wait ends on either a non-empty list or the message shown when there are no scenes.
        idleUntil(() -> !texts(scenes.findViewById(R.id.rv_scene_list)).isEmpty()
                || !texts(scenes.findViewById(R.id.tvMessageScene)).isEmpty());
        return scenes;
    }

    @Test
    public void listsScenesPlaysAndDeletesOne() throws Exception {
        ScenesActivity a = openScenes(home("Morning", "evening"));
        View list = a.findViewById(R.id.rv_scene_list);
        // Each row lists its name followed by Play, Edit and Delete.
        assertTrue(texts(list), texts(list).contains("evening|Play|Edit|Delete|") && texts(list).contains("Morning|"));

        row(list, "Morning").findViewById(R.id.iv_play_scene).performClick();
        // Playing the scene sets the shade's position at the server to the scene's 40.
        idleUntil(() -> get("bridge/api/DeviceManager/getdevicedetail?deviceid=" + shade + "&bridgeid=" + BRIDGE
                + "&productid=" + product).contains("\"actionvalue1\":\"40\""));

        row(list, "Morning").findViewById(R.id.iv_delete_scene).performClick();
        // alert() gives the confirm dialog's message, and confirm() presses its positive button.
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_to_delete_this_scene), alert());
        confirm();
        idleUntil(() -> "Scene Morning was deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(list).contains("Morning"));
        // The scene is gone both from the screen and from the server.
        assertFalse(sceneList().contains("Morning"));

        // the online check reports offline each second; when the connection is back no offline dialog stays
        for (boolean online : new boolean[]{false, false, true}) {
            ContentManager.getInstance().setmInternetAvailabilityStatusObserver(online);
            settle();
        }
        // Every dialog shown along the way is closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void switchingBridgeListsThatBridgesScenesSorted() throws Exception {
        home("Morning");
        post("bridge/api/bridge/addextrabridge", "{bridgename:'Cabin',bridgemacid:'" + ApiServer.STAND_IN_BRIDGES[1][1]
                + "',setupcode:'" + ApiServer.STAND_IN_BRIDGES[1][2] + "'}");
        // '1002' is the id the app stores for Cabin, as the getBridgeId check below confirms.
        // Cabin's product and shade are created on it directly.
        String cabinProduct = post("bridge/api/productmanagement/addproduct", "{bridgeid:'1002',productname:'Porch',"
                + "productcategoryname:'Window',productsubcategoryname:'Casement Window'}").get("productid").getAsString();
        String cabinShade = post("bridge/api/DeviceManager/adddevice", "{bridgeid:'1002',devicetype:'Shade',devicecategory:'shade',"
                + "productid:'" + cabinProduct + "'}").get("deviceid").getAsString();
        addScene("1002", "Zeta", cabinShade);
        addScene("1002", "alpha", cabinShade);
        Activity home = launch(HomeActivity.class);
        idleUntil(() -> ContentManager.getInstance().getBridgeLists().size() == 2);
        ScenesActivity a = openScenes(home);

        Spinner spinner = a.findViewById(R.id.spinnerBridges);
        // Selects Cabin by its position in the adapter, so the test does not depend on the order
        // of bridges.
        spinner.setSelection(((android.widget.ArrayAdapter<String>) spinner.getAdapter()).getPosition("Cabin"));
        View list = a.findViewById(R.id.rv_scene_list);
        // The list is sorted without regard to case. alpha comes before Zeta, whereas plain String
        // order would put Zeta first because Z sorts before a.
        idleUntil(() -> texts(list).startsWith("alpha|"));
        assertTrue(texts(list), texts(list).contains("Zeta|") && !texts(list).contains("Morning"));
        assertEquals("1002", SharedPreferenceUtils.getBridgeId(context));

        // the first bridge goes offline: picking it lists none of Cabin's scenes under its name
        server.setBridgeOnline(ApiServer.STAND_IN_BRIDGES[0][1], false);
        // Waits for the offline push to reach the app.
        idleUntil(() -> deliverPushes() > 0);
        // With two bridges, 1 minus the selected position flips between 0 and 1, which picks the
        // first bridge again.
        spinner.setSelection(1 - spinner.getSelectedItemPosition());
        idleUntil(() -> context.getString(R.string.toast_msg_bridge_offline).equals(ShadowToast.getTextOfLatestToast()));
        // Picking the offline bridge does not leave Cabin's scenes listed under its name.
        assertFalse(texts(list), texts(list).contains("alpha|"));
    }

    @Test
    public void addsASceneFromTheNameDialogAndPickedShades() throws Exception {
        ScenesActivity a = openScenes(home());
        // The bars texts adds are removed so the message can be compared with the plain string.
        assertEquals(context.getString(R.string.txt_no_scene_created), texts(a.findViewById(R.id.tvMessageScene)).replace("|", ""));
        tap(a, R.id.ivAdd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etProductName);
        // The name dialog offers a numbered default.
        assertEquals("Scene 1", name.getText().toString());
        name.setText("Bedtime");
        dialog.findViewById(R.id.tvSubmit).performClick();
        ScenesAddActivity add = (ScenesAddActivity) next();
        View shades = add.findViewById(R.id.rv_select_shade);
        // Save stays hidden until a shade is picked.
        assertEquals(View.GONE, add.findViewById(R.id.tvSave).getVisibility());
        View row = row(shades, "Blind 1");
        // Picking Blind 1 and giving it 70 makes Save appear; the wait below covers this.
        row.findViewById(R.id.rb_shade).performClick();
        ((EditText) row.findViewById(R.id.et_shade_position)).setText("70");
        idleUntil(() -> add.findViewById(R.id.tvSave).getVisibility() == View.VISIBLE);
        tap(add, R.id.tvSave);

        idleUntil(() -> texts(add.findViewById(R.id.rv_scene_details_shades)).contains("Blind 1"));
        assertTrue(texts(add.findViewById(R.id.rv_scene_details_shades)), texts(add.findViewById(R.id.rv_scene_details_shades)).contains("70"));
        // The server holds Bedtime with the blind at 70 and without the unpicked Shade 1.
        assertTrue(sceneList(), sceneList().contains("\"scenename\":\"Bedtime\"") && sceneList().contains("\"position\":\"70\"")
                && !sceneList().contains("Shade 1"));
    }

    /** Opens the scene's edit screen from the list and waits for its details. */
    protected ScenesAddActivity editScene(ScenesActivity a, String scene) {
        row(a.findViewById(R.id.rv_scene_list), scene).findViewById(R.id.iv_edit_scene).performClick();
        ScenesAddActivity edit = (ScenesAddActivity) next();
        // The details come from the server, so the wait is for the shade rows to fill.
        idleUntil(() -> !texts(edit.findViewById(R.id.rv_scene_details_shades)).isEmpty());
        return edit;
    }

    @Test
    public void editsASceneFromItsDetails() throws Exception {
        ScenesAddActivity edit = editScene(openScenes(home("Morning")), "Morning");
        assertEquals("Morning", ((android.widget.TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Shade 1|40%|", texts(edit.findViewById(R.id.rv_scene_details_shades)));

        tap(edit, R.id.tv_edit_scene_shades);
        View shades = edit.findViewById(R.id.rv_select_shade);
        // The shade already in the scene comes up selected.
        assertTrue(((android.widget.RadioButton) row(shades, "Shade 1").findViewById(R.id.rb_shade)).isChecked());
        row(shades, "Blind 1").findViewById(R.id.rb_shade).performClick();
        ((EditText) row(shades, "Blind 1").findViewById(R.id.et_shade_position)).setText("20");
        tap(edit, R.id.tvSave);
        // After saving, the details list the added blind at its new position.
        idleUntil(() -> texts(edit.findViewById(R.id.rv_scene_details_shades)).contains("Blind 1|20%"));
        assertTrue(sceneList(), sceneList().contains("Blind 1") && sceneList().contains("\"position\":\"20\""));
    }

    /** Saves the open trigger screen with the toolbar's save button and waits for the scene details to list the trigger. */
    protected void saveTrigger(ScenesAddActivity edit, String shown) {
        tap(edit, R.id.tvSave);
        // Saving returns to the scene details, so the wait is for the trigger to be listed there.
        idleUntil(() -> texts(edit.findViewById(R.id.rv_scene_details_triggers)).contains(shown));
    }

    @Test
    public void addsScheduleAndEventTriggersToAScene() throws Exception {
        ScenesAddActivity edit = editScene(openScenes(home("Morning")), "Morning");
        tap(edit, R.id.tv_add_scene_trigger);
        settle();
        // The trigger form offers a numbered default name.
        assertEquals("Trigger 1", ((EditText) edit.findViewById(R.id.et_trigger_name)).getText().toString());
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_monday)).setChecked(true);
        saveTrigger(edit, "Trigger 1");

        tap(edit, R.id.tv_add_scene_trigger);
        settle();
        ((Spinner) edit.findViewById(R.id.spinner_type)).setSelection(1);
        settle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.clt_event_based).getVisibility());
        ((Spinner) edit.findViewById(R.id.spinner_state)).setSelection(1);
        settle();
        saveTrigger(edit, "Trigger 2");
        String triggers = texts(edit.findViewById(R.id.rv_scene_details_triggers));
        // A schedule trigger shows its day abbreviations, a line break and its play time. An event
        // trigger names the sensor and its state.
        assertTrue(triggers, triggers.contains("Mo \nPlays at ") && triggers.contains("Trigger 2|Plays when Builtin Open/Close Sensor 1 is Closed"));
    }

    @Test
    public void loadsEditsAndDeletesASceneTrigger() throws Exception {
        Activity home = home();
        String scene = addScene(BRIDGE, "Morning", shade);
        // Posted directly with schedule ['0'], which the screen shows as Monday.
        post("bridge/api/SceneManagement/addtrigger", "{bridgeid:'" + BRIDGE + "',sceneid:'" + scene
                + "',triggername:'Wake',triggertype:'Schedule',playtime:'07:00 AM',schedule:['0']}");
        ScenesAddActivity edit = editScene(openScenes(home), "Morning");
        View triggers = edit.findViewById(R.id.rv_scene_details_triggers);
        row(triggers, "Wake").findViewById(R.id.tvEdit_notification_trigger_scene).performClick();
        idleUntil(() -> ((android.widget.CheckBox) edit.findViewById(R.id.cb_monday)).isChecked());
        // texts adds a bar after the time, which is removed before comparing.
        assertEquals("07:00 AM", texts(edit.findViewById(R.id.txt_time_schedule_based)).replace("|", ""));
        ((android.widget.CheckBox) edit.findViewById(R.id.cb_friday)).setChecked(true);
        saveTrigger(edit, "Mo Fr");
        String detail = get("bridge/api/SceneManagement/getdetail?sceneid=" + scene + "&bridgeid=" + BRIDGE);
        // Adding Friday stores ["0","4"]: days are numbered from Monday as 0, so Friday is 4, and
        // the row shows Mo Fr.
        assertTrue(detail, detail.contains("\"schedule\":[\"0\",\"4\"]"));

        row(edit.findViewById(R.id.rv_scene_details_triggers), "Wake").findViewById(R.id.tvEdit_notification_trigger_scene).performClick();
        // Reopening the trigger shows the delete button that is checked for below.
        idleUntil(() -> edit.findViewById(R.id.btn_delete_trigger_scene).getVisibility() == View.VISIBLE);
        tap(edit, R.id.btn_delete_trigger_scene);
        assertEquals(context.getString(R.string.txt_alert_are_you_sure_you_want_to_remove_this_trigger), alert());
        confirm();
        idleUntil(() -> !texts(edit.findViewById(R.id.rv_scene_details_shades)).isEmpty());
        // After the deletion the trigger is gone from both the details and the server.
        assertFalse(texts(edit.findViewById(R.id.rv_scene_details_triggers)).contains("Wake"));
        assertFalse(get("bridge/api/SceneManagement/getdetail?sceneid=" + scene + "&bridgeid=" + BRIDGE).contains("Wake"));
    }

    @Test
    public void sceneNameRulesAndServerErrorsAreShown() throws Exception {
        ScenesActivity a = openScenes(home("Morning"));
        tap(a, R.id.ivAdd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etProductName);
        View submit = dialog.findViewById(R.id.tvSubmit);
        name.setText("M");
        // One character is too short, so submit stays disabled.
        assertFalse(submit.isEnabled());
        name.setText("x".repeat(45));
        // The field accepts at most 41 characters, so the 45 typed become 41, and 41 is still too
        // long to submit.
        assertEquals(41, name.length());
        assertFalse(submit.isEnabled());
        name.setText("Morning");
        assertTrue(submit.isEnabled());
        submit.performClick();
        ScenesAddActivity add = (ScenesAddActivity) next();
        row(add.findViewById(R.id.rv_select_shade), "Shade 1").findViewById(R.id.rb_shade).performClick();
        tap(add, R.id.tvSave);
        // The server refuses a second scene named Morning, and its message is shown as a toast.
        idleUntil(() -> "A scene named Morning already exists".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays on shade selection so the user can try again.
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_select_shade).getVisibility());
    }

    @Test
    public void playOnAnOfflineBridgeToastsAndAnExpiredSessionLogsOut() throws Exception {
        ScenesActivity a = openScenes(home("Morning"));
        View list = a.findViewById(R.id.rv_scene_list);
        server.setBridgeOnline(MAC, false);
        row(list, "Morning").findViewById(R.id.iv_play_scene).performClick();
        // Playing on an offline bridge toasts that the bridge is offline.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" is offline"));

        // Both tokens are renewed with no push to deliver them, so the next play is refused and
        // signs the user out.
        server.renewTokens(USER, true);
        row(list, "Morning").findViewById(R.id.iv_play_scene).performClick();
        assertEquals(InitialViewActivity.class, next().getClass());
        assertFalse(SharedPreferenceUtils.getIsLoggedIn(context));
    }
}
