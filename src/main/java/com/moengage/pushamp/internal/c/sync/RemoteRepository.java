package com.moengage.pushamp.internal.c.sync;

import com.moengage.core.Logger;
import com.moengage.core.network.NetworkResponse;
import com.moengage.pushamp.internal.c.model.SyncRequest;
import com.moengage.pushamp.internal.c.model.SyncResponse;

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
     * Never returns null: parseSyncResponse builds a new SyncResponse on every path, including a null
     * response from the client.
     */
    public SyncResponse fetchCampaigns(SyncRequest request) {
        Logger.info("PushAmp_2.1.02_RemoteRepository fetchCampaignsFromServer() : Will " +
                "fetch campaigns from server.");
        NetworkResponse response = apiClient.fetchCampaigns(request);
        return responseParser.parseSyncResponse(response);
    }
}
