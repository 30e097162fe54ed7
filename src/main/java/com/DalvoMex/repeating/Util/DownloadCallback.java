/*
 * Callback that gets the saved file path, or an empty string on failure.
 */
package com.DalvoMex.repeating.Util;

public interface DownloadCallback {
    void onDownloaded(String status);
}
