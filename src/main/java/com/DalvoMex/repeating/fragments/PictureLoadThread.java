/*
 * Background thread that downloads the user's picture from the ranking fragment's URL and decodes
 * it into the fragment's bitmap field. It then posts PictureSetRunnable to the fragment's handler,
 * so the view is updated on that handler's thread.
 */
package com.DalvoMex.repeating.fragments;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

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
        try (InputStream in = fragment.pictureUrl.openConnection().getInputStream())
        {
            // decodeStream returns null for data it cannot decode. On an I/O error the field keeps
            // its previous value. The post below runs in both cases.
            fragment.userBitmap = BitmapFactory.decodeStream(in);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        fragment.uiHandler.post(new PictureSetRunnable(this));
    }
}
