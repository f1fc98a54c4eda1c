package com.moengage.pushamp.internal.c.sync;

import com.moengage.core.l;
import com.moengage.core.m0.d_2;
import com.moengage.pushamp.internal.c.model.b_2;
import com.moengage.pushamp.internal.c.model.SyncRequest;

/**
 * This repository class is responsible for fetching
 * messages from server.
 */
public class RemoteRepository {

    private CampaignApiClient apiClient;
    private ResponseParser responseParser;

    public RemoteRepository() {
        apiClient = new CampaignApiClient();
        responseParser = new ResponseParser();
    }

    /**
     * Never returns null: parseSyncResponse builds a new b_2 on every path, including a null
     * response from the client.
     */
    public b_2 fetchCampaigns(SyncRequest request) {
        l.h("PushAmp_2.1.02_RemoteRepository fetchCampaignsFromServer() : Will " +
                "fetch campaigns from server.");
        d_2 response = apiClient.fetchCampaigns(request);
        return responseParser.parseSyncResponse(response);
    }
}
