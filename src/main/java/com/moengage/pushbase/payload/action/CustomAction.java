/*
 * Custom action holding a payload string with the action type, parcelled as the type and then the
 * payload.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Custom Action model class to handle Custom Action.
 */

public class CustomAction extends Action implements Parcelable {
    public final String payload;

    /**
     * Reads the type and then the payload with no try, so a read failure propagates to the caller
     * of createFromParcel.
     */
    protected CustomAction(Parcel in) {
        super(in.readString());
        payload = in.readString();

    }

    public static final Creator<CustomAction> CREATOR = new Creator<CustomAction>() {
        @Override
        public CustomAction createFromParcel(Parcel in) {
            return new CustomAction(in);
        }

        @Override
        public CustomAction[] newArray(int size) {
            return new CustomAction[size];
        }
    };

    /**
     * Stores the payload as given; this class does no parsing or validation.
     */
    public CustomAction(String actionType, String payload) {
        super(actionType);
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"payload\": \"" + payload + "\" ,\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Keep this order in step with the Parcel constructor, type first and payload second,
            // because Parcel values carry no names.
            dest.writeString(actionType);
            dest.writeString(payload);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_CustomAction writeToParcel() : ", e);
        }
    }
}
