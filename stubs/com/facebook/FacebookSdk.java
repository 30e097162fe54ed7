/*
 * Stand-in for the Facebook SDK's FacebookSdk, the entry to Facebook Login, a sign-in service that is not
 * rebuilt: sdkInitialize keeps the application, whose settings "stand_ins" hold the stand-in account
 * (account_id, account_name, account_email, with plain defaults) and the logged-in mark (facebook_logged_in).
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public final class FacebookSdk {
    private static Context application;

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the SDK's also loads the app id from the manifest.
        application = context.getApplicationContext();
    }

    public static synchronized SharedPreferences getSettings() {
        return application.getSharedPreferences("stand_ins", 0);
    }
}
