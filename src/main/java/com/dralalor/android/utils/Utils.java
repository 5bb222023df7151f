package com.dralalor.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dralalor.android.R;
import com.dralalor.android.fcm.DeviceUnpairResponse;
import com.dralalor.android.fcm.ManualPairResponse;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.Shade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers shared by the screens: connectivity, toasts and dialogs, the phone id, default names,
 * dates and times, and the local updates of the lists ContentManager caches.
 */
public class Utils {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A spinner on a transparent, non-cancelable dialog; the caller shows and dismisses it.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * The dialog shown while the connection is lost; the caller shows it and dismisses it when online.
     */
    public static AlertDialog showInternetOfflineDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(context.getString(R.string.txt_alert_tittle_dralalor));
        builder.setMessage(context.getString(R.string.toast_no_internet_access));
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Shows the help text kept under the string resource named by the key.
     */
    public static void showInfoDialog(Activity activity, String key) {
        int textId = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builder.setTitle(activity.getString(R.string.txt_alert_tittle_dralalor));
        builder.setMessage(activity.getString(textId));
        builder.setPositiveButton(activity.getString(R.string.txt_alert_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The phone's id, sent as phonemacid. A device without ANDROID_ID gets a random id kept in its own
     * preferences, so that logout (which clears the app's preferences) keeps it.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            SharedPreferences preferences = context.getSharedPreferences("dralalor_device", Context.MODE_PRIVATE);
            deviceId = preferences.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * Remembers the bridge in view as the one the next screen starts on.
     */
    public static void setCurrentBridgeIdAsPrimaryBridgeId(Context context) {
        SharedPreferenceUtils.setPrimaryBridgeId(context, SharedPreferenceUtils.getBridgeId(context));
    }

    /**
     * The number for the next default name "prefix N": one more than the highest N in use. A null
     * prefix takes the number ending any name.
     */
    private static int getNextDefaultNumber(List<String> names, String prefix) {
        int highest = 0;
        for (String name : names) {
            if (name == null) {
                continue;
            }
            String number;
            if (prefix == null) {
                number = name.substring(name.lastIndexOf(' ') + 1);
            } else if (name.startsWith(prefix)) {
                number = name.substring(prefix.length());
            } else {
                continue;
            }
            if (isInteger(number)) {
                highest = Math.max(highest, Integer.parseInt(number));
            }
        }
        return highest + 1;
    }

    public static int getHighestDefaultNumberOfProduct(String subCategory) {
        List<String> names = new ArrayList<>();
        for (Datum datum : ContentManager.getInstance().getProductList()) {
            names.add(datum.getProductname());
        }
        return getNextDefaultNumber(names, subCategory + " ");
    }

    public static int getHighestDefaultNumberOfBridge() {
        List<String> names = new ArrayList<>();
        for (BridgeList bridge : ContentManager.getInstance().getBridgeLists()) {
            names.add(bridge.getBridgename());
        }
        return getNextDefaultNumber(names, "Bridge ");
    }

    public static int getHighestDefaultNumberOfScene() {
        List<String> names = new ArrayList<>();
        for (Scene scene : ContentManager.getInstance().getmSceneList()) {
            names.add(scene.getScenename());
        }
        return getNextDefaultNumber(names, null);
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Now, with the minutes rounded down to five, as "hh:mm AM".
     */
    public static String getCurrentTimeinfiveMinInterval() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE) % 5);
        return new SimpleDateFormat("hh:mm a", Locale.US).format(calendar.getTime());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * The server's "yyyy-MM-dd'T'HH:mm:ss" time as "MM/dd/yyyy hh:mm a"; other text is shown as it came.
     */
    public static String getTime(String lastActivity) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(lastActivity));
        } catch (ParseException e) {
            return lastActivity;
        }
    }

    private static Datum findProduct(String productId) {
        for (Datum datum : ContentManager.getInstance().getProductList()) {
            if (productId != null && productId.equals(datum.getProductid())) {
                return datum;
            }
        }
        return null;
    }

    private static Devices findDevice(String productId, String deviceId) {
        Datum datum = findProduct(productId);
        if (datum != null) {
            for (Devices devices : datum.getDevices()) {
                if (deviceId != null && deviceId.equals(devices.getDeviceid())) {
                    return devices;
                }
            }
        }
        return null;
    }

