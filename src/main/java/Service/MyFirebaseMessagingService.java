package Service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d_2;

/**
 * Only logs incoming messages; nothing is stored, shown or forwarded.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(d_2 remoteMessage) {

        super.a(remoteMessage);

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.G());

        // Check if message contains a data payload.
        if (remoteMessage.F().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.F());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.H() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.H().a());
        }
    }

    @Override
    public void b(String mToken) {
        // The token itself stays out of the log; only the fact that one arrived is recorded.
        Log.d("MyFirebaseMsgService", "Refreshed token received");


    }
}
