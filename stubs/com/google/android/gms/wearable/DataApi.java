/*
 * Stand-in for Google Play services' DataApi (the type of Wearable.DataApi): addListener/removeListener register what
 * hears the data items the watch puts.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

public class DataApi {
    public void addListener(GoogleApiClient client, DataListener listener) {
        Watch.of(client.getContext()).dataListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        Watch.of(client.getContext()).dataListeners.remove(listener);
    }
}