    /**
     * Adds a product just created, with no devices yet, to the cached product list.
     */
    public static void addProduct(String productId, String name, String category, String subCategory) {
        if (findProduct(productId) != null) {
            return;
        }
        Datum datum = new Datum();
        datum.setProductid(productId);
        datum.setProductname(name);
        datum.setProductcategoryname(category);
        datum.setProductsubcategoryname(subCategory);
        datum.setDevices(new ArrayList<Devices>());
        ContentManager.getInstance().getProductList().add(datum);
    }

    public static void updateBlindUpDownValue(String productId, String deviceId, String value) {
        Devices devices = findDevice(productId, deviceId);
        if (devices != null) {
            devices.setActionvalue2(value);
        }
    }

    public static void upDateShadeChanges(String productId, String deviceId, String value) {
        Devices devices = findDevice(productId, deviceId);
        if (devices != null) {
            devices.setActionvalue1(value);
            devices.setActionvalue(value);
        }
    }

    /**
     * Puts a device the bridge paired by hand into its product, or into the "Unassigned" group (empty
     * product id) when it has none, with the state the push carries; only for the bridge in view.
     */
    public static void addUnAssignedDeviceToProductList(ManualPairResponse response, String bridgeId) {
        if (bridgeId == null || !bridgeId.equals(response.getBridgeid())) {
            return;
        }
        Datum datum = findProduct(response.getProductid());
        if (datum == null) {
            datum = findProduct("");
        }
        if (datum == null) {
            datum = new Datum();
            datum.setProductid("");
            datum.setProductname("Unassigned");
            datum.setProductcategoryname("");
            datum.setProductsubcategoryname("");
            datum.setDevices(new ArrayList<Devices>());
            ContentManager.getInstance().getProductList().add(datum);
        }
        if (findDevice(datum.getProductid(), response.getDeviceid()) == null) {
            Devices devices = new Devices();
            devices.setDeviceid(response.getDeviceid());
            devices.setDevicename(response.getDevicename());
            devices.setDevicetype(response.getDevicetype());
            devices.setActiontype(response.getActiontype());
            devices.setActionvalue(response.getActionvalue());
            devices.setIstampered(response.getIstampered());
            datum.getDevices().add(devices);
        }
    }

    /**
     * Drops a device the bridge unpaired from the cached products of the bridge in view.
     */
    public static void unpairDeviceFromBridge(DeviceUnpairResponse response, String bridgeId) {
        if (bridgeId == null || !bridgeId.equals(response.getBridgeid())) {
            return;
        }
        for (Datum datum : ContentManager.getInstance().getProductList()) {
            Iterator<Devices> iterator = datum.getDevices().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDeviceid().equals(response.getDeviceid())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Drops an unpaired shade from every cached scene.
     */
    public static void deleteShadeWhileUnPairDevice(String deviceId) {
        for (Scene scene : ContentManager.getInstance().getmSceneList()) {
            if (scene.getShades() == null) {
                continue;
            }
            Iterator<Shade> iterator = scene.getShades().iterator();
            while (iterator.hasNext()) {
                if (deviceId.equals(iterator.next().getDeviceid())) {
                    iterator.remove();
                }
            }
        }
    }

    public static void deleteScene(String sceneId) {
        Iterator<Scene> iterator = ContentManager.getInstance().getmSceneList().iterator();
        while (iterator.hasNext()) {
            if (sceneId.equals(iterator.next().getSceneid())) {
                iterator.remove();
            }
        }
    }

    public static void updateBridgeOnlineStatus(String bridgeId, boolean isOnline) {
        for (BridgeList bridge : ContentManager.getInstance().getBridgeLists()) {
            if (bridgeId.equals(bridge.getBridgeid())) {
                bridge.setBridgeOnline(isOnline);
            }
        }
    }

    /**
     * A reset bridge stays in the list under the name the bridge reports, if it reports one.
     */
    public static void updateBridgeListOnFactoryReSet(String bridgeId, String bridgeName) {
        for (BridgeList bridge : ContentManager.getInstance().getBridgeLists()) {
            if (bridgeId.equals(bridge.getBridgeid()) && bridgeName != null) {
                bridge.setBridgename(bridgeName);
            }
        }
    }
}
