/*
 * On each value change, posts a TimeTextUpdater to the main looper to write repsInput and sets
 * repsPlus directly on the calling thread.
 */
package com.DalvoMex.repeating.fragments;

import android.os.Handler;
import android.os.Looper;

import com.DalvoMex.repeating.Util.ValueChangedListener;

class TimeSeekCallback implements ValueChangedListener {
   final WorkoutFragment fragment;

   TimeSeekCallback(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onValueChanged(int value) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new TimeTextUpdater(this, value));
      fragment.repsPlus.setCurrentValue(value);
   }
}
