/*
 * AsyncTask that sends the request ServerApi prepared, reads a 200 reply as UTF-8 text and parses
 * it into one JSONObject for the jsonCallback copied at construction. A failed connection, a
 * non-200 status, an IOException, an empty body or invalid JSON all give a null result. That null
 * still reaches the callback on the main thread. Before running, it shows a toast if the network
 * is down, and the request is sent anyway.
 */
package com.DalvoMex.repeating.Util;

import static com.DalvoMex.repeating.Util.ServerApi.*;

import android.os.AsyncTask;
import android.widget.Toast;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the url, method and body that ServerApi set up for this task, then parses the whole reply
 * as one JSON object for jsonCallback.
 */
class JsonRequestTask extends AsyncTask<String, Void, JSONObject> {
    // The request as ServerApi set it up for this task, kept from the calls that follow
    private final String url = ServerApi.url, httpMethod = ServerApi.httpMethod, requestBody = ServerApi.requestBody;
    private final JsonCallback jsonCallback = ServerApi.jsonCallback;

    @Override
    protected void onPreExecute() {
        // Only warns; doInBackground still runs afterwards.
        if (!UserMetrics.isNetworkConnected(MainActivity.appContext)) {
            Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        return requestJson(params);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        deliverResult(jsonObject);
    }

    protected JSONObject requestJson(String... urls) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            currentUrl = new URL(url);
            httpConnection = (HttpURLConnection) currentUrl.openConnection();
            if (httpConnection == null)
                return null;

            httpConnection.setRequestMethod(httpMethod);
            httpConnection.setReadTimeout(readTimeout);
            httpConnection.setConnectTimeout(connectTimeout);
            httpConnection.setDoInput(true);

            if (httpMethod.equalsIgnoreCase("POST")) {
                httpConnection.setDoOutput(true);

                OutputStream httpOutputStream = httpConnection.getOutputStream();
                httpOutputStream.write(requestBody.getBytes());
                httpOutputStream.flush();
                httpOutputStream.close();
            } else {
                httpConnection.setDoOutput(false);
            }

            int responseStatusCode = httpConnection.getResponseCode();
            // A non-200 reply leaves stringBuffer empty, so parsing is skipped and null is
            // returned.
            if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                // fetch response
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                char[] buffer = new char[1024];
                int readLength = 0;
                while ((readLength = bufferedReader.read(buffer)) > 0) {
                    stringBuffer.append(buffer, 0, readLength);
                }
                bufferedReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Parsing also runs after an IOException, so text read before the failure is still tried
        // as JSON.
        JSONObject jsonObject = null;
        try {
            String response = stringBuffer.toString();
            // An empty body gives null without going through JSONException.
            if (response.length() > 0) {
                jsonObject = new JSONObject(response);
            }
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
        }

        return jsonObject;
    }

    protected void deliverResult(JSONObject result) {
        super.onPostExecute(result);

        // Null results are passed on unchanged, so every callback must handle null.
        jsonCallback.onJsonReceived(result);
    }
}
