/*
 * Eagerly created singleton carrying one mutable flag, enabled, which starts true.
 */
package com.moengage.core;

public class GlobalState {
    private static final GlobalState instance = new GlobalState();

    public boolean enabled = true;

    public static GlobalState getInstance() {
        return instance;
    }
}
