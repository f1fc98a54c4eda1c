/*
 * Share action carrying a content string after the action type, parcelled as two strings in a
 * fixed order.
 */
package com.moengage.pushbase.payload.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Share action model class for sharing data from notification.
 */
public class ShareAction extends Action implements Parcelable {
    public final String content;

    /**
     * Reads the type and then the content with no try, matching writeToParcel; a failing read
     * propagates from createFromParcel.
     */
    protected ShareAction(Parcel in) {
        super(in.readString());
        this.content = in.readString();
    }

    public static final Creator<ShareAction> CREATOR = new Creator<ShareAction>() {
        @Override
        public ShareAction createFromParcel(Parcel in) {
            return new ShareAction(in);
        }

        @Override
        public ShareAction[] newArray(int size) {
            return new ShareAction[size];
        }
    };

    /**
     * content is final, so the shared text cannot change after construction.
     */
    public ShareAction(String actionType, String content) {
        super(actionType);
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"content\": \"" + content + "\" ,\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The type must be written first because the Parcel constructor hands the first string
            // to Action's constructor.
            dest.writeString(actionType);
            dest.writeString(content);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_ShareAction writeToParcel() : ", e);
        }
    }
}
