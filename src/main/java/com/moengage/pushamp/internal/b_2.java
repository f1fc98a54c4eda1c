package com.moengage.pushamp.internal;

import android.content.Context;

import com.moengage.core.Logger;
import com.moengage.pushamp.internal.c.model.SyncRequest;
import com.moengage.pushamp.internal.c.settings.PushAmpSdkAccess;
import com.moengage.pushamp.internal.c.sync.RemoteRepository;
import com.moengage.pushbase.PushHelper;

import java.util.Map;

import org.json.JSONException;

/**
 * Push-amp handler: syncs campaigns from the server and shows them.
 */
public class b_2 {
    public final PushAmpSdkAccess a;

    b_2(Context context) {
        a = new PushAmpSdkAccess(context);
    }

    public boolean g() {
        return a.isSyncEnabled();
    }

    /**
     * On a successful sync, each campaign is shown and the sync time is stored.
     */
    public void b(Context context, SyncRequest request) throws JSONException {
        com.moengage.pushamp.internal.c.model.b_2 result = new RemoteRepository().fetchCampaigns(request);
        if (!result.isSuccess) {
            return;
        }
        if (result.campaigns != null) {
            for (Map<String, String> campaign : result.campaigns) {
                PushHelper.getInstance().handlePushPayload(context, campaign);
            }
        }
        a.setLastSyncTime(a.getCurrentTime());
        Logger.info("PushAmp_b_2 b() : Sync complete.");
    }
}
