/*
 * Runnable posted to the main looper that shows a pushed message as a long toast.
 */
package com.DalvoMex.repeating.gcm;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable
{
    final CustomGcmListenerService service;
    final Context context;
    final String title;
    final String message;

    ToastRunnable(final CustomGcmListenerService service, final Context context, final String title, final String message) {
        this.service = service;
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Formats as "[title] message"; a null title or message appears as the text null.
        Toast.makeText(this.context, String.format("[%s] %s", this.title, this.message), Toast.LENGTH_LONG).show();
    }
}
