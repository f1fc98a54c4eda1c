/*
 * Immutable outcome of a push-amp sync. The one-argument constructor leaves campaigns null, and
 * PushAmpHandler reads campaigns only after checking isSuccess.
 */
package com.moengage.pushamp.internal.c.model;

import java.util.List;
import java.util.Map;

/**
 * Result of a sync: success, and the campaigns received (may be null).
 */
public class SyncResponse {
    public final boolean isSuccess;
    public final List<Map<String, String>> campaigns;

    public SyncResponse(boolean success) {
        this(success, null);
    }

    public SyncResponse(boolean success, List<Map<String, String>> campaigns) {
        this.isSuccess = success;
        this.campaigns = campaigns;
    }
}
