package com.google.firebase.messaging;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Firebase Messaging: a push message, made of a data map and an optional notification
 * (title, body). The push server is not rebuilt: a test or the launcher builds one and hands it to
 * the app's FirebaseMessagingService.onMessageReceived, as FCM would.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;
    /**
     * Always a fresh random id here; Firebase's comes with the message and may be null.
     */
    private final String messageId = UUID.randomUUID().toString();

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** The data part. */
    public Map<String, String> getData() {
        return data;
    }

    /** The message id. */
    public String getMessageId() {
        return messageId;
    }

    public static class Notification {

        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The title. */
        public String getTitle() {
            return title;
        }

        /** The body. */
        public String getBody() {
            return body;
        }
    }
}
