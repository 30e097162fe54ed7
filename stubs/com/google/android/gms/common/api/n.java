/*
 * Stand-in for Google Play services' GoogleApiClient (shrunk name n): a client of the services it was built
 * with (see o, its builder). connect() always succeeds here, as no service is reached; the wearable stand-in
 * answers only while the client is connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n {
    private final Context context;
    private final Map<Api<?>, Object> apis;
    private boolean connected;

    n(Context context, Map<Api<?>, Object> apis) {
        this.context = context;
        this.apis = new HashMap<Api<?>, Object>(apis);
    }

    public Context getContext() {
        return context;
    }

    /** The options the client was built with for api, or null. */
    @SuppressWarnings("unchecked")
    public <O> O getOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }
}
