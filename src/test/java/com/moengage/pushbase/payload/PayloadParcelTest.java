/*
 * Checks that the push payload models survive Android parceling: each value is written to a
 * Parcel, read back through its CREATOR and compared field by field. Models with a public
 * constructor are copied directly. DismissAction and TemplateTrackingMeta are first read from a
 * hand-written parcel and then copied, so both their reading and their writing are exercised. The
 * last test checks the JSON-like text that PushPayload.toString builds.
 */
package com.moengage.pushbase.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.pushbase.payload.action.Action;
import com.moengage.pushbase.payload.action.CallAction;
import com.moengage.pushbase.payload.action.CopyAction;
import com.moengage.pushbase.payload.action.CustomAction;
import com.moengage.pushbase.payload.action.DismissAction;
import com.moengage.pushbase.payload.action.NavigationAction;
import com.moengage.pushbase.payload.action.RemindLaterAction;
import com.moengage.pushbase.payload.action.ShareAction;
import com.moengage.pushbase.payload.action.SnoozeAction;
import com.moengage.pushbase.payload.action.TrackAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayloadParcelTest {

    /**
     * setDataPosition(0) rewinds after writing; without it createFromParcel would start reading at
     * the end of the written data. The parcel is recycled once the copy has been read back.
     */
    private static <T extends Parcelable> T copy(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    /**
     * A parcel written by hand, for the models that are only made from a parcel.
     */
    private static Parcel parcelOf(String text, int first, int second) {
        // Writes one string and two ints in that order, which must match the order in which the
        // model's CREATOR reads its fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(text);
        parcel.writeInt(first);
        parcel.writeInt(second);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void everyActionKeepsItsFieldsThroughAParcel() {
        // Fields are joined into one string per action so a single assertion checks them all, e.g.
        // "call" + "+100" gives "call+100".
        assertEquals("open", copy(new Action("open"), Action.CREATOR).actionType);
        CallAction call = copy(new CallAction("call", "+100"), CallAction.CREATOR);
        assertEquals("call+100", call.actionType + call.number);
        CopyAction copyAction = copy(new CopyAction("copy", "CODE10"), CopyAction.CREATOR);
        assertEquals("copyCODE10", copyAction.actionType + copyAction.textToCopy);
        CustomAction custom = copy(new CustomAction("custom", "{\"k\":1}"), CustomAction.CREATOR);
        assertEquals("custom{\"k\":1}", custom.actionType + custom.payload);
        // parcelOf("dismiss", 7, 0) is expected to give actionType "dismiss" and notificationId 7;
        // the second int is not asserted.
        DismissAction dismiss = copy(DismissAction.CREATOR.createFromParcel(parcelOf("dismiss", 7, 0)), DismissAction.CREATOR);
        assertEquals("dismiss7", dismiss.actionType + dismiss.notificationId);
        RemindLaterAction remind = copy(new RemindLaterAction("remind", 3, 9), RemindLaterAction.CREATOR);
        // The slashes keep the ints apart: 3 and 9 give "remind/3/9", where plain joining would
        // give "remind39" and hide which digits came from which field.
        assertEquals("remind/3/9", remind.actionType + "/" + remind.remindAfterHours + "/" + remind.remindTomorrowAt);
        ShareAction share = copy(new ShareAction("share", "look"), ShareAction.CREATOR);
        assertEquals("sharelook", share.actionType + share.content);
        SnoozeAction snooze = copy(new SnoozeAction("snooze", 5), SnoozeAction.CREATOR);
        assertEquals("snooze5", snooze.actionType + snooze.hoursAfterClick);
        TrackAction track = copy(new TrackAction("track", "event", "v", "n"), TrackAction.CREATOR);
        assertEquals("track/event/v/n", track.actionType + "/" + track.trackType + "/" + track.value + "/" + track.name);

        // The bundle of key-value pairs must survive too; reading "screen" back shows it was
        // written and read along with the strings.
        Bundle pairs = new Bundle();
        pairs.putString("screen", "home");
        NavigationAction navigation = copy(new NavigationAction("navigate", "deepLink", "app://home", pairs),
                NavigationAction.CREATOR);
        assertEquals("navigate/deepLink/app://home/home", navigation.actionType + "/" + navigation.navigationType
                + "/" + navigation.navigationUrl + "/" + navigation.keyValuePair.getString("screen"));
    }

    @Test
    public void templateTrackingMetaKeepsItsFieldsThroughAParcel() {
        // From parcelOf("timer", 2, 4) the assertion expects templateName "timer", cardId 2 and
        // widgetId 4, which fixes the read order as string, card, widget.
        TemplateTrackingMeta meta = copy(TemplateTrackingMeta.CREATOR.createFromParcel(parcelOf("timer", 2, 4)),
                TemplateTrackingMeta.CREATOR);
        assertEquals("timer/2/4", meta.templateName + "/" + meta.cardId + "/" + meta.widgetId);
    }

    @Test
    public void pushPayloadToStringShowsTheFilledFields() {
        // The payload is built from an empty Bundle and its fields are set directly; the
        // substrings show that toString writes quoted "key": "value" pairs, including those of the
        // nested NotificationText and ActionButton.
        PushPayload payload = new PushPayload(new Bundle());
        payload.campaignId = "c1";
        payload.text = new NotificationText("Sale", "Half price", null);
        payload.actionButtonList = Collections.singletonList(new ActionButton("Buy", "buy"));
        String text = payload.toString();
        assertTrue(text.contains("\"campaignId\": \"c1\""));
        assertTrue(text.contains("\"title\": \"Sale\""));
        assertTrue(text.contains("\"message\": \"Half price\""));
        assertTrue(text.contains("\"actionId\": \"buy\""));
    }
}
