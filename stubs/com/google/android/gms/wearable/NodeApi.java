/*
 * Stand-in for Google Play services' NodeApi (the type of Wearable.NodeApi): getConnectedNodes(client) lists
 * the watch as the one connected device while the client is connected and the setting says a watch is paired
 * (see Watch), else none.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<Node>();
        if (Watch.reachable(client, Watch.NODE_ID)) {
            nodes.add(new Node(Watch.NODE_ID));
        }
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(nodes));
    }

    /** getNodes() lists the connected devices. */
    public static class GetConnectedNodesResult {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }
    }
}
