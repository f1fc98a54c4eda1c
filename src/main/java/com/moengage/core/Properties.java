/*
 * Fluent holder of one event's attributes and its non-interactive flag; MoEDispatcher.trackEvent
 * reads both fields directly from within the package.
 */
package com.moengage.core;

import org.json.JSONObject;

/**
 * Attributes of a tracked event.
 */
public class Properties {
    final JSONObject attributes = new JSONObject();
    boolean nonInteractive;

    public Properties addAttribute(String name, Object value) {
        try {
            // A failure here is logged, and the builder still returns itself.
            attributes.put(name, value);
        } catch (Exception e) {
            Logger.error("Core_Properties addAttribute() : ", e);
        }
        return this;
    }

    public Properties setNonInteractive() {
        nonInteractive = true;
        return this;
    }
}
