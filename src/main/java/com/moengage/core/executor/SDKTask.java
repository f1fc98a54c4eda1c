package com.moengage.core.executor;

/**
 * Work with no tag or result, run by TaskManager.processImmediate on its single thread.
 */
public interface SDKTask {
    void execute();
}
