/*
 * Shows the picture loaded by PictureLoadThread in the ranking fragment's image view, falling back
 * to a default account icon when the bitmap field is null.
 */
package com.DalvoMex.repeating.fragments;

import com.DalvoMex.repeating.R;

class PictureSetRunnable
    implements Runnable
{
    final PictureLoadThread thread;

    PictureSetRunnable(PictureLoadThread pictureloadthread)
    {
        super();
        thread = pictureloadthread;
    }

    @Override
    public void run()
    {
        if(thread.fragment.userBitmap == null)
        {
            thread.fragment.userPicture.setImageResource(R.drawable.ic_account);
            return;
        } else
        {
            thread.fragment.userPicture.setImageBitmap(thread.fragment.userBitmap);
            return;
        }
    }
}
