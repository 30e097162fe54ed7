/*
 * Stand-in for Google Play services' DataApi (the type of x.a): addListener/removeListener register what hears
 * the data items the watch puts.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.n;

public class DataApi {
    public void addListener(n client, DataListener listener) {
        Watch.of(client.getContext()).dataListeners.add(listener);
    }

    public void removeListener(n client, DataListener listener) {
        Watch.of(client.getContext()).dataListeners.remove(listener);
    }
}
