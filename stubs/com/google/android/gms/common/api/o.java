/*
 * Stand-in for Google Play services' GoogleApiClient.Builder (shrunk name o): new o(context), then a(api,
 * options) for each service, a(listener) for connection failures, and b() builds the client (n). No connection
 * fails here, so the listener is never called.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class o {
    private final Context context;
    private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();

    public o(Context context) {
        this.context = context;
    }

    public <O> o a(Api<O> api, O options) {
        apis.put(api, options);
        return this;
    }

    public o a(r listener) {
        return this;
    }

    public n b() {
        return new n(context, apis);
    }
}
