/*
 * Eager singleton that wipes tracked data by deleting through the content resolver.
 */
package com.moengage.core.internal.data.tracking;

import android.content.Context;

import com.moe.pushlibrary.providers.ProviderContract.EventEntity;

public class DataTrackingManager {
    private static final DataTrackingManager instance = new DataTrackingManager();

    public static DataTrackingManager getInstance() {
        return instance;
    }

    /**
     * Deletes every tracked event.
     */
    public void clearTrackingData(Context context) {
        // A null selection matches every row of the events table; cached attributes are left in
        // place.
        context.getContentResolver().delete(EventEntity.getContentUri(context), null, null);
    }
}
