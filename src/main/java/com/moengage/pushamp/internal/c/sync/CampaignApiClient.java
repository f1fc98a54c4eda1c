/*
 * Builds and runs the campaign fetch call. It sends a POST to the base URI with
 * v1/getAndroidInboxMessages appended, and the body wraps the request's query parameters under
 * query_params. RemoteRepository passes the result straight to ResponseParser.
 */
package com.moengage.pushamp.internal.c.sync;

import android.net.Uri;
import android.os.Build;

import com.moengage.core.Logger;
import com.moengage.core.RequestUtils;
import com.moengage.core.m0.RequestBuilder;
import com.moengage.core.m0.RequestExecutor;
import com.moengage.core.network.NetworkResponse;
import com.moengage.core.utils.JsonPayloadBuilder;
import com.moengage.pushamp.internal.c.model.SyncRequest;

import org.json.JSONObject;

/**
 * Responsible for sending request and
 * receiving response from the server
 */
class CampaignApiClient {

    NetworkResponse fetchCampaigns(SyncRequest request) {
        try {
            Uri baseUri = RequestUtils.getBaseUriBuilder().appendEncodedPath("v1/getAndroidInboxMessages").build();

            RequestBuilder requestMeta = RequestUtils.getRequestBuilder(baseUri, RequestBuilder.RequestType.POST, request.appId);
            // payloadBuilder is the same builder object the request holds, so the three keys below
            // are added to it, not to a copy.
            JsonPayloadBuilder payloadBuilder = request.queryParams;
            payloadBuilder.addBoolean("on_app_open", request.fromAppOpen);
            payloadBuilder.addString("model", Build.MODEL);
            // The sync time is sent as a decimal string, so 1500 is sent as "1500".
            payloadBuilder.addString("last_updated", Long.toString(request.lastUpdated));

            JSONObject requestPayload = new JSONObject();
            requestPayload.put("query_params", payloadBuilder.build());
            requestMeta.addBody(requestPayload);

            return new RequestExecutor(requestMeta.build()).execute();
        } catch (Exception e) {
            Logger.error("PushAmp_2.1.02_ApiManager fetchCampaignsFromServer() : Exception ", e);
            // Any failure while building or sending returns null, and ResponseParser turns that
            // null into SyncResponse(false).
            return null;
        }
    }
}
