/*
 * Sends the payload as a message at the given path to each connected wearable node, one after
 * another. The await() calls block, so this runs off the main thread.
 */
package com.DalvoMex.repeating.activities;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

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
		NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(activity.wearClient).await();

		for (Node node : nodes.getNodes()) {
			// getBytes() encodes with the platform default charset.
			Wearable.MessageApi.sendMessage(activity.wearClient, node.getId(), path, payload.getBytes()).await();
		}
	}
}
