/*
 * Mutable holder of two flags, both false until a caller sets them.
 */
package com.moengage.core.model;

/**
 * Which push tokens a device add carried.
 */
public class DeviceAddResponse {
    public boolean fcmTokenSent;
    public boolean oemTokenSent;
}
