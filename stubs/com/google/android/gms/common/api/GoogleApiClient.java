/*
 * Stand-in for Google Play services' GoogleApiClient: a client of the services it was built with (see
 * Builder). connect() always succeeds here, as no service is reached; the wearable stand-in answers only while
 * the client is connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final Map<Api<?>, Object> apis;
    private boolean connected;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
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

    /**
     * The library connects in the background and reports through callbacks; here the client is
     * connected as soon as this returns.
     */
    public synchronized void connect() {
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * new Builder(context), then addApi(api, options) for each service, addOnConnectionFailedListener for
     * connection failures, and build() builds the client. No connection fails here, so the listener is never
     * called.
     */
    public static class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<Api<?>, Object>();

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis);
        }
    }

    /** Told, through onConnectionFailed, that a client could not connect. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
