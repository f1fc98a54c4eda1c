/*
 * Immutable title, message and summary, which PushHelper takes from the payload keys of the same
 * names. Any of them is null when its key is absent. PushHelper maps them to the content title,
 * content text and sub text.
 */
package com.moengage.pushbase.payload;

/**
 * The text of the notification.
 */
public class NotificationText {
    public final String title;
    public final String message;
    public final String summary;

    public NotificationText(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"title\": \"" + title + "\" ,\n" +
                " \"message\": \"" + message + "\" ,\n" +
                " \"summary\": \"" + summary + "\" ,\n" +
                "}";
    }
}
