// Stand-in for Firebase Cloud Messaging's service (messaging service, not rebuilt): turns the
// MESSAGING_EVENT and NEW_TOKEN intents it is started with into calls of onMessageReceived and
// onNewToken.
// Unlike the real one it handles them on the thread that starts it (the main thread).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private static final String KEY_BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if (ACTION_MESSAGE.equals(intent.getAction())) {
                    onMessageReceived(toMessage(intent.getExtras()));
                } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private static RemoteMessage toMessage(Bundle extras) {
        if (extras == null) {
            return new RemoteMessage(null, null, null);
        }
        Map<String, String> data = new HashMap<String, String>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !isReserved(key)) {
                data.put(key, (String) value);
            }
        }
        // Only the body is read from the notification payload, while Firebase also reads the title
        // and other fields.
        RemoteMessage.Notification notification = extras.containsKey(KEY_BODY)
                ? new RemoteMessage.Notification(extras.getString(KEY_BODY)) : null;
        return new RemoteMessage(extras.getString("from"), data, notification);
    }

    /** Keys that carry the envelope, not the data payload. */
    private static boolean isReserved(String key) {
        return key.equals("from") || key.equals("collapse_key") || key.equals("message_type")
                || key.startsWith("google.") || key.startsWith("gcm.");
    }
}
