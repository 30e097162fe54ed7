/*
 * Stand-in for Google Play services' Api: one service that an API client (GoogleApiClient) is built with,
 * known by its instance; O is the type of the options given with it.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
