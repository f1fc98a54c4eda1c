/*
 * Carries a template's name with card and widget ids and moves them through a Parcel using the
 * Parcelable contract. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.moengage.pushbase.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.moengage.core.Logger;

/**
 * Represents the model class for template tracking metadata.
 */

public class TemplateTrackingMeta implements Parcelable {
    public String templateName;
    public int cardId;
    public int widgetId;

    /**
     * Reads name, card id and widget id in the order writeToParcel wrote them. If a read throws,
     * the error is logged and the fields not yet read keep their defaults, null or 0.
     */
    protected TemplateTrackingMeta(Parcel in) {
        try {
            templateName = in.readString();
            cardId = in.readInt();
            widgetId = in.readInt();
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_TemplateTrackingMeta TemplateTrackingMeta() : ", e);
        }
    }

    /**
     * CREATOR is how Android rebuilds instances, and it goes through the protected Parcel
     * constructor.
     */
    public static final Creator<TemplateTrackingMeta> CREATOR = new Creator<TemplateTrackingMeta>() {
        @Override
        public TemplateTrackingMeta createFromParcel(Parcel in) {
            return new TemplateTrackingMeta(in);
        }

        @Override
        public TemplateTrackingMeta[] newArray(int size) {
            return new TemplateTrackingMeta[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "{\n" +
                "\"templateName\": \"" + templateName + "\" ,\n" +
                " \"cardId\": " + cardId + ",\n" +
                " \"widgetId\": " + widgetId + ",\n" +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(templateName);
            dest.writeInt(cardId);
            dest.writeInt(widgetId);
        } catch (Exception e) {
            Logger.error("PushBase_4.2.03_TemplateTrackingMeta writeToParcel() : ", e);
        }
    }
}
