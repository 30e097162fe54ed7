/*
 * Flips the drawable's playing flag when a toggle animation ends. This lets the next
 * createToggleAnimator call start from the other end.
 */
package com.DalvoMex.repeating.Util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToggleAnimatorListener extends AnimatorListenerAdapter
{

    ToggleAnimatorListener(PlayPauseDrawable drawable)
    {
        super();
        this.drawable = drawable;
    }

    public void onAnimationEnd(Animator animation)
    {
        drawable.playing = !drawable.playing;
    }

    final PlayPauseDrawable drawable;
}
