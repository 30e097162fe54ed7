/*
 * Request kinds; each ServerApi request method records its own kind in requestType.
 */
package com.DalvoMex.repeating.Util;

enum RequestType {
    NONE,
    SIGN_IN,
    LOGIN,
    SEND_PUSH_TOKEN,
    SEND_DEVICE,
    SEND_USER_PROFILE,
    SEND_USER_SIMPLE_PROFILE,
    EXERCISE_LIST,
    DOWNLOAD_DTW_DATA,
    UPLOAD_DTW_DATA,
    DOWNLOAD_IMAGE,
    GET_LIKE_COUNT,
    LIKE_UP_DOWN,
    GET_RANKING_LIST,
    GET_MY_RANKING,
    GET_HISTORY,
    SEND_HISTORY,
    SEND_SCORE,
    SEND_FEEDBACK
}
