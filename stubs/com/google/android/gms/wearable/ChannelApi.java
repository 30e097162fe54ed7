/*
 * Stand-in for Google Play services' ChannelApi (the type of Wearable.ChannelApi): openChannel(client, node,
 * path) opens a channel to a device for sending files.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class ChannelApi {
    public PendingResult<OpenChannelResult> openChannel(GoogleApiClient client, String nodeId, String path) {
        return new PendingResult<OpenChannelResult>(new OpenChannelResult(new Channel(nodeId, path)));
    }

    /** getChannel() is the opened channel. */
    public static class OpenChannelResult {
        private final Channel channel;

        OpenChannelResult(Channel channel) {
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }
    }
}
