/*
 * Stand-in for com.lzy:okgo (not served by any registry here): a request callback that turns the HTTP
 * reply into T (off the main thread) and is told the outcome on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Runs on the network thread; null counts as an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
