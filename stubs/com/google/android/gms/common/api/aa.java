/*
 * Stand-in for Google Play services' ResultCallback (shrunk name aa): receives, through a(R), the result of a
 * PendingResult on the main thread.
 */
package com.google.android.gms.common.api;

public interface aa<R> {
    void a(R result);
}
