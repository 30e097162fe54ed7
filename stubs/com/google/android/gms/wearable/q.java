/*
 * Stand-in for Google Play services' MessageApi.SendMessageResult (shrunk name q). The app reads nothing of it.
 */
package com.google.android.gms.wearable;

public class q {
}
