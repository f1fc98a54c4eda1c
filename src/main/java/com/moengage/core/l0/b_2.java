package com.moengage.core.l0;

import com.moengage.core.utils.JsonPayloadBuilder;

/**
 * Base request: the app id and the common query params.
 */
public class b_2 {
    public final String a;
    public final JsonPayloadBuilder b;

    public b_2(String appId, JsonPayloadBuilder queryParams) {
        a = appId;
        b = queryParams;
    }

    public b_2(b_2 request) {
        this(request.a, request.b);
    }
}
