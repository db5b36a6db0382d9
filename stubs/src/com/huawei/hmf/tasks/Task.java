/*
 * Stand-in for Huawei HMS task API, not the real SDK. Only the members the app calls. A task here
 * is complete when it is made, and its listeners run at once.
 */
package com.huawei.hmf.tasks;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    public Task(TResult result) {
        this(result, null);
    }

    public Task(Exception exception) {
        this(null, exception);
    }

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
