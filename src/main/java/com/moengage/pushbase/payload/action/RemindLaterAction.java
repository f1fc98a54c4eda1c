/*
 * Remind-later action holding remindAfterHours and remindTomorrowAt as ints after the action type,
 * parcelled in a fixed order.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Represents the remind later action available in the payload.
 */

public class RemindLaterAction extends Action implements Parcelable {
    public final int remindAfterHours;
    public final int remindTomorrowAt;

    /**
     * Both ints are read by position, so remindAfterHours must come before remindTomorrowAt here
     * and in writeToParcel. Swapping only one side would exchange the values, so 2 and 9 written
     * would read back as 9 and 2.
     */
    protected RemindLaterAction(Parcel in) {
        super(in.readString());
        remindAfterHours = in.readInt();
        remindTomorrowAt = in.readInt();
    }

    public static final Creator<RemindLaterAction> CREATOR = new Creator<RemindLaterAction>() {
        @Override
        public RemindLaterAction createFromParcel(Parcel in) {
            return new RemindLaterAction(in);
        }

        @Override
        public RemindLaterAction[] newArray(int size) {
            return new RemindLaterAction[size];
        }
    };

    /**
     * Stores the two ints as given with no range check, so any int, including a negative one, is
     * kept.
     */
    public RemindLaterAction(String actionType, int remindAfterHours, int remindTomorrowAt) {
        super(actionType);
        this.remindAfterHours = remindAfterHours;
        this.remindTomorrowAt = remindTomorrowAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                " \"remindAfterHours\": " + remindAfterHours + ",\n" +
                " \"remindTomorrowAt\": " + remindTomorrowAt + ",\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
            dest.writeInt(remindAfterHours);
            dest.writeInt(remindTomorrowAt);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_RemindLaterAction writeToParcel() : ", e);
        }
    }
}
