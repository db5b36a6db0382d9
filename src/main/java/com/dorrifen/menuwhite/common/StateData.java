/*
 * Holds one request's status together with either its result or its Volley error. The transition
 * methods change this same instance in place and return it, so calls can be chained.
 */
package com.dorrifen.menuwhite.common;

import com.android.volley.VolleyError;

public class StateData<T> {

    private DataStatus status;
    private T data;
    private VolleyError error;

    public StateData() {
        this.status = DataStatus.CREATED;
        this.data = null;
        this.error = null;
    }

    /**
     * Clears data and error, so a reload drops any previous result.
     */
    public StateData<T> loading() {
        this.status = DataStatus.LOADING;
        this.data = null;
        this.error = null;
        return this;
    }

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        this.error = null;
        return this;
    }

    public StateData<T> error(VolleyError error) {
        this.status = DataStatus.ERROR;
        this.data = null;
        this.error = error;
        return this;
    }

    /**
     * Changes only the status, so data or error from the previous step survives: after
     * success(x).complete(), getData still returns x.
     */
    public StateData<T> complete() {
        this.status = DataStatus.COMPLETE;
        return this;
    }

    public T getData() {
        return data;
    }

    public VolleyError getError() {
        return error;
    }

    public DataStatus getStatus() {
        return status;
    }

    public enum DataStatus {
        CREATED,
        SUCCESS,
        ERROR,
        LOADING,
        COMPLETE
    }
}
