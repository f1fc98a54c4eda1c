package com.moengage.pushamp.internal.c.model;

import java.util.List;
import java.util.Map;

/**
 * Result of a sync: success, and the campaigns received (may be null).
 */
public class b_2 {
    public final boolean isSuccess;
    public final List<Map<String, String>> campaigns;

    public b_2(boolean success) {
        this(success, null);
    }

    public b_2(boolean success, List<Map<String, String>> campaigns) {
        this.isSuccess = success;
        this.campaigns = campaigns;
    }
}
