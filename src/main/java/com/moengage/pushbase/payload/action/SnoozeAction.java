/*
 * Snooze action holding an int hoursAfterClick after the action type, parcelled as a string and
 * then an int.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Represents snooze action in the notification.
 */

public class SnoozeAction extends Action implements Parcelable {
    public final int hoursAfterClick;

    /**
     * Reads the type string first and passes it to Action's String constructor, then reads the
     * int; the order mirrors writeToParcel.
     */
    protected SnoozeAction(Parcel in) {
        super(in.readString());
        hoursAfterClick = in.readInt();
    }

    public static final Creator<SnoozeAction> CREATOR = new Creator<SnoozeAction>() {
        @Override
        public SnoozeAction createFromParcel(Parcel in) {
            return new SnoozeAction(in);
        }

        @Override
        public SnoozeAction[] newArray(int size) {
            return new SnoozeAction[size];
        }
    };

    /**
     * Stores hoursAfterClick without a check, so zero or negative values are kept as given.
     */
    public SnoozeAction(String actionType, int hoursAfterClick) {
        super(actionType);
        this.hoursAfterClick = hoursAfterClick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // hoursAfterClick is printed without quotes because it is an int, while actionType is
        // quoted.
        return "{\n" +
                "\"hoursAfterClick\": " + hoursAfterClick + ",\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
            dest.writeInt(hoursAfterClick);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_SnoozeAction writeToParcel() : ", e);
        }
    }
}
