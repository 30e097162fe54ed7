package com.DalvoMex.repeating.activities;

import com.google.android.gms.wearable.q;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.u;
import com.google.android.gms.wearable.x;

class SendMessageTask implements Runnable {
	final MainActivity activity;

	final String path;
	final String payload;

	SendMessageTask(MainActivity activity, String path, String payload) {
		this.activity = activity;

		this.path = path;
		this.payload = payload;
	}

	@Override
	public void run() {
		u nodes = x.d.a(activity.wearClient).c();

		// The payload is sent as bytes in the platform default charset, to each returned node in
		// turn, on the same path.
		for (s node : nodes.a()) {
			q result = x.c.a(activity.wearClient, node.a(), path, payload.getBytes()).c();
		}
	}
}
