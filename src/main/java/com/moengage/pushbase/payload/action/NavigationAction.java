/*
 * Navigation action that bundles a navigation type, a URL string and key-value extras in a Bundle
 * with the action type. All four values go through a Parcel in one fixed order: type, navigation
 * type, URL, bundle.
 */
package com.moengage.pushbase.payload.action;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Action model class for navigation type action.
 */

public class NavigationAction extends Action implements Parcelable {
    public final String navigationType;
    public final String navigationUrl;
    public final Bundle keyValuePair;

    /**
     * The three strings are read by position after actionType, then the Bundle. readBundle gets
     * this class's loader, so any values inside the Bundle that need class loading are resolved
     * with it.
     */
    protected NavigationAction(Parcel in) {
        super(in.readString());
        navigationType = in.readString();
        navigationUrl = in.readString();
        keyValuePair = in.readBundle(NavigationAction.class.getClassLoader());
    }

    public static final Creator<NavigationAction> CREATOR = new Creator<NavigationAction>() {
        @Override
        public NavigationAction createFromParcel(Parcel in) {
            return new NavigationAction(in);
        }

        @Override
        public NavigationAction[] newArray(int size) {
            return new NavigationAction[size];
        }
    };

    /**
     * Keeps the caller's Bundle reference as it is, so later changes made to that Bundle through
     * other references show up here.
     */
    public NavigationAction(String actionType, String navigationType, String navigationUrl, Bundle keyValuePair) {
        super(actionType);
        this.navigationType = navigationType;
        this.navigationUrl = navigationUrl;
        this.keyValuePair = keyValuePair;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"navigationType\": \"" + navigationType + "\" ,\n" +
                " \"navigationUrl\": \"" + navigationUrl + "\" ,\n" +
                " \"keyValuePair\": " + keyValuePair + ",\n" +
                " \"actionType\": \"" + actionType + "\" ,\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(actionType);
            dest.writeString(navigationType);
            dest.writeString(navigationUrl);
            // writeBundle comes last to match readBundle, which is last in the Parcel constructor;
            // moving it would shift every later read.
            dest.writeBundle(keyValuePair);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_NavigationAction writeToParcel() : ", e);
        }
    }
}
