/*
 * Stand-in for Google Play services' MessageApi (the type of Wearable.MessageApi): sendMessage(client, node,
 * path, data) sends a message, which the watch keeps (see Watch) when it is reachable; addListener/removeListener
 * register what hears the watch's messages.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public class MessageApi {
    /**
     * A send to an unreachable node is dropped and still gives a result, where the library's would
     * report failure.
     */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        if (Watch.reachable(client, nodeId)) {
            Watch.of(client.getContext()).receive(path, data);
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult());
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        Watch.of(client.getContext()).messageListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        Watch.of(client.getContext()).messageListeners.remove(listener);
    }

    /** The outcome of sendMessage. The app reads nothing of it. */
    public static class SendMessageResult {
    }
}
