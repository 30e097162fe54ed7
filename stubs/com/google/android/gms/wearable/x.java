/*
 * Stand-in for Google Play services' Wearable (shrunk name x), the phone's side of the link to the watch, a
 * device that is not rebuilt: c sends messages, d lists the connected watch, e opens channels for files, a
 * registers the listeners for data items. The watch itself is Watch.
 */
package com.google.android.gms.wearable;

public final class x {
    public static final DataApi a = new DataApi();
    public static final MessageApi c = new MessageApi();
    public static final NodeApi d = new NodeApi();
    public static final ChannelApi e = new ChannelApi();
}
