/*
 * Stand-in for the watch, a device that is not rebuilt, as the wearable stand-ins see it. It is paired while
 * the setting watch_paired in "stand_ins" is true, and reachable while it is paired and the phone's client is
 * connected. It keeps, in order, what the phone sends it (messages, and files over channels), for a run to read
 * with getSent(). A run makes it talk with sendMessage and putDataItem, which hand a message or a data item to
 * the phone's registered listeners on the main thread. It answers nothing by itself. There is one watch per
 * application.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Watch {
    public static final String NODE_ID = "watch";

    /** One thing the phone sent: a message, or a file's bytes, under its path. */
    public static final class Sent {
        public final String path;
        public final byte[] data;

        Sent(String path, byte[] data) {
            this.path = path;
            this.data = data;
        }
    }

    private static Watch watch;

    private final Context application;
    private final List<Sent> sent = new ArrayList<Sent>();
    final List<MessageListener> messageListeners = new CopyOnWriteArrayList<MessageListener>();
    final List<DataListener> dataListeners = new CopyOnWriteArrayList<DataListener>();

    private Watch(Context application) {
        this.application = application;
    }

    public static synchronized Watch of(Context context) {
        Context application = context.getApplicationContext();
        if (watch == null || watch.application != application) {
            watch = new Watch(application);
        }
        return watch;
    }

    static boolean isPaired(Context context) {
        return context.getSharedPreferences("stand_ins", 0).getBoolean("watch_paired", false);
    }

    static boolean reachable(GoogleApiClient client, String nodeId) {
        return NODE_ID.equals(nodeId) && client.isConnected() && isPaired(client.getContext());
    }

    synchronized void receive(String path, byte[] data) {
        sent.add(new Sent(path, data));
    }

    public synchronized List<Sent> getSent() {
        return new ArrayList<Sent>(sent);
    }

    public void sendMessage(String path, byte[] data) {
        final MessageEvent event = new MessageEvent(path, data);
        for (final MessageListener listener : messageListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageReceived(event);
                }
            });
        }
    }

    public void putDataItem(String path, Bundle values) {
        final DataItem item = new DataItem(path, values);
        for (final DataListener listener : dataListeners) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(item);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
