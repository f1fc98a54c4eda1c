/*
 * Mutable request description: URI, method, headers kept in insertion order and an optional JSON
 * body. build() returns this same builder, so later changes still affect the built request.
 */
package com.moengage.core.m0;

import android.net.Uri;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request builder; build() gives the request that RequestExecutor sends.
 */
public class RequestBuilder {
    final Uri uri;
    final RequestType method;
    final Map<String, String> headers = new LinkedHashMap<>();
    JSONObject body;

    public RequestBuilder(Uri uri, RequestType method) {
        this.uri = uri;
        this.method = method;
    }

    public RequestBuilder addBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        // A repeated header name replaces the earlier value but keeps the header's original
        // position.
        headers.put(name, value);
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    public enum RequestType {
        POST
    }
}
