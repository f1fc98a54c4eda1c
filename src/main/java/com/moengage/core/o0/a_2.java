package com.moengage.core.o0;

import com.moengage.core.network.NetworkResponse;

public class a_2 {

    public static boolean a(NetworkResponse response) {
        return response != null && response.statusCode == 200;
    }
}
