package com.DalvoMex.repeating.views;

import android.graphics.BitmapFactory;

import java.io.IOException;

class PictureLoaderThread extends Thread {
    final ProfileInfoView owner;
    PictureLoaderThread(ProfileInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        try {
            // decodeStream returns null for data it can't decode. The update then shows the
            // default icon.
            owner.picture = BitmapFactory.decodeStream(owner.pictureUrl.openConnection().getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException both runnables are posted, failure first, so the update runs last.
            owner.handler.post(new PictureFailureRunnable(this));
        }
        owner.handler.post(new PictureUpdateRunnable(this));
    }
}
