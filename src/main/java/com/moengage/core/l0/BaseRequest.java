/*
 * Immutable pair of an app id and the common query params for requests; the copy constructor
 * shares the same params object instead of copying it.
 */
package com.moengage.core.l0;

import com.moengage.core.utils.JsonPayloadBuilder;

/**
 * Base request: the app id and the common query params.
 */
public class BaseRequest {
    public final String appId;
    public final JsonPayloadBuilder queryParams;

    public BaseRequest(String appId, JsonPayloadBuilder queryParams) {
        this.appId = appId;
        this.queryParams = queryParams;
    }

    public BaseRequest(BaseRequest request) {
        this(request.appId, request.queryParams);
    }
}
