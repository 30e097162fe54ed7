/*
 * Launcher screen that shows the splash layout and then runs StartMainRunnable once, giving it
 * this activity.
 */
package com.DalvoMex.repeating.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.DalvoMex.repeating.R;

/**
 * The launcher: shows the splash screen, then StartMainRunnable opens MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The 1500 ms delay starts here; new Handler() binds to the looper of the thread running
        // onCreate, which is the main one.
        new Handler().postDelayed(new StartMainRunnable(this), 1500);
    }
}
