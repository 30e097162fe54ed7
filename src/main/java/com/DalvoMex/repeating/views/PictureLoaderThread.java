/*
 * Downloads the profile picture on a background thread. It reads owner.pictureUrl, decodes the
 * stream into owner.picture, and posts the outcome to owner.handler's thread.
 */
package com.DalvoMex.repeating.views;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class PictureLoaderThread extends Thread {
    final ProfileInfoView owner;
    PictureLoaderThread(ProfileInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        try (InputStream in = owner.pictureUrl.openConnection().getInputStream()) {
            owner.picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // After a failure, the update post below still runs, so both runnables reach the
            // handler in that order.
            owner.handler.post(new PictureFailureRunnable(this));
        }
        owner.handler.post(new PictureUpdateRunnable(this));
    }
}
