/*
 * Builds each server request as a URL under baseUrl and a body of key=value pairs joined by &,
 * always starting with authKey, with httpMethod set to POST. JsonRequestTask handles JSON replies,
 * DownloadTask file downloads and UploadTask multipart uploads. Results come back only through the
 * callback the caller passes, on the main thread once the task finishes. The tasks copy the static
 * fields in their field initializers, so each method must set url, body and callback before it
 * constructs its task. Only the fields passed through UserMetrics.encode are encoded; ids, tokens,
 * device strings and country are inserted as given.
 */
package com.DalvoMex.repeating.Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Every request method writes url, httpMethod, requestBody and its callback into these shared
 * static fields, then starts a task that takes its own copy of them as it is created, so a later
 * call does not change a request that is still waiting to run.
 */
public class ServerApi {
    /**
     * Prefix of every request URL; setBaseUrl changes it only for requests built afterwards.
     */
    private static String baseUrl = "https://server.example";
    /**
     * Sent as the authKey field of every request body, including the multipart upload.
     */
    private static String authKey = "YOUR_AUTH_KEY";
    /**
     * Both values are in milliseconds and used by DownloadTask and JsonRequestTask; UploadTask
     * sets neither timeout.
     */
    static int connectTimeout = 15000;
    static int readTimeout = 10000;
    /**
     * Appears both in the upload body built here and in the Content-Type header UploadTask sends,
     * so one value serves both.
     */
    static String boundaryMarker = "^*****^";

    private static RequestType requestType = RequestType.NONE;
    static String url;
    private static String boundary;
    /**
     * The tasks write their URL and opened connection here through a static import, so these hold
     * whatever the most recent task set.
     */
    static URL currentUrl = null;
    static HttpURLConnection httpConnection = null;
    static String requestBody;
    static String httpMethod = "POST";

    /**
     * Each callback is read once, by the field initializer of the next task created.
     */
    static JsonCallback jsonCallback;
    static DownloadCallback downloadCallback;
    static UploadCallback uploadCallback;
    static ProgressListener progressListener;

