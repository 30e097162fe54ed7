package com.DalvoMex.repeating.activities;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

class ProfileImageLoader extends Thread {
	final MainActivity activity;

	ProfileImageLoader(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();

		// This runs on its own thread because Android forbids network reads on the main thread.
		try (InputStream in = activity.photoUrl.openConnection().getInputStream()) {
			activity.photoBitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// Views may only be touched on the main thread; the applier shows the default icon
			activity.photoBitmap = null;
			e.printStackTrace();
		}

		// The post happens on both success and failure. decodeStream returns null for undecodable
		// data, which also leads to the default icon.
		new Handler(Looper.getMainLooper()).post(new ProfileImageApplier(this));
	}
}
