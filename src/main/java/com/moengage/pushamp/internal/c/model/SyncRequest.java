/*
 * Carries the base request plus the last sync time and app-open flag that CampaignApiClient sends
 * as last_updated and on_app_open.
 */
package com.moengage.pushamp.internal.c.model;

import com.moengage.core.l0.BaseRequest;

public class SyncRequest extends BaseRequest {

    public final long lastUpdated;
    public final boolean fromAppOpen;

    public SyncRequest(BaseRequest request, long lastUpdatedTime, boolean fromAppOpen) {
        super(request);
        this.lastUpdated = lastUpdatedTime;
        this.fromAppOpen = fromAppOpen;
    }
}
