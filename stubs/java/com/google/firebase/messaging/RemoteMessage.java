// Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage: a received push message with its sender and
// data payload (and no notification payload: the bridge's messages are data messages). Built by PushDelivery.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Data messages carry no notification payload. */
    public Notification getNotification() {
        return null;
    }

    public static class Notification {

        private String body;

        public String getBody() {
            return body;
        }
    }
}