    /**
     * Points every request at another server, e.g. the stand-in in stubs/server on a loopback
     * port; the placeholder host above stays the default.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void signIn(SocialProvider provider, String token, JsonCallback callback) {
        requestType = RequestType.SIGN_IN;
        // Sends os=1 and the provider's integer code, e.g. GOOGLE gives social=1; the token is
        // inserted unencoded.
        url = String.format("%s/user/sign", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s&os=1&social=%d&token=%s", authKey, provider.getValue(), token);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void login(String userId, JsonCallback callback) {
        requestType = RequestType.LOGIN;
        url = String.format("%s/user/login", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s&user_id=%s", authKey, userId);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendUserProfile(String pk_userId,
                                       String firstName,
                                       String lastName,
                                       String email,
                                       String birth,
                                       float height,
                                       String heightUnit,
                                       float weight,
                                       String weightUnit,
                                       String country,
                                       int sex,
                                       JsonCallback callback) {
        requestType = RequestType.SEND_USER_PROFILE;
        // Shares this endpoint with sendUserSimpleProfile, which sends only the name, email and
        // country fields.
        url = String.format("%s/user/addinfo", baseUrl);
        httpMethod = "POST";
        // %.2f writes two decimals with a decimal point in any locale, e.g. 172.5f becomes
        // height=172.50.
        requestBody = String.format(Locale.US, "authKey=%s&user_id=%s&f_name=%s&l_name=%s&email=%s&birth=%s&height=%.2f&height_unit=%s&weight=%.2f&weight_unit=%s&country=%s&sex=%d",
                authKey,
                pk_userId,
                UserMetrics.encode(firstName),
                UserMetrics.encode(lastName),
                UserMetrics.encode(email),
                birth,
                height,
                heightUnit,
                weight,
                weightUnit,
                country.toUpperCase(),
                sex);
        // Assigned after requestBody is formatted, so an exception while formatting starts no task
        // and leaves the previous callback in place.
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendUserSimpleProfile(String pk_userId,
                                       String firstName,
                                       String lastName,
                                       String email,
                                       String country,
                                       JsonCallback callback) {
        requestType = RequestType.SEND_USER_SIMPLE_PROFILE;
        url = String.format("%s/user/addinfo", baseUrl);
        httpMethod = "POST";
        // Names and email are encoded and country is upper-cased. A null country throws
        // NullPointerException before any task starts.
        requestBody = String.format("authKey=%s&user_id=%s&f_name=%s&l_name=%s&email=%s&country=%s&",
                authKey,
                pk_userId,
                UserMetrics.encode(firstName),
                UserMetrics.encode(lastName),
                UserMetrics.encode(email),
                country.toUpperCase());
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendDevice(String pk_userId,
                                  String phone,
                                  int phoneOs,
                                  String device,
                                  int deviceOs,
                                  int appVersion,
                                  JsonCallback callback) {
        requestType = RequestType.SEND_DEVICE;
        url = String.format("%s/user/addDevice", baseUrl);
        httpMethod = "POST";
        // phone and device are inserted as given; the OS codes and app version are written as
        // whole numbers.
        requestBody = String.format("authKey=%s&user_id=%s&phone=%s&phone_os=%d&device=%s&device_os=%d&app_version=%d",
                authKey,
                pk_userId,
                phone,
                phoneOs,
                device,
                deviceOs,
                appVersion);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendPushToken(String pk_userId,
                                     String token,
                                     JsonCallback callback) {
        requestType = RequestType.SEND_PUSH_TOKEN;
        url = String.format("%s/token/add", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s&user_id=%s&token=%s&os=1", authKey, pk_userId, token);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void getHistory(String pk_userId,
                                  long timestamp,
                                  JsonCallback callback) {
        requestType = RequestType.GET_HISTORY;
        url = String.format("%s/history/list", baseUrl);
        httpMethod = "POST";
        // The timestamp is sent as limit_day, formatted with %d as a whole number.
        requestBody = String.format("authKey=%s&user_id=%s&limit_day=%d", authKey, pk_userId, timestamp);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendHistory(String pk_userId,
                                   String exerciseId,
                                   String exerciseName,
                                   int totalRepeats,
                                   long startTime,
                                   long endTime,
                                   int calorie,
                                   int meanAcc,
                                   int meanHeartRate,
                                   int wearCount,
                                   JsonCallback callback) {
        requestType = RequestType.SEND_HISTORY;
        url = String.format("%s/history/add", baseUrl);
        httpMethod = "POST";
        // use_wear is 0 when wearCount is above 0 and 1 otherwise, e.g. 3 gives use_wear=0 and 0
        // gives use_wear=1.
        int noWear = wearCount > 0 ? 0 : 1;
        requestBody = String.format("authKey=%s&user_id=%s&exercise_id=%s&exercise_name=%s&count=%d&start_time=%d&end_time=%d&total_calorie=%d&avg_acc=%d&avg_heartrate=%d&use_wear=%d",
                authKey,
                pk_userId,
                exerciseId,
                UserMetrics.encode(exerciseName),
                totalRepeats,
                startTime,
                endTime,
                calorie,
                meanAcc,
                meanHeartRate,
                noWear);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendScore(String pk_userId, int score, JsonCallback callback) {
        requestType = RequestType.SEND_SCORE;
        url = String.format("%s/user/updScore", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s&user_id=%s&score=%d", authKey, pk_userId, score);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void getExerciseList(float version, String country, JsonCallback callback) {
        requestType = RequestType.EXERCISE_LIST;
        url = String.format("%s/version", baseUrl);
        httpMethod = "POST";
        // version is written as v followed by %f with six decimals, e.g. 1.5f gives v1.500000.
        // Locale.US keeps the decimal point.
        requestBody = String.format("authKey=%s&version=%s&country=%s", authKey, String.format(Locale.US, "v%f", version), country);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void downloadDtwData(String pk_userId, String savePath, ProgressListener listener, DownloadCallback callback) {
        requestType = RequestType.DOWNLOAD_DTW_DATA;
        url = String.format("%s/exercise/dtw", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s&user_id=%s", authKey, pk_userId);
        // Both listeners are set before the DownloadTask is built, because its field initializers
        // copy them.
        progressListener = listener;
        downloadCallback = callback;
        // savePath becomes the task's paths[0], the file that receives the reply.
        new DownloadTask().execute(savePath);
    }

    public static void uploadDtwData(String userId, String filePath, String fileName, UploadCallback callback) {
        requestType = RequestType.UPLOAD_DTW_DATA;
        url = String.format("%s/exercise/dtw/upload", baseUrl);
        httpMethod = "POST";
        // Each separator is CRLF, two dashes, the marker, CRLF. The body then runs: separator,
        // authKey part, separator, user_id part, separator, file part header. That header's CRLF
        // plus the final CRLF make the blank line after which UploadTask writes the file bytes.
        boundary =  String.format("\r\n--%s\r\n", boundaryMarker);
        // set general form fields
        requestBody = String.format(
                "%s%s%s%s%s%s\r\n",
                boundary,
                buildFormField("authKey", authKey),
                boundary,
                buildFormField("user_id", userId),
                boundary,
                buildFileFormField("data", fileName));

        uploadCallback = callback;
        // filePath becomes paths[0], the file UploadTask streams after this body.
        new UploadTask().execute(filePath);
    }

    public static void getLikeCount(JsonCallback callback) {
        requestType = RequestType.GET_LIKE_COUNT;
        url = String.format("%s/exercise/likeCntList", baseUrl);
        httpMethod = "POST";
        requestBody = String.format("authKey=%s", authKey);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void likeUpDown(String pk_userId, String myLike, boolean up, String exerciseId, JsonCallback callback) {
        requestType = RequestType.LIKE_UP_DOWN;
        httpMethod = "POST";

        // up selects the likeUp endpoint, otherwise likeDown; both send the same body.
        if (up) { // 좋아요
            url = String.format("%s/exercise/likeUp", baseUrl);
        } else {
            url = String.format("%s/exercise/likeDown", baseUrl);
        }

        requestBody = String.format("authKey=%s&user_id=%s&my_like=%s&exercise_id=%s",
                authKey,
                pk_userId,
                myLike,
                exerciseId);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void getRankingList(JsonCallback callback) {
        requestType = RequestType.GET_RANKING_LIST;
        httpMethod = "POST";
        url = String.format("%s/rank/list", baseUrl);
        requestBody = String.format("authKey=%s", authKey);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void getMyRanking(String pk_userId, JsonCallback callback) {
        requestType = RequestType.GET_MY_RANKING;
        httpMethod = "POST";
        url = String.format("%s/rank/info", baseUrl);
        requestBody = String.format("authKey=%s&user_id=%s", authKey, pk_userId);
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    public static void sendFeedback(String pk_userId, int feedbackType, String device, String country, String message, String email, JsonCallback callback) {
        requestType = RequestType.SEND_FEEDBACK;
        httpMethod = "POST";
        url = String.format("%s/feedback/add", baseUrl);
        // message and email are encoded; device and country are inserted as given.
        requestBody = String.format("authKey=%s&user_id=%s&type=%d&device=%s&country=%s&message=%s&receive_mail=%s",
                authKey,
                pk_userId,
                feedbackType,
                device,
                country,
                UserMetrics.encode(message),
                UserMetrics.encode(email));
        jsonCallback = callback;
        new JsonRequestTask().execute();
    }

    /**
     * Returns one part's header, a blank line and the value, e.g. name="user_id", then CRLF CRLF
     * and the id. The caller puts the separator in front.
     */
    public static String buildFormField(String key, String val) {
        return String.format(
                "Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s",
                key,
                val);
    }

    /**
     * Ends with a single CRLF and adds no Content-Type line; the caller adds the blank line that
     * precedes the file bytes.
     */
    public static String buildFileFormField(String key, String fileName) {
        return String.format(
                "Content-Disposition: form-data; name=\"%s\";filename=\"%s\"\r\n",
                key,
                fileName);
    }
}
