/*
 * Stand-in for Google Play services' ChannelApi.OpenChannelResult (shrunk name f): a() is the opened channel.
 */
package com.google.android.gms.wearable;

public class f {
    private final Channel channel;

    f(Channel channel) {
        this.channel = channel;
    }

    public Channel a() {
        return channel;
    }
}
