/*
 * Immutable result of one HTTP call as RequestExecutor builds it. statusCode is -1 when no
 * response arrived, and responseBody is set only for status 200.
 */
package com.moengage.core.network;

public class NetworkResponse {
    public final int statusCode;
    public final String responseBody;
    public final String errorMessage;

    public NetworkResponse(int statusCode, String responseBody, String errorMessage) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.errorMessage = errorMessage;
    }
}
