/*
 * Stand-in for the FCM instance id result: the FCM token service cannot be reached here.
 */
package com.google.firebase.iid;

/**
 * This is a class here with no getId(); the real type is an interface that has both getId() and
 * getToken().
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
