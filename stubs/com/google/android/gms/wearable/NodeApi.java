/*
 * Stand-in for Google Play services' NodeApi (the type of x.d): a(client) lists the watch as the one connected
 * device while the client is connected and the setting says a watch is paired (see Watch), else none.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.n;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {
    public PendingResult<u> a(n client) {
        List<s> nodes = new ArrayList<s>();
        if (Watch.reachable(client, Watch.NODE_ID)) {
            nodes.add(new s(Watch.NODE_ID));
        }
        return new PendingResult<u>(new u(nodes));
    }
}
