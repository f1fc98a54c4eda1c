package com.moengage.core.m0;

import android.net.Uri;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request builder; c() gives the request that e_2 sends.
 */
public class c_2 {
    final Uri uri;
    final a_2 method;
    final Map<String, String> headers = new LinkedHashMap<>();
    JSONObject body;

    public c_2(Uri uri, a_2 method) {
        this.uri = uri;
        this.method = method;
    }

    public c_2 a(JSONObject body) {
        this.body = body;
        return this;
    }

    public c_2 addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public c_2 c() {
        return this;
    }

    public enum a_2 {
        POST
    }
}
