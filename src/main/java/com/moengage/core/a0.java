package com.moengage.core;

import android.content.Context;
import android.net.Uri;

import com.moengage.core.l0.b_2;
import com.moengage.core.m0.c_2;

/**
 * Request helpers on the configured app id and backend.
 */
public class a0 {

    public static b_2 b(Context context) {
        return new b_2(CoreUtils.getAppId(), CommonQueryParams.getCommonParams(context));
    }

    public static c_2 c(Uri uri, c_2.a_2 method, String appId) {
        return new c_2(uri, method).addHeader("app_id", appId);
    }

    public static Uri.Builder d() {
        return Uri.parse(CoreConfigProvider.getConfig().baseUrl).buildUpon();
    }
}
