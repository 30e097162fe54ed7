/*
 * Stand-in for Google Play services' wearable Node (shrunk name s): a connected device; a() is its id.
 */
package com.google.android.gms.wearable;

public class s {
    private final String id;

    s(String id) {
        this.id = id;
    }

    public String a() {
        return id;
    }
}
