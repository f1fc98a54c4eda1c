/*
 * Process-wide singleton that passes each token on to every TokenListener added. getInstance
 * creates it lazily under a class lock. notifyTokenChange calls the listeners synchronously on the
 * caller's thread, in the order they were added. Because the list is copy-on-write, a listener
 * added during a notify does not disturb that loop and is first called on the next one. Adding the
 * same listener twice makes it hear each token twice.
 */
package com.moengage.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each push token that the SDK receives to the token listeners the app added.
 */
public class PushManager {
    private static PushManager instance;

    private final List<TokenListener> tokenListeners = new CopyOnWriteArrayList<>();

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void addTokenListener(TokenListener listener) {
        tokenListeners.add(listener);
    }

    public void notifyTokenChange(String token) {
        for (TokenListener listener : tokenListeners) {
            listener.onTokenChanged(token);
        }
    }

    public interface TokenListener {
        void onTokenChanged(String token);
    }
}
