/*
 * True only for a non-null response whose status is exactly 200, so -1, 201 and 204 all count as
 * failures.
 */
package com.moengage.core.o0;

import com.moengage.core.network.NetworkResponse;

import java.net.HttpURLConnection;

public class ResponseUtils {

    public static boolean isSuccessful(NetworkResponse response) {
        return response != null && response.statusCode == HttpURLConnection.HTTP_OK;
    }
}
