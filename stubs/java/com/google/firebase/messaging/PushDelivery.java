// The host's part of push delivery, standing in for Google Play services on the phone: takes the messages that
// the cloud API's replacement (stubs.server.ApiServer) queued for this app instance's FCM token and hands each to
// the app's push service, as the system would. Call it on the main thread (under Robolectric: the test thread).
package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import stubs.server.ApiServer;

public final class PushDelivery {

    private PushDelivery() {
    }

    /** Delivers every message queued for this app instance; returns how many were delivered. */
    public static int deliver(Context context, ApiServer server) {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        int count = 0;
        for (Map<String, String> data : server.takePushMessages(token)) {
            FirebaseMessagingService service = new com.dralalor.android.fcm.FirebaseMessagingService();
            service.attachContext(context.getApplicationContext());
            service.onMessageReceived(new RemoteMessage(server.getBaseUrl(), data));
            count++;
        }
        return count;
    }
}
