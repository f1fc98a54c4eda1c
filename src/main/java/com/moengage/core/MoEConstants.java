/*
 * Constants shared by core code; each is a plain string compared by value.
 */
package com.moengage.core;

public class MoEConstants {
    /**
     * Who registered the push token: the app itself, or the SDK from FCM.
     */
    public static final String ATTRIBUTE_TOKEN_REGISTERED_APP = "App";
    public static final String ATTRIBUTE_TOKEN_REGISTERED_MOE = "SDK";
}
