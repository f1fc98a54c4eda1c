/*
 * Base of the notification action types: it holds the action type string and parcels it. Each
 * subclass writes actionType first, reads it back first, and passes it to the String constructor
 * rather than the Parcel one.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * This is the base class for all the action from the payload of the notification.
 */
public class Action implements Parcelable {
    public String actionType;

    /**
     * Reads only actionType; a failed read is logged and leaves it null.
     */
    protected Action(Parcel in) {
        try {
            actionType = in.readString();
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_Action Action() : ", e);
        }
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * Every subclass shown calls this constructor, including from their Parcel constructors, which
     * read the type string themselves.
     */
    public Action(String actionType) {
        this.actionType = actionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_Action writeToParcel() : ", e);
        }
    }
}
