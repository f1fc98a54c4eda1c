/*
 * Assembles request pieces from the global SdkConfig: a BaseRequest with the common params, a
 * builder carrying the app_id header, and a URI builder rooted at the configured base URL.
 */
package com.moengage.core;

import android.content.Context;
import android.net.Uri;

import com.moengage.core.l0.BaseRequest;
import com.moengage.core.m0.RequestBuilder;

/**
 * Request helpers on the configured app id and backend.
 */
public class RequestUtils {

    public static BaseRequest getBaseRequest(Context context) {
        return new BaseRequest(CoreUtils.getAppId(), CommonQueryParams.getCommonParams(context));
    }

    public static RequestBuilder getRequestBuilder(Uri uri, RequestBuilder.RequestType method, String appId) {
        return new RequestBuilder(uri, method).addHeader("app_id", appId);
    }

    public static Uri.Builder getBaseUriBuilder() {
        // Uses baseUrl as the app set it; SdkConfig gives it no default.
        return Uri.parse(CoreConfigProvider.getConfig().baseUrl).buildUpon();
    }
}
