/*
 * Builds the query params sent with every request: the configured app id, the fixed OS name and a
 * per-install unique id. The unique id is read from the attributes table through the content
 * provider. When it is absent, it is generated and cached there, so later calls and later launches
 * return the same value.
 */
package com.moengage.core;

import android.content.Context;
import android.database.Cursor;

import com.moe.pushlibrary.providers.ProviderContract.AttributeEntity;
import com.moengage.core.utils.JsonPayloadBuilder;

import java.util.UUID;

public class CommonQueryParams {

    public static JsonPayloadBuilder getCommonParams(Context context) {
        return new JsonPayloadBuilder()
                .addString("app_id", CoreUtils.getAppId())
                .addString("os", "ANDROID")
                .addString("unique_id", getUniqueId(context));
    }

    /**
     * The SDK's unique id, kept as the attribute APP_UUID; created on first use.
     */
    private static synchronized String getUniqueId(Context context) {
        Cursor cursor = context.getContentResolver().query(AttributeEntity.getContentUri(context),
                new String[]{AttributeEntity.VALUE}, AttributeEntity.NAME + " = ?", new String[]{"APP_UUID"}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when no APP_UUID row exists; synchronized keeps two threads from each
        // generating and storing a different id.
        String uniqueId = UUID.randomUUID().toString();
        MoEDispatcher.getInstance(context).cacheAttribute("APP_UUID", uniqueId);
        return uniqueId;
    }
}
