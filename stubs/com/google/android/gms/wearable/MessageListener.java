/*
 * Stand-in for Google Play services' MessageApi.MessageListener: hears the messages the watch sends.
 */
package com.google.android.gms.wearable;

public interface MessageListener {
    void onMessageReceived(MessageEvent event);
}
