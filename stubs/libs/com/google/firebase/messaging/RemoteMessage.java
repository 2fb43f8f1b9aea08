// Stand-in for a Firebase Cloud Messaging remote message (messaging service, not rebuilt):
// sender, data payload and an optional notification.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    /** Empty when there is no data payload. */
    public Map<String, String> getData() {
        return data;
    }

    /** null when there is no notification payload. */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Holds only the body; Firebase's Notification also gives the title, icon and other fields.
     */
    public static final class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
