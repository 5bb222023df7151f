// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService, which Google Play services binds
// and feeds. Here the host's part, PushDelivery, creates the app's subclass, attaches it to the app's context and
// hands it each message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** What the system does before a service runs: gives it its context (used by PushDelivery). */
    void attachContext(Context context) {
        attachBaseContext(context);
    }
}
