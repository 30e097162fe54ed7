/*
 * Receives the parsed reply, or null on any failure.
 */
package com.DalvoMex.repeating.Util;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonReceived(JSONObject result);
}
