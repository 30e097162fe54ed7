/*
 * Stand-in for Google Play services' ResultCallback: receives, through onResult(R), the result of a
 * PendingResult on the main thread.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
