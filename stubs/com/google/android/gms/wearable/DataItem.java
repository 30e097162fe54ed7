/*
 * Stand-in for Google Play services' DataItem: a data item the watch put, its path and its values.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public class DataItem {
    private final String path;
    private final Bundle values;

    DataItem(String path, Bundle values) {
        this.path = path;
        this.values = values;
    }

    public String getPath() {
        return path;
    }

    public Bundle getValues() {
        return values;
    }
}
