/*
 * Posted to the profile view's handler after a failed picture download. It puts the default
 * account icon back.
 */
package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.R;

class PictureFailureRunnable implements Runnable {
    final PictureLoaderThread loader;
    PictureFailureRunnable(PictureLoaderThread loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        loader.owner.pictureView.setImageResource(R.drawable.ic_account);
    }
}
