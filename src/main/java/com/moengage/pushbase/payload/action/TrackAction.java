/*
 * Track action holding three strings, trackType, value and name, after the action type; all four
 * strings are parcelled in one fixed order.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Action model class for tracking from notification.
 */

public class TrackAction extends Action implements Parcelable {
    public final String trackType;
    public final String value;
    public final String name;

    /**
     * Four strings in a row get no type check, so the order here must match writeToParcel exactly.
     * Swapping value and name on one side would silently exchange them, so value "v" and name "n"
     * would read back as "n" and "v".
     */
    protected TrackAction(Parcel in) {
        super(in.readString());
        trackType = in.readString();
        value = in.readString();
        name = in.readString();
    }

    public static final Creator<TrackAction> CREATOR = new Creator<TrackAction>() {
        @Override
        public TrackAction createFromParcel(Parcel in) {
            return new TrackAction(in);
        }

        @Override
        public TrackAction[] newArray(int size) {
            return new TrackAction[size];
        }
    };

    /**
     * Stores all three strings as given; null is accepted and prints as "null" in toString.
     */
    public TrackAction(String actionType, String trackType, String value, String name) {
        super(actionType);
        this.trackType = trackType;
        this.value = value;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"trackType\": \"" + trackType + "\" ,\n" +
                " \"value\": \"" + value + "\" ,\n" +
                " \"name\": \"" + name + "\" ,\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
            dest.writeString(trackType);
            dest.writeString(value);
            dest.writeString(name);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_TrackAction writeToParcel() : ", e);
        }
    }
}
