/*
 * Stand-in for Google Play services' MessageApi (the type of x.c): a(client, node, path, data) sends a message,
 * which the watch keeps (see Watch) when it is reachable; addListener/removeListener register what hears the
 * watch's messages.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.n;

public class MessageApi {
    public PendingResult<q> a(n client, String nodeId, String path, byte[] data) {
        if (Watch.reachable(client, nodeId)) {
            Watch.of(client.getContext()).receive(path, data);
        }
        return new PendingResult<q>(new q());
    }

    public void addListener(n client, MessageListener listener) {
        Watch.of(client.getContext()).messageListeners.add(listener);
    }

    public void removeListener(n client, MessageListener listener) {
        Watch.of(client.getContext()).messageListeners.remove(listener);
    }
}
