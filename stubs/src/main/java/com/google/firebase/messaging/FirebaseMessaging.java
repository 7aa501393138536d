package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Messaging's topics. The push server is not rebuilt, so this process keeps
 * the set of topics it is subscribed to; a subscription ends in a completed gms Task.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Subscribes to the topic. */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        // Any string is kept here; Firebase throws on an invalid topic name.
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** Unsubscribes from the topic; leaving a topic that was not joined succeeds too. */
    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics this process is subscribed to, as the push server would know them. */
    public synchronized Set<String> getSubscribedTopics() {
        return new TreeSet<>(topics);
    }
}
