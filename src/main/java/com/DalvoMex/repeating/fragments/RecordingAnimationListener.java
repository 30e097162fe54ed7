/*
 * Binds the lifecycle of whatever Animation it is attached to the visibility of the fragment's
 * judgeIcon.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps judgeIcon visible only while the animation runs; repeats leave its visibility
 * unchanged.
 */
class RecordingAnimationListener implements Animation.AnimationListener {
   final WorkoutFragment fragment;

   RecordingAnimationListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onAnimationStart(Animation animation) {
      fragment.judgeIcon.setVisibility(View.VISIBLE);
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // INVISIBLE keeps the icon's layout space, so nearby views don't shift when it hides.
      fragment.judgeIcon.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }
}
