package com.moengage.core.o0;

import com.moengage.core.network.NetworkResponse;

public class ResponseUtils {

    public static boolean isSuccessful(NetworkResponse response) {
        return response != null && response.statusCode == 200;
    }
}
