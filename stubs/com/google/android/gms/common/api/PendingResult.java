/*
 * Stand-in for Google Play services' PendingResult: the result of a call. The stand-in's calls are done at
 * once, so await() returns the result without waiting, and setResultCallback hands it to the callback on
 * the main thread, as the service does.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
