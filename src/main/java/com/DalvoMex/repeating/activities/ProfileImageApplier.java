/*
 * Runs on the main thread after a profile photo download and shows either the decoded bitmap or
 * the default account icon when there is none.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.R;

class ProfileImageApplier implements Runnable {
	final ProfileImageLoader loader;

	ProfileImageApplier(ProfileImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (loader.activity.photoBitmap == null) {
			loader.activity.profilePicture.setImageResource(R.drawable.ic_account);
		}
		else {
			loader.activity.profilePicture.setImageBitmap(loader.activity.photoBitmap);
		}
	}
}
