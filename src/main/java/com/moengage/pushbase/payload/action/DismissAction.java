/*
 * Dismiss action carrying a notification id as an int after the action type. Here instances are
 * built only from a Parcel through CREATOR, because the class declares no other constructor.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Action class for dismiss type action.
 */

public class DismissAction extends Action implements Parcelable {
    public final int notificationId;

    /**
     * Reads the type string and then the int id, mirroring writeToParcel; a read failure is not
     * caught here.
     */
    protected DismissAction(Parcel in) {
        super(in.readString());
        notificationId = in.readInt();
    }

    public static final Creator<DismissAction> CREATOR = new Creator<DismissAction>() {
        @Override
        public DismissAction createFromParcel(Parcel in) {
            return new DismissAction(in);
        }

        @Override
        public DismissAction[] newArray(int size) {
            return new DismissAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"notificationId\": " + notificationId + ",\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
            // writeInt stores the id as a 32-bit value, which readInt reads back.
            dest.writeInt(notificationId);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_DismissAction writeToParcel() : ", e);
        }
    }
}
