/*
 * Sends a file to every connected wearable node, each over its own channel opened at the given
 * path. Each await() blocks, so this must run off the main thread.
 */
package com.DalvoMex.repeating.activities;

import android.net.Uri;

import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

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
		NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(activity.wearClient).await();

		// With no connected nodes the loop runs zero times and nothing is sent.
		for (int c = 0; c < nodes.getNodes().size(); c++) {
			ChannelApi.OpenChannelResult result = Wearable.ChannelApi.openChannel(activity.wearClient,
					nodes.getNodes().get(c).getId(), path).await();

			result.getChannel().sendFile(activity.wearClient, Uri.fromFile(file));
		}
	}
}
