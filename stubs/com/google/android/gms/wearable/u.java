/*
 * Stand-in for Google Play services' NodeApi.GetConnectedNodesResult (shrunk name u): a() lists the connected
 * devices.
 */
package com.google.android.gms.wearable;

import java.util.List;

public class u {
    private final List<s> nodes;

    u(List<s> nodes) {
        this.nodes = nodes;
    }

    public List<s> a() {
        return nodes;
    }
}
