// Stand-in for a Firebase Cloud Messaging remote message (messaging service, not rebuilt):
// sender, data payload and an optional notification.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public d_2(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<String, String>(data));
        this.notification = notification;
    }

    /** The sender. */
    public String G() {
        return from;
    }

    /** The data payload; empty when there is none. */
    public Map<String, String> F() {
        return data;
    }

    /** The notification payload, or null. */
    public Notification H() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        /** The notification body. */
        public String a() {
            return body;
        }
    }
}
