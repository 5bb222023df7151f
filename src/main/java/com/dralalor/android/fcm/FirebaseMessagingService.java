/*
 * Receives FCM data messages and dispatches on their action value. Each branch reads its fields
 * from the data map, using keys taken from string resources, and hands them to the ContentManager
 * singleton, Utils or SharedPreferenceUtils; some branches also post a notification through
 * MyNotificationManager. The signal and restoredbstatus checks run first, each on its own, and
 * then a single else-if chain handles at most one of the remaining actions. After that chain, the
 * data payload and any notification body are logged.
 */
package com.dralalor.android.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.dralalor.android.R;
import com.dralalor.android.SplashActivity;
import com.dralalor.android.activitylog.model.ActivityLogRepository;
import com.dralalor.android.activitylog.viewmodel.ActivityLogViewModel;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles firebase push notifications
 */

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public static final String TAG = "firebase ";
    public ActivityLogViewModel activityLogViewModel;
    public ActivityLogRepository activityLogRepository;
    public HomeViewModel homeViewModel;
    public DeviceDetailsFragment deviceDetailsFragment;


    /**
     * Builds a notification with a fixed title and the default sound, which opens SplashActivity
     * through a one-shot pending intent. It always uses notification id 0, so each call replaces
     * the last notification posted with that id.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("Firebase Push Notification");
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("", "From: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();

        // Map.get returns null when the action key is absent, and the next step turns that into ""
        // so the equalsIgnoreCase branches further down can be called on it.
        String action = data.get(getString(R.string.txt_fcm_action));
        // A message without an action (a notification-only push) takes none of the branches below.
        if (action == null) {
            action = "";
        }
        Log.d("", "remote meassage" + remoteMessage.getData());
        String signalValue = data.get("signal");
        Log.d("", "signal value " + signalValue);
        String actionType;
        // String.matches compares the whole string against a regex, so "signal" matches only the
        // exact lowercase word.
        if(action != null && action.matches("signal")){
            signalValue = data.get("signal");
            // The signal value must be a decimal integer string, since parseInt throws
            // NumberFormatException on null or other text. For example, "-67" is passed on as -67.
            ContentManager.getInstance().signalStrenth(Integer.parseInt(signalValue));
        }

        if (action != null && action.matches("restoredbstatus")) {

            actionType = data.get(getString(R.string.txt_fcm_actiontype));

            // progress completed here.
            if ("completed".equals(actionType)) {
                ContentManager.getInstance().restoreaction(actionType);

                System.out.println("");
                Toast.makeText(getApplicationContext(), "Restore completed" + " " + actionType, Toast.LENGTH_SHORT).show();
            }


        }

        // The first three branches of this chain use case-sensitive matches against resource
        // strings, and the later branches use equalsIgnoreCase. So an action that differs only in
        // letter case can reach the later branches but not these three.
        if (action != null && action.matches(getString(R.string.txt_fcm_deviceadd))) {
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            String deviceid = data.get(getString(R.string.txt_fcm_deviceid));
            String productID = data.get(getString(R.string.txt_fcm_productid));

            DeviceAddFCMResponse response = new DeviceAddFCMResponse();
            response.setActionValue(actionValue);
            response.setBridgeID(bridgeid);
            response.setDeviceID(deviceid);
            response.setProductID(productID);
            // Any id missing from the payload is stored as null here.
            ContentManager.getInstance().saveAddDeviceFcmResponse(response);

        } else if (action != null && action.matches(getString(R.string.txt_fcm_events))) {
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            String deviceid = data.get(getString(R.string.txt_fcm_deviceid));
            String productID = data.get(getString(R.string.txt_fcm_productid));
            String actionType1 = data.get(getString(R.string.txt_fcm_actiontype));
            String isNotificationEnabled = data.get(getString(R.string.txt_fcm_isnotificationenabled));
            String title = data.get(getString(R.string.txt_fcm_title));
            String body = data.get(getString(R.string.txt_fcm_body));

            EventFcmResponse response = new EventFcmResponse();

            response.setBridgeid(bridgeid);
            response.setDeviceid(deviceid);
            response.setProductid(productID);
            response.setActiontype(actionType1);
            response.setActionvalue(actionValue);

            // For an events message with actiontype "16", the action value is parsed as a signal
            // strength and forwarded just like the standalone signal action. actionType1 is
            // dereferenced here, so an events payload has to carry actiontype.
            if (actionValue != null&&actionType1.equals("16")) {
                Log.d(TAG, " action value >>  " + actionValue);
                ContentManager.getInstance().signalStrenth(Integer.parseInt(actionValue));
            }
            // The event is saved whatever its type, including after the signal update above.
            ContentManager.getInstance().saveEventFcmResponse(response);

            // The notification flag is compared case-insensitively with the txt_fcm_true resource,
            // and it is dereferenced, so events payloads must include it.
            if(isNotificationEnabled.equalsIgnoreCase(getString(R.string.txt_fcm_true))){
                sendPushNotification(title, body,bridgeid);
            }

            Log.d(TAG, " action valueP push motification recvied ");
            // Every events message raises the activity-log flag, whether or not a notification was
            // shown.
            APitoCallActivitylog();
        }

        else if (action!=null&&action.matches(getString(R.string.txt_fcm_notificationtrigger))){

            String title = data.get(getString(R.string.txt_fcm_title));
            String body = data.get(getString(R.string.txt_fcm_body));
            // A notification trigger has no bridge, so an empty bridge id is passed on.
            sendPushNotification(title,body,"");

        }
        else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_deviceunpair))) {
            Log.d(TAG, "onMessageReceived: deviceunpair");
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            String deviceid = data.get(getString(R.string.txt_fcm_deviceid));
            String productid = data.get(getString(R.string.txt_fcm_productid));
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            String actionType2 = data.get(getString(R.string.txt_fcm_actiontype));
            DeviceUnpairResponse response = new DeviceUnpairResponse();

            response.setBridgeid(bridgeid);
            response.setDeviceid(deviceid);
            response.setProductid(productid);
            response.setActiontype(actionType2);
            response.setActionvalue(actionValue);

            // The device is removed from the stored bridge's list only when the action value is
            // exactly "1". The response is saved to ContentManager either way.
            if (actionValue != null && actionValue.equals("1")) {
                Utils.unpairDeviceFromBridge(response, SharedPreferenceUtils.getBridgeId(getApplicationContext()));
            }
            ContentManager.getInstance().saveUnPairFcmResponse(response);

        } else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_resync))){
            Log.d(TAG,"onMessageReceived: resync");
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            // First marks that a resync notification arrived, then publishes the action value,
            // which may be null.
            ContentManager.getInstance().setResyncNotificationReceived(true);
            ContentManager.getInstance().setResyncFcmObserver(actionValue);
        } else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_manualpairing))) {
            Log.d(TAG,"onMessageReceived: manualpairing");
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            String deviceid = data.get(getString(R.string.txt_fcm_deviceid));
            String productid = data.get(getString(R.string.txt_fcm_productid));
            String actionvalue = data.get(getString(R.string.txt_fcm_actionvalue));
            String devicetype = data.get(getString(R.string.txt_fcm_devicetype));
            String devicename = data.get(getString(R.string.txt_fcm_devicename));

            // Without both a device id and a product id, the manual-pairing message is dropped
            // without any notice. The other fields may still be null.
            if(deviceid!=null && productid!=null) {
                ManualPairResponse response = new ManualPairResponse();

                response.setBridgeid(bridgeid);
                response.setDeviceid(deviceid);
                response.setProductid(productid);
                response.setActionvalue(actionvalue);
                response.setActiontype(data.get(getString(R.string.txt_fcm_actiontype)));
                response.setIstampered(data.get(getString(R.string.txt_fcm_istampered)));
                response.setDevicetype(devicetype);
                response.setDevicename(devicename);
                // The device is added to the product list of the bridge id stored in preferences,
                // not of the bridge id in the payload.
                Utils.addUnAssignedDeviceToProductList(response, SharedPreferenceUtils.getBridgeId(getApplicationContext()));
                ContentManager.getInstance().saveManualPairFcmResponse(response);
            }

        } else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_online))) {
            Log.d(TAG,"onMessageReceived: bridge online status");
            String title = data.get(getString(R.string.txt_fcm_title));
            String body = data.get(getString(R.string.txt_fcm_body));
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            // The stored online status is updated only when a bridge id is present, but the
            // notification and the observer run in either case. The observer gets false here,
            // meaning online.
            if(bridgeid != null) {
                Utils.updateBridgeOnlineStatus(bridgeid,true);
            }
            sendPushNotification(title,body,bridgeid);
            ContentManager.getInstance().BridgeOfflineObserver(false);

        }
        else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_offline))) {
            Log.d(TAG,"onMessageReceived: bridge offline status");
            String title = data.get(getString(R.string.txt_fcm_title));
            String body = data.get(getString(R.string.txt_fcm_body));
            String bridgeid = data.get(getString(R.string.txt_fcm_bridgeid));
            if(bridgeid != null) {
            Utils.updateBridgeOnlineStatus(bridgeid,false);
            }
            sendPushNotification(title,body,bridgeid);
            // The observer gets true for a bridge going offline, the reverse of the online branch
            // above.
            ContentManager.getInstance().BridgeOfflineObserver(true);
        } else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_migration_status))) {
            Log.d(TAG,"onMessageReceived: migration status");
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            // Only the three known migration strings are saved and published, matched without
            // regard to case; any other value, or null, is ignored.
            if(actionValue != null && (actionValue.equalsIgnoreCase(getString(R.string.txt_please_reboot_your_bridge))
                    || actionValue.equalsIgnoreCase(getString(R.string.txt_migration_in_progress))
                    || actionValue.equalsIgnoreCase(getString(R.string.txt_migration_completed)))){
                SharedPreferenceUtils.setMigrationStatus(getApplicationContext(),actionValue);
                ContentManager.getInstance().setMigrationStatusObserver(actionValue);
            }
        } else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_factor_reset))) {
            Log.d(TAG,"onMessageReceived: factory reset status");
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            String bridgeId = data.get(getString(R.string.txt_fcm_bridgeid));
            String bridgeName = data.get(getString(R.string.txt_fcm_bridgeName));
            // Both the message and the bridge id are required, while bridgeName may be null when
            // it is passed to Utils.
            if(actionValue != null && bridgeId != null){
                FactoryResetResponse response = new FactoryResetResponse();
                response.setMessage(actionValue);
                response.setBridgeid(bridgeId);
                Utils.updateBridgeListOnFactoryReSet(bridgeId, bridgeName);
                ContentManager.getInstance().setFactoryResetStatusReceived(true);
                ContentManager.getInstance().setFactoryResetStatusObserver(response);
                // The toast shows the raw action value carried by the push.
                Utils.showToast(getApplicationContext(),response.getMessage());
            }
        }
        else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_refresh_token))) {
            Log.d(TAG,"onMessageReceived: factory reset status");
            String actionValue = data.get(getString(R.string.txt_fcm_actionvalue));
            // In this action, the action value itself is the new access token.
            if(actionValue != null ){
                SharedPreferenceUtils.setToken(getApplicationContext(), actionValue);
            }

        }  else if (action.equalsIgnoreCase(getString(R.string.txt_fcm_bridge_refresh_token))) {
            Log.d(TAG,"onMessageReceived: factory reset status");

        }
        else if(action.equalsIgnoreCase(getString(R.string.txt_fcm_renew_refresh_token))) {
            Log.d(TAG,"onMessageReceived: renew refresh token");
            // Each token is saved on its own when present. The refresh token is read with the same
            // resource key that names the refresh-token action above.
            String token = data.get(getString(R.string.txt_fcm_token));
            String refreshToken = data.get(getString(R.string.txt_fcm_bridge_refresh_token));
            if(token != null){
                SharedPreferenceUtils.setToken(getApplicationContext(),token);
                Log.d(TAG,"onMessageReceived: renew refresh token : token saved");
            }
            if(refreshToken != null){
                SharedPreferenceUtils.setRefreshToken(getApplicationContext(),refreshToken);
                Log.d(TAG,"onMessageReceived: renew refresh token : refreshToken saved");
            }
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The parsed JSON is only printed, and any parse exception is logged and
                // swallowed.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                System.out.println("FirebaseMessagingService.onMessageReceived " + json.toString() );

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            System.out.println("FirebaseMessagingService.onMessageReceived "+remoteMessage.getNotification().getBody());
        }
    }

    /**
     * to call activity log api
     */

    private void APitoCallActivitylog() {

        // Sets the activity-log flag on ContentManager and does nothing else.
        ContentManager.getInstance().setActivitylog(true);

    }

    /**
     * Builds an intent to classz with the extra LatestOffers set to true and the CLEAR_TOP and
     * SINGLE_TOP flags, on top of the parent activities declared for classz. FLAG_UPDATE_CURRENT
     * makes an existing pending intent with the same request code take this intent's extras.
     */
    public static PendingIntent getPendingIntent(Context context, int code, Class classz) {
        Intent intent = new Intent(context, classz);
        intent.putExtra("LatestOffers", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(classz);
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(code, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Passes title, text and bridge id to MyNotificationManager.showBigNotification; any of them
     * may be null. Exceptions are logged rather than thrown, so a failed notification does not
     * stop the branch that called this.
     */
    private void sendPushNotification(String title,String text,String bridgeId) {
        try {
            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());
            Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
            resultIntent.putExtra("pushnotification","yes");



            mNotificationManager.showBigNotification(title,text,bridgeId);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onNewToken(String s) {
        // The new registration token is only logged, not stored.
        super.onNewToken(s);

        Log.e("newToken", s);
    }

}
