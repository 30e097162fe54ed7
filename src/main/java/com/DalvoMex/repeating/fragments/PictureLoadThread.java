package com.DalvoMex.repeating.fragments;

import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Fetches the picture off the UI thread, then hands the result to uiHandler.
 */
class PictureLoadThread extends Thread
{
    final RankingFragment fragment;

    PictureLoadThread(RankingFragment rankingfragment)
    {
        super();
        fragment = rankingfragment;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            // decodeStream returns null for data it cannot decode. PictureSetRunnable then shows
            // the default icon.
            fragment.userBitmap = BitmapFactory.decodeStream(fragment.pictureUrl.openConnection().getInputStream());
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        // Posted even after a failure, so the picture view always gets a final image.
        fragment.uiHandler.post(new PictureSetRunnable(this));
    }
}
