package com.moengage.core;

import android.net.Uri;

import com.moengage.core.m0.RequestBuilder;
import com.moengage.core.m0.RequestExecutor;
import com.moengage.core.network.NetworkResponse;

import org.json.JSONObject;

/**
 * Posts a device payload to the base URL plus v2/sdk/device/ and the app id, with app_id and
 * signature headers, and returns RequestExecutor's NetworkResponse.
 */
class RestClient {

    static NetworkResponse post(String appId, JSONObject body, String signature) {
        // appendPath encodes the app id as one path segment, while the fixed prefix is appended
        // already encoded.
        Uri uri = RequestUtils.getBaseUriBuilder().appendEncodedPath("v2/sdk/device").appendPath(appId).build();
        RequestBuilder request = RequestUtils.getRequestBuilder(uri, RequestBuilder.RequestType.POST, appId)
                .addHeader("signature", signature).addBody(body);
        return new RequestExecutor(request.build()).execute();
    }
}
