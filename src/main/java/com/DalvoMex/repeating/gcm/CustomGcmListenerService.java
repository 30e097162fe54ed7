/*
 * Receives push messages and shows each one as a toast when MainActivity.resumed is true, or as a
 * system notification otherwise. onMessageReceived reads title and message from the bundle and
 * passes them to notifyPush unless the enable_push_message preference is false; it defaults to
 * true. notifyPush drops a message matching the last shown one, ignoring case, within
 * minIntervalMs. It then stores what it showed in the user_config preferences, so the duplicate
 * check does not depend on this service object.
 */
package com.DalvoMex.repeating.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.google.android.gms.gcm.GcmListenerService;

public class CustomGcmListenerService extends GcmListenerService {
    private long lastPushTime = 0;
    private String lastPushTitle = "";
    private String lastPushMessage = "";
    private static long minIntervalMs;

    static {
        // Three seconds: the same title and message arriving again within this window are dropped.
        CustomGcmListenerService.minIntervalMs = 3000L;
    }

    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        String title = data.getString("title");
        String msg = data.getString("message");

        if (from.startsWith("/topics/"))
        {

        }

        //接收機能が有効か判定
        SharedPreferences sharedPref = getSharedPreferences("user_config", Context.MODE_PRIVATE);
        boolean enablePushMessage = sharedPref.getBoolean("enable_push_message", true);
        if (enablePushMessage) {
            notifyPush(title, msg);
        }
    }

    private void notifyPush(String title, String msg)
    {
        //前回の受信から一定時間の間のおなじメッセージはスキップ
        SharedPreferences sharedPref = getSharedPreferences("user_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        long curTime = System.currentTimeMillis();
        long lastPushTime = sharedPref.getLong("push_last_recieved_time", 0);
        String lastPushTitle = sharedPref.getString("push_last_recieved_title", "");
        String lastPushMessage = sharedPref.getString("push_last_recieved_msg", "");
        // Example: the last message was shown at t=10000. The same text at t=12500 gives 2500 <
        // 3000 and returns without updating the stored record, so the window still counts from
        // 10000; at t=13000 it shows again. A null title or message never equals the stored
        // string, so it is never dropped.
        if (curTime - lastPushTime < minIntervalMs &&
                lastPushTitle.equalsIgnoreCase(title) &&
                lastPushMessage.equalsIgnoreCase(msg)) {
            return;
        }

        // Posting to the main looper puts the toast on the UI thread, whatever thread this runs
        // on.
        if (MainActivity.resumed)
        {
            //アプリがフォアグランドならメッセージ表示
            new Handler(Looper.getMainLooper()).post(new ToastRunnable(this, this, title, msg));
        }
        else
        {
            //アプリがバックグランドならTaskBarにメッセージ表示
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP brings an existing MainActivity forward instead of stacking another, and
            // FLAG_ONE_SHOT lets the pending intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_stat_ic_notification)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // With a fixed ID of 0, each new notification replaces the previous one rather than
            // adding another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }

        //最後に受信したものを更新
        editor.putLong("push_last_recieved_time", System.currentTimeMillis());
        editor.putString("push_last_recieved_title", title);
        editor.putString("push_last_recieved_msg", msg);
        // commit writes synchronously, so the record is saved before this method returns.
        editor.commit();
    }

}
