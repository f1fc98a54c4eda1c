/*
 * Holds a parsed notification payload as public fields that other code fills in after
 * construction; the constructor stores only the raw extras Bundle. A few fields start with
 * defaults, and toString prints the current value of every field in a JSON-like layout.
 */
package com.moengage.pushbase.payload;

import android.os.Bundle;

import com.moengage.core.CoreConfigProvider;

import java.util.List;

/**
 * POJO class for the Push payload.
 */

public class PushPayload {
    public String notificationType;
    public NotificationText text;
    public String imageUrl;
    public String channelId;
    public String defaultAction;
    public long inboxExpiry;
    public String campaignId;
    public List<ActionButton> actionButtonList;
    public boolean enableDebugLogs;
    public Bundle payload;
    /**
     * Stays -1 unless set from outside, because nothing in this class assigns it.
     */
    public long autoDismissTime = -1;
    public boolean shouldDismissOnClick = true; // default is true
    public boolean pushToInbox;
    public boolean shouldIgnoreInbox;
    public String campaignTag = "general"; // default tag will always be general.
    public boolean isRichPush;
    public boolean isPersistent;
    /**
     * Read from CoreConfigProvider.getConfig() each time a payload is constructed, so later config changes affect only new
     * payloads.
     */
    public boolean shouldShowMultipleNotification = CoreConfigProvider.getConfig().push.showMultipleNotification;
    public String largeIconUrl;
    public String sound;

    /**
     * Field initializers, including the config read for shouldShowMultipleNotification, run before
     * this body, so every other field keeps its default until code outside this class assigns it.
     */
    public PushPayload(Bundle extras) {
        this.payload = extras;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes and the rest are not, so a null string prints as
        // "null" with quotes while a null list or bundle prints as bare null.
        return "{\n" +
                "\"notificationType\": \"" + notificationType + "\" ,\n" +
                " \"text\": " + text + ",\n" +
                " \"imageUrl\": \"" + imageUrl + "\" ,\n" +
                " \"channelId\": \"" + channelId + "\" ,\n" +
                " \"defaultAction\": \"" + defaultAction + "\" ,\n" +
                " \"inboxExpiry\": " + inboxExpiry + ",\n" +
                " \"campaignId\": \"" + campaignId + "\" ,\n" +
                " \"actionButtonList\": " + actionButtonList + ",\n" +
                " \"enableDebugLogs\": " + enableDebugLogs + ",\n" +
                " \"payload\": " + payload + ",\n" +
                " \"autoDismissTime\": " + autoDismissTime + ",\n" +
                " \"shouldDismissOnClick\": " + shouldDismissOnClick + ",\n" +
                " \"pushToInbox\": " + pushToInbox + ",\n" +
                " \"shouldIgnoreInbox\": " + shouldIgnoreInbox + ",\n" +
                " \"campaignTag\": \"" + campaignTag + "\" ,\n" +
                " \"isRichPush\": " + isRichPush + ",\n" +
                " \"isPersistent\": " + isPersistent + ",\n" +
                " \"shouldShowMultipleNotification\": " + shouldShowMultipleNotification + ",\n" +
                " \"largeIconUrl\": \"" + largeIconUrl + "\" ,\n" +
                " \"sound\": \"" + sound + "\" ,\n" +
                "}";
    }
}
