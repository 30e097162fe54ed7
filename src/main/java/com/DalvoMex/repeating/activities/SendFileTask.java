package com.DalvoMex.repeating.activities;

import android.net.Uri;

import com.google.android.gms.wearable.f;
import com.google.android.gms.wearable.u;
import com.google.android.gms.wearable.x;

import java.io.File;

class SendFileTask implements Runnable {
	final MainActivity activity;

	final String path;
	final File file;

	SendFileTask(MainActivity activity, String path, File file) {
		this.activity = activity;

		this.path = path;
		this.file = file;
	}

	@Override
	public void run() {
		u nodes = x.d.a(activity.wearClient).c();

		// The same file goes, under the same path, to every node in the list, one node per pass.
		for (int c = 0; c < nodes.a().size(); c++) {
			f result = x.e.a(activity.wearClient, nodes.a().get(c).a(), path).c();

			result.a().a(activity.wearClient, Uri.fromFile(file));
		}
	}
}
