/*
 * Immutable pair of the advertising id and its limit-ad-tracking flag as an int, which CoreUtils
 * fills with 1 when tracking is limited and 0 otherwise.
 */
package com.moengage.core.internal.advertisement;

public class AdvertisingIdInfo {
    private final String gaid;
    private final int latFlag;

    public AdvertisingIdInfo(String gaid, int latFlag) {
        this.gaid = gaid;
        this.latFlag = latFlag;
    }

    public String getGaid() {
        return gaid;
    }

    public int getLatFlag() {
        return latFlag;
    }
}
