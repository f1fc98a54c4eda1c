/*
 * Stand-in for the FCM instance id service, which cannot be reached here. It makes its own tokens,
 * unique per app instance and sender id; failNextRequests makes the next requests fail.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String instanceId = UUID.randomUUID().toString();
    private int failingRequests;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public static synchronized void failNextRequests(int count) {
        instance.failingRequests = count;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // Returns an already finished task, whereas the real call completes later, after
            // contacting the service.
            return Tasks.forResult(new InstanceIdResult(getToken("default", "FCM")));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getToken(String senderId, String scope) throws IOException {
        synchronized (FirebaseInstanceId.class) {
            if (failingRequests > 0) {
                failingRequests--;
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        return instanceId + ":" + scope + ":" + senderId;
    }
}
