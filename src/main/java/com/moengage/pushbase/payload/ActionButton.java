/*
 * Immutable pair of title and action id, made by PushHelper from each element of the payload's
 * actions array. toString renders both fields in a JSON-like layout and shows null fields as the
 * text null.
 */
package com.moengage.pushbase.payload;

/**
 * An action button of the notification.
 */
public class ActionButton {
    public final String title;
    public final String actionId;

    public ActionButton(String title, String actionId) {
        this.title = title;
        this.actionId = actionId;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"title\": \"" + title + "\" ,\n" +
                " \"actionId\": \"" + actionId + "\" ,\n" +
                "}";
    }
}
