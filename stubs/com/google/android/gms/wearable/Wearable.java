/*
 * Stand-in for Google Play services' Wearable, the phone's side of the link to the watch, a device that is not
 * rebuilt: MessageApi sends messages, NodeApi lists the connected watch, ChannelApi opens channels for files,
 * DataApi registers the listeners for data items. The watch itself is Watch.
 */
package com.google.android.gms.wearable;

public final class Wearable {
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
    public static final ChannelApi ChannelApi = new ChannelApi();
}
