/*
 * Stand-in for Google Play services' ChannelApi (the type of x.e): a(client, node, path) opens a channel to a
 * device for sending files.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.n;

public class ChannelApi {
    public PendingResult<f> a(n client, String nodeId, String path) {
        return new PendingResult<f>(new f(new Channel(nodeId, path)));
    }
}
