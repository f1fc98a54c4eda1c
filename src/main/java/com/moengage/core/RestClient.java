package com.moengage.core;

import com.moengage.core.m0.RequestBuilder;
import com.moengage.core.m0.RequestExecutor;
import com.moengage.core.network.NetworkResponse;

import org.json.JSONObject;

class RestClient {

    static NetworkResponse post(String appId, JSONObject body, String signature) {
        RequestBuilder request = RequestUtils.getRequestBuilder(RequestUtils.getBaseUriBuilder().appendEncodedPath("v2/sdk/device").appendPath(appId).build(),
                RequestBuilder.RequestType.POST, appId).addHeader("signature", signature).addBody(body);
        return new RequestExecutor(request.build()).execute();
    }
}
