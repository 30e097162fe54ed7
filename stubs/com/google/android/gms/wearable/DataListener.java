/*
 * Stand-in for Google Play services' DataApi.DataListener: hears the data items the watch puts.
 */
package com.google.android.gms.wearable;

public interface DataListener {
    void onDataChanged(DataItem item);
}
