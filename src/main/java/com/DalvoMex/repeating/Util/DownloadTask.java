/*
 * AsyncTask that sends the request ServerApi prepared and writes a 200 reply body to the file path
 * given as the first execute argument. The result is that path on success and an empty string on
 * any failure. onPostExecute passes it on the main thread to the downloadCallback copied at
 * construction. While reading, it reports a percentage based on the File-Size header to the copied
 * progressListener. The URL and open connection go into ServerApi's static currentUrl and
 * httpConnection fields, which every task shares.
 */
package com.DalvoMex.repeating.Util;

import static com.DalvoMex.repeating.Util.ServerApi.*;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the request that ServerApi set up for this task and streams a 200 reply into the file path
 * given as the first parameter.
 */
class DownloadTask extends AsyncTask<String, Integer, String> {
    // The request as ServerApi set it up for this task, kept from the calls that follow
    private final String url = ServerApi.url, httpMethod = ServerApi.httpMethod, requestBody = ServerApi.requestBody;
    private final ProgressListener progressListener = ServerApi.progressListener;
    private final DownloadCallback downloadCallback = ServerApi.downloadCallback;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String[] params) {
        return download(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    /**
     * Expects paths[0] to be a writable file path; it is opened only after a 200 reply.
     */
    protected String download(String... paths) {
        try {
            int readTotal = 0;
            int readLength = 0;

            currentUrl = new URL(url);
            httpConnection = (HttpURLConnection) currentUrl.openConnection();
            if (httpConnection == null)
                return "";

            httpConnection.setRequestMethod(httpMethod);
            httpConnection.setReadTimeout(readTimeout);
            httpConnection.setConnectTimeout(connectTimeout);
            httpConnection.setDoInput(true);

            // Only POST sends requestBody, encoded with the platform default charset by getBytes;
            // any other method sends no body.
            if (httpMethod.equalsIgnoreCase("POST")) {
                httpConnection.setDoOutput(true);

                OutputStream httpOutputStream = httpConnection.getOutputStream();
                httpOutputStream.write(requestBody.getBytes());
                httpOutputStream.flush();
                httpOutputStream.close();
            } else {
                httpConnection.setDoOutput(false);
            }

            int responseCode = httpConnection.getResponseCode();
            // Any other status skips to the empty-string return without creating the file.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // fetch response
                InputStream inputStream = httpConnection.getInputStream();
                FileOutputStream fos = new FileOutputStream(paths[0]);

                // get file length
                int downloadSize = 0;

                try {
                    // A missing or non-numeric File-Size header throws, is caught, and leaves
                    // downloadSize at 0, so every reported progress stays 0.
                    String downloadSizeString = httpConnection.getHeaderField("File-Size");
                    downloadSize = Integer.valueOf(downloadSizeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // download the file
                byte buffer[] = new byte[1024];
                int progress = 0;

                while((readLength = inputStream.read(buffer)) > 0) {
                    readTotal += readLength;

                    if (downloadSize > 0) {
                        // Float division gives a whole percentage, e.g. 512 of 2048 bytes read
                        // gives 25; the listener is called for every chunk, even when the number
                        // has not changed.
                        progress = (int) ((((float) readTotal) / (float) downloadSize) * 100);
                    }

                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    }

                    fos.write(buffer, 0, readLength);
                }

                fos.flush();
                fos.close();
                inputStream.close();
                return paths[0];
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the main thread through onPostExecute.
     */
    protected void deliverResult(String s) {
        super.onPostExecute(s);

        // This is the callback copied when the task was built, so later ServerApi calls cannot
        // redirect this result.
        downloadCallback.onDownloaded(s);
    }
}
