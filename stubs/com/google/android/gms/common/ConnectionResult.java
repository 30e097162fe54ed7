/*
 * Stand-in for Google Play services' ConnectionResult: why a client could not connect. hasResolution() tells
 * whether the failure can be resolved (this stand-in offers no resolution), getErrorCode() gives the error code.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
