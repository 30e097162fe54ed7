/*
 * AsyncTask that sends a multipart POST: the form fields ServerApi prepared in requestBody, then
 * the raw bytes of the file named by the first execute argument, then the closing boundary. A 200
 * reply is read as UTF-8 and parsed into a JSONObject for the uploadCallback copied at
 * construction. Any failure, including a missing file, gives null. Unlike the other tasks, it sets
 * no timeouts and turns caching off with a Keep-Alive header.
 */
package com.DalvoMex.repeating.Util;

import static com.DalvoMex.repeating.Util.ServerApi.*;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends AsyncTask<String, Void, JSONObject> {
    // The request as ServerApi set it up for this task, kept from the calls that follow
    private final String url = ServerApi.url, httpMethod = ServerApi.httpMethod, requestBody = ServerApi.requestBody;
    private final UploadCallback uploadCallback = ServerApi.uploadCallback;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        return upload(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        deliverResult(result);
    }

    protected JSONObject upload(String... paths) {
        StringBuffer response = new StringBuffer();

        try {
            currentUrl = new URL(url);
            httpConnection = (HttpURLConnection) currentUrl.openConnection();
            if (httpConnection == null)
                return null;

            httpConnection.setRequestMethod(httpMethod);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("Connection", "Keep-Alive");
            // The header carries the bare marker; the separators in the body add the leading
            // dashes themselves.
            httpConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundaryMarker);

            if (httpMethod.equalsIgnoreCase("POST")) {
                httpConnection.setDoOutput(true);
            } else {
                httpConnection.setDoOutput(false);
            }

            // write data to stream
            String filePath = paths[0];
            // Opened before the output stream, so a missing file throws FileNotFoundException, an
            // IOException, and the task returns null with nothing sent.
            FileInputStream fileInputStream = new FileInputStream(filePath);

            // the beginning boundary of the first field should have been
            // included in requestBody already
            DataOutputStream dataOutputStream = new DataOutputStream(httpConnection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so non-ASCII text in the fields or
            // file name is not sent intact.
            dataOutputStream.writeBytes(requestBody); // the form fields

            int maxBufferSize = 1024;
            // buffer size is limited by maxBufferSize
            int bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int byteRead = fileInputStream.read(buffer, 0, bufferSize);
            // The loop ends once available() reaches 0, because a read of 0 bytes returns 0.
            while (byteRead > 0) {
                // write to stream
                dataOutputStream.write(buffer, 0, byteRead);
                bufferSize = Math.min(fileInputStream.available(), maxBufferSize);
                byteRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            // write ending boundary for this connection
            dataOutputStream.writeBytes("\r\n--" + boundaryMarker + "--\r\n");
            dataOutputStream.flush();
            dataOutputStream.close();
            fileInputStream.close();

            // Waits for the server's reply; any status other than 200 leaves response empty and
            // the result null.
            int responseStatusCode = httpConnection.getResponseCode();
            if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                char[] buffer2 = new char[1024];
                int read = 0;
                while ((read = bufferedReader.read(buffer2)) > 0) {
                    response.append(buffer2, 0, read);
                }
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Text read before an IOException is still parsed. A partial reply can fail as JSON and
        // give null.
        JSONObject jsonObject = null;
        try {
            String json = response.toString();
            if (json.length() > 0) {
                jsonObject = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    protected void deliverResult(JSONObject result) {
        super.onPostExecute(result);

        // Null results reach the callback unchanged, on the main thread.
        uploadCallback.onUploadFinished(result);
    }
}
