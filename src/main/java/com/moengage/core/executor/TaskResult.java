/*
 * Mutable outcome of a Task: a success flag that is false until set, and an untyped data payload
 * that is null until set.
 */
package com.moengage.core.executor;

public class TaskResult {
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
