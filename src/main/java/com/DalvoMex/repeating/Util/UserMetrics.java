/*
 * Collects static helpers that each stand alone: a connectivity check, form encoding, the
 * hand-entry calorie rate, a JPEG screenshot of a view, ranking entries read from JSON into
 * ItemLayout, and an age worked out from a birth string.
 */
package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.DalvoMex.repeating.menu.ItemLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the user's data: network state, form encoding, calories, screenshots, ranking
 * entries and age.
 */
public class UserMetrics {
    /**
     * Calories counted per repetition of an exercise that is entered by hand, without the watch's
     * heart rate.
     */
    private static final float CALORIES_PER_REPETITION = 0.5F;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Encodes a value for a form body in UTF-8, e.g. "Jo Müller" gives "Jo+M%C3%BCller". A null
     * value gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public static float getCaloriesPerRepetition() {
        return CALORIES_PER_REPETITION;
    }

    /**
     * Writes the view as it is drawn now to filePath as a JPEG. Returns false if the view has no
     * size yet or the file cannot be written.
     */
    public static boolean saveScreenshot(String filePath, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no transparency; a white ground keeps see-through parts light.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // try-with-resources closes the stream and finally recycles the bitmap, whether compress
        // succeeds or throws. The result is compress's own, at quality 90.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * One ranking entry: title = country code, summary = name, height = rank, left = score, top =
     * last month's score, right = last month's rank.
     */
    public static ItemLayout parseItem(JSONObject json) throws JSONException {
        ItemLayout item = new ItemLayout();
        // Each key is required: getString and getInt throw JSONException when a key is missing, so
        // one incomplete entry fails the whole parse.
        item.setTitle(json.getString("country"));
        item.setSummary(json.getString("name"));
        item.setHeight(json.getInt("rank"));
        item.setLeft(json.getInt("score"));
        item.setTop(json.getInt("last_month_score"));
        item.setRight(json.getInt("last_month_rank"));
        return item;
    }

    /**
     * The user's own ranking entry, with width = the rank held before the latest score change (0
     * when there was none).
     */
    public static ItemLayout parseRankInfo(JSONObject json) throws JSONException {
        ItemLayout item = parseItem(json);
        // Unlike the fields above, optInt lets the key be missing or not a number, and then gives
        // 0.
        item.setWidth(json.optInt("prev_rank", 0));
        return item;
    }

    /**
     * Age in whole years from the stored birth date: "yyyyMMdd" as the profile dialog saves and
     * sends it, and as the server gives it back; separators as in "yyyy-MM-dd" are skipped. A
     * birth never sent ("" or the server's "null"), or one in the future, gives 0.
     */
    public static int ageFromBirth(String birth) {
        // Keeping only digits turns "yyyy-MM-dd" into "yyyyMMdd"; any digits after the eighth are
        // ignored.
        String digits = birth == null ? "" : birth.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return 0;
        }
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Calendar months count from 0, while the stored ones count from 1.
        int thisMonth = today.get(Calendar.MONTH) + 1;
        // Born in month 7 on day 15, with today in month 7 on day 10, the birthday is still to
        // come this year, so one year comes off the year difference.
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth in the future gives a negative difference, which is held at 0.
        return Math.max(age, 0);
    }
}
