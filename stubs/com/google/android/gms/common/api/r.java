/*
 * Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (shrunk name r): told, through
 * a(ConnectionResult), that a client could not connect.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface r {
    void a(ConnectionResult result);
}
