package com.moengage.core;

import com.moengage.core.m0.c_2;
import com.moengage.core.m0.e_2;
import com.moengage.core.network.NetworkResponse;

import org.json.JSONObject;

class RestClient {

    static NetworkResponse post(String appId, JSONObject body, String signature) {
        c_2 request = a0.c(a0.d().appendEncodedPath("v2/sdk/device").appendPath(appId).build(),
                c_2.a_2.POST, appId).addHeader("signature", signature).a(body);
        return new e_2(request.c()).j();
    }
}
