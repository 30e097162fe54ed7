/*
 * On each value change, posts a RepsTextUpdater to the main looper to write repsInput and sets
 * repsMinus directly on the calling thread.
 */
package com.DalvoMex.repeating.fragments;

import android.os.Handler;
import android.os.Looper;

import com.DalvoMex.repeating.Util.ValueChangedListener;

class RepsSeekCallback implements ValueChangedListener {
   final WorkoutFragment fragment;

   RepsSeekCallback(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onValueChanged(int value) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new RepsTextUpdater(this, value));
      fragment.repsMinus.setCurrentValue(value);
   }
}
