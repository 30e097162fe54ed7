/*
 * Stand-in for Google Play services' Status: the outcome of a call that returns nothing else (sign-out, adding
 * a listener). The app reads nothing of it; this stand-in's calls always succeed.
 */
package com.google.android.gms.common.api;

public final class Status {
}
