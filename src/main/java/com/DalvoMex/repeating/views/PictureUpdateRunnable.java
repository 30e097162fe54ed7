/*
 * Runs on the handler's thread and shows owner.picture, falling back to the default account icon
 * when decoding left it null.
 */
package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.R;

class PictureUpdateRunnable implements Runnable {
    final PictureLoaderThread loader;
    PictureUpdateRunnable(PictureLoaderThread loader) {
        this.loader = loader;
    }
    @Override
    public void run() {
        if (loader.owner.picture == null)
            loader.owner.pictureView.setImageResource(R.drawable.ic_account);
        else
            loader.owner.pictureView.setImageBitmap(loader.owner.picture);
    }
}
