/*
 * Each helper builds a fresh StateData and publishes it with postValue, so it may be called from a
 * worker thread.
 */
package com.dorrifen.menuwhite.common;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

/**
 * LiveData of one request's StateData: loading, then success or error, posted from any thread.
 */
public class StateLiveData<T> extends MutableLiveData<StateData<T>> {

    public void postLoading() {
        // postValue keeps only the last value posted before the main thread runs. A quick loading
        // followed by success may show only the success.
        postValue(new StateData<T>().loading());
    }

    public void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }

    public void postError(VolleyError error) {
        postValue(new StateData<T>().error(error));
    }
}
