/*
 * Fetches push-amp campaigns and shows each one as a notification. syncCampaigns asks a new
 * RemoteRepository for campaigns and returns on failure, leaving the stored sync time unchanged.
 * It then hands each campaign map to PushHelper in list order and only afterwards records the
 * current time through sdkAccess. The constructor is package-private, so PushAmpInstanceProvider
 * builds the one instance from the application context.
 */
package com.moengage.pushamp.internal;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.pushamp.internal.c.model.SyncRequest;
import com.moengage.pushamp.internal.c.model.SyncResponse;
import com.moengage.pushamp.internal.c.settings.PushAmpSdkAccess;
import com.moengage.pushamp.internal.c.sync.RemoteRepository;
import com.moengage.pushbase.PushHelper;

import java.util.Map;

import org.json.JSONException;

/**
 * Push-amp handler: syncs campaigns from the server and shows them.
 */
public class PushAmpHandler {
    public final PushAmpSdkAccess sdkAccess;

    PushAmpHandler(Context context) {
        sdkAccess = new PushAmpSdkAccess(context);
    }

    public boolean isSyncEnabled() {
        return sdkAccess.isSyncEnabled();
    }

    /**
     * On a successful sync, each campaign is shown and the sync time is stored.
     */
    public void syncCampaigns(Context context, SyncRequest request) throws JSONException {
        SyncResponse result = new RemoteRepository().fetchCampaigns(request);
        if (!result.isSuccess) {
            return;
        }
        // A successful result can carry null campaigns; the sync time is still recorded.
        if (result.campaigns != null) {
            for (Map<String, String> campaign : result.campaigns) {
                // A JSONException from one campaign's actions escapes here, so later campaigns are
                // not shown and the sync time is not stored.
                PushHelper.getInstance().handlePushPayload(context, campaign);
            }
        }
        sdkAccess.setLastSyncTime(sdkAccess.getCurrentTime());
        Logger.info("PushAmp_PushAmpHandler syncCampaigns() : Sync complete.");
    }
}
