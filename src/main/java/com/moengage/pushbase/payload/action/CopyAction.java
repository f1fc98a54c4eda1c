/*
 * Copy action carrying the text to copy next to the action type; both strings are parcelled in a
 * fixed order, type first.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Action class for copy text type action.
 */

public class CopyAction extends Action implements Parcelable {
    public final String textToCopy;

    /**
     * Unlike writeToParcel, these reads are not wrapped in a try, so a failing read propagates out
     * of createFromParcel.
     */
    protected CopyAction(Parcel in) {
        super(in.readString());
        textToCopy = in.readString();
    }

    public static final Creator<CopyAction> CREATOR = new Creator<CopyAction>() {
        @Override
        public CopyAction createFromParcel(Parcel in) {
            return new CopyAction(in);
        }

        @Override
        public CopyAction[] newArray(int size) {
            return new CopyAction[size];
        }
    };

    public CopyAction(String actionType, String textToCopy) {
        super(actionType);
        this.textToCopy = textToCopy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"textToCopy\": \"" + textToCopy + "\" ,\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The type must be written before textToCopy because the Parcel constructor reads by
            // position; swapping them would put the text into actionType.
            dest.writeString(actionType);
            dest.writeString(textToCopy);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_CopyAction writeToParcel() : ", e);
        }
    }
}
