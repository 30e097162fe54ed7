/*
 * Receives a download percentage after every chunk read.
 */
package com.DalvoMex.repeating.Util;

public interface ProgressListener {
    void onProgress(int progress);
}
