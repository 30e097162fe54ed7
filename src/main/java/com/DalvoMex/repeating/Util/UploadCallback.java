/*
 * Receives the parsed upload reply, or null on any failure.
 */
package com.DalvoMex.repeating.Util;

import org.json.JSONObject;

public interface UploadCallback {
    void onUploadFinished(JSONObject result);
}
