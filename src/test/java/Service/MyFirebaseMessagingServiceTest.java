/*
 * Checks that the messaging service is registered for Firebase message events, and that it logs an
 * incoming message and a new token under the tag "MyFirebaseMsgService".
 */
package Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Collects only the message texts logged under that tag, in the order they were logged.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void deliveredMessageAndNewTokenAreLogged() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the action within the app's own package confirms that the manifest routes
        // message events to this service.
        ResolveInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveService(message, 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), registered.serviceInfo.name);

        // "from" and the "gcm.notification." key are not part of the data payload, so only
        // episode=12 is expected there.
        message.putExtra("from", "/topics/news").putExtra("episode", "12")
                .putExtra("gcm.notification.body", "Episode 12 is out");
        // create() followed by startCommand hands the intent to the service in the same way the
        // system would.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<String> log = logged();
        assertTrue(log.toString(), log.contains("From: /topics/news"));
        assertTrue(log.toString(), log.contains("Message data payload: {episode=12}"));
        assertTrue(log.toString(), log.contains("Message Notification Body: Episode 12 is out"));

        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 2);
        assertTrue(logged().contains("Refreshed token received"));
    }
}
