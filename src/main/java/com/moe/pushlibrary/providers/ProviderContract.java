/*
 * Names the tables and columns of the SDK's content provider and builds their content URIs from
 * the host app's package, so each app that embeds the SDK gets its own authority. SdkProvider,
 * MoEDispatcher and CommonQueryParams all share these constants, so the table names here must
 * match the ones SdkProvider's table() accepts.
 */
package com.moe.pushlibrary.providers;

import android.content.Context;
import android.net.Uri;

/**
 * Tables of the SDK's ContentProvider, SdkProvider.
 */
public final class ProviderContract {

    private static final String AUTHORITY_SUFFIX = ".sdk.provider";

    private static Uri getContentUri(Context context, String table) {
        return Uri.parse("content://" + context.getPackageName() + AUTHORITY_SUFFIX + "/" + table);
    }

    /**
     * Cached attributes, one row per name.
     */
    public static final class AttributeEntity {
        public static final String TABLE_NAME = "attributes";
        public static final String NAME = "attribute_name";
        public static final String VALUE = "attribute_value";

        public static Uri getContentUri(Context context) {
            return ProviderContract.getContentUri(context, TABLE_NAME);
        }
    }

    /**
     * Tracked events.
     */
    public static final class EventEntity {
        public static final String TABLE_NAME = "events";
        public static final String NAME = "event_name";
        public static final String ATTRIBUTES = "attributes";
        public static final String NON_INTERACTIVE = "non_interactive";
        public static final String TIME = "time";

        public static Uri getContentUri(Context context) {
            return ProviderContract.getContentUri(context, TABLE_NAME);
        }
    }
}
