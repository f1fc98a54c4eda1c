/*
 * Call action carrying a number string alongside the action type, parcelled as actionType and then
 * number.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Action model class for Call Action.
 */

public class CallAction extends Action implements Parcelable {
    public String number;

    /**
     * Reads actionType first, outside the try, then number, matching writeToParcel. Only a failure
     * while reading number is caught and logged, and that leaves number null.
     */
    protected CallAction(Parcel in) {
        super(in.readString());
        try {
            number = in.readString();
        } catch (Exception e) {
            Logger.error("CallAction CallAction() : ", e);
        }
    }

    public static final Creator<CallAction> CREATOR = new Creator<CallAction>() {
        @Override
        public CallAction createFromParcel(Parcel in) {
            return new CallAction(in);
        }

        @Override
        public CallAction[] newArray(int size) {
            return new CallAction[size];
        }
    };

    public CallAction(String actionType, String number) {
        super(actionType);
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"number\": \"" + number + "\" ,\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The order must stay actionType then number, because the Parcel constructor reads
            // values by position: writing type T and number N reads back as T and then N.
            dest.writeString(actionType);
            dest.writeString(number);
        } catch (Exception e) {
            Logger.error("CallAction writeToParcel() : ", e);
        }
    }
}
