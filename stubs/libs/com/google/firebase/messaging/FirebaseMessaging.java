// Stand-in for Firebase Cloud Messaging's client (messaging service, not rebuilt): one
// process-wide instance that only remembers which topics were subscribed.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here; Firebase's subscribeToTopic returns a Task and contacts the server.
     */
    public void subscribeToTopic(String topic) {
        if (topic == null || topic.length() == 0) {
            throw new IllegalArgumentException("topic is empty");
        }
        topics.add(topic);
    }

    /** For tests: the topics subscribed so far (live set; tests may clear it). */
    public Set<String> subscribedTopics() {
        return topics;
    }
}
