/*
 * Fluent builder over a single JSONObject. Every add method goes through put, which stores the
 * value and returns the builder so calls can be chained. A JSONException is logged and only that
 * key is skipped, so building never throws. build returns the live object, so adds made after
 * build still change what the caller holds.
 */
package com.moengage.core.utils;

import com.moengage.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadBuilder {
    private final JSONObject json = new JSONObject();

    public JsonPayloadBuilder addString(String key, String value) {
        return put(key, value);
    }

    public JsonPayloadBuilder addInt(String key, int value) {
        return put(key, value);
    }

    public JsonPayloadBuilder addBoolean(String key, boolean value) {
        return put(key, value);
    }

    public JsonPayloadBuilder addObject(String key, JSONObject value) {
        return put(key, value);
    }

    public JSONObject build() {
        return json;
    }

    private JsonPayloadBuilder put(String key, Object value) {
        try {
            // Under org.json, a null value removes the key rather than storing null.
            json.put(key, value);
        } catch (JSONException e) {
            Logger.error("Core_JsonPayloadBuilder put() : ", e);
        }
        return this;
    }
}
