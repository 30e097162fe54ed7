/*
 * Stand-in for Google Play services' wearable Channel: sendFile(client, uri) sends a file over the channel; the
 * watch keeps its path and bytes (see Watch) when it is reachable.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Channel {
    private final String nodeId;
    private final String path;

    Channel(String nodeId, String path) {
        this.nodeId = nodeId;
        this.path = path;
    }

    /**
     * Copies the file at once, returning nothing; the library sends it asynchronously and returns
     * a PendingResult.
     */
    public void sendFile(GoogleApiClient client, Uri uri) {
        if (!Watch.reachable(client, nodeId)) {
            return;
        }
        try {
            byte[] data = Files.readAllBytes(new File(uri.getPath()).toPath());
            Watch.of(client.getContext()).receive(path, data);
        } catch (IOException ex) {
            Log.w("Channel", "file not sent: " + uri, ex);
        }
    }
}
