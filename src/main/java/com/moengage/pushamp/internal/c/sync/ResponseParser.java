package com.moengage.pushamp.internal.c.sync;

import com.moengage.core.Logger;
import com.moengage.core.network.NetworkResponse;
import com.moengage.core.o0.ResponseUtils;
import com.moengage.pushamp.internal.c.model.SyncResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This parser is responsible for parsing all the messages received from the server.
 * It parses the messages in the form of {@link SyncResponse}
 */
class ResponseParser {
    private static String messagesKey = "messagesInfo";
    private static String appOpenKey = "on_app_open";
    private static String dataKey = "data";

    /**
     * Called after the payload is copied, so it overwrites any "moe_push_source" key the server
     * sent.
     */
    private void addSourceTag(Map<String, String> map) {
        map.put("moe_push_source", "remote_inbox");
    }

    /**
     * Same as the source tag: replaces any server-sent "from_appOpen" value. Example: true becomes
     * "true".
     */
    private void addAppOpenFlag(Map<String, String> map, boolean fromAppOpen) {
        map.put("from_appOpen", Boolean.toString(fromAppOpen));
    }

    /**
     * Parses the campaign received from the server and adds the required tags
     *
     * @param campaignJson : JSONObject representation of the campaign
     * @param fromAppOpen  : whether the sync request was triggered by appOpen call
     * @return : map representation of JSONObject. Null is returned if campaignPayload is invalid
     */
    private Map<String, String> parseCampaign(JSONObject campaignJson, boolean fromAppOpen) {
        // Returns null, so the campaign is skipped rather than failing the sync, when "data" is
        // absent, is not a JSON object, or holds a value getString cannot read.
        try {
            if (!campaignJson.has(dataKey)) {
                return null;
            }

            JSONObject campaignPayloadJson = campaignJson.getJSONObject(dataKey);
            Map<String, String> payloadMap = jsonToMap(campaignPayloadJson);
            if (payloadMap == null) {
                return null;
            }

            addSourceTag(payloadMap);
            addAppOpenFlag(payloadMap, fromAppOpen);

            return payloadMap;
        } catch (JSONException e) {
            Logger.error("PushAmp_2.1.02_ResponseParser jsonPayloadToMap() : Exception ", e);
            return null;
        }
    }

    /**
     * Values are coerced to strings by getString. A number 5 becomes "5", and a nested object or
     * array becomes its JSON text. An empty object yields an empty map, never null.
     */
    private Map<String, String> jsonToMap(JSONObject campaignJson) throws JSONException {
        Map<String, String> campaignMap = new HashMap<>(campaignJson.length());
        Iterator<String> iterator = campaignJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            campaignMap.put(key, campaignJson.getString(key));
        }

        return campaignMap;
    }

    /**
     * Three outcomes: SyncResponse(false) for a failed or unreadable response,
     * SyncResponse(true) with no list when there is no body or no "messagesInfo",
     * and SyncResponse(true, campaigns) otherwise.
     */
    SyncResponse parseSyncResponse(NetworkResponse response) {
        try {
            // A null response from CampaignApiClient ends as SyncResponse(false), either here or
            // through the catch below.
            if (!ResponseUtils.isSuccessful(response)) {
                Logger.info("PushAmp_2.1.02_ResponseParser parseSyncResponse() : Sync Failed.");
                if (response != null)
                    Logger.warn("PushAmp_2.1.02_ResponseParser parseSyncResponse() :" +
                            " Error Message: " + response.errorMessage);

                return new SyncResponse(false);
            }

            // A success with no body counts as a successful sync with nothing to show, not as a
            // failure.
            if (response.responseBody == null) {
                Logger.info("PushAmp_2.1.02_ResponseParser parseSyncResponse() :  " +
                        "No response campaigns to show.");
                return new SyncResponse(true);
            }

            JSONObject responsePayload = new JSONObject(response.responseBody);
            // The flag comes from the response body, not from the request. If the key is absent,
            // campaigns are tagged "false".
            boolean fromAppOpen = responsePayload.optBoolean(appOpenKey, false);
            if (!responsePayload.has(messagesKey)) {
                return new SyncResponse(true);
            }

            JSONArray messages = responsePayload.getJSONArray(messagesKey);
            List<Map<String, String>> campaigns = new ArrayList<>();

            for (int index = 0; index < messages.length(); index++) {
                // A non-object entry throws here and fails the whole parse into SyncResponse(false).
                // Only problems inside a single campaign are skipped per item.
                JSONObject campaignJson = messages.getJSONObject(index);
                Map<String, String> campaignMap = parseCampaign(campaignJson, fromAppOpen);

                if (campaignMap != null) {
                    campaigns.add(campaignMap);
                }
            }

            // The list keeps server order and may be empty if every entry was skipped.
            return new SyncResponse(true, campaigns);
        } catch (Exception e) {
            Logger.error("PushAmp_2.1.02_ResponseParser parseSyncResponse() : Exception ", e);
            return new SyncResponse(false);
        }
    }
}
