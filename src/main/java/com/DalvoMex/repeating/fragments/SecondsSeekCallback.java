/*
 * On each value change, posts a SecondsTextUpdater to the main looper to write timeInput and sets
 * timePlus directly on the calling thread.
 */
package com.DalvoMex.repeating.fragments;

import android.os.Handler;
import android.os.Looper;

import com.DalvoMex.repeating.Util.ValueChangedListener;

class SecondsSeekCallback implements ValueChangedListener {
   final WorkoutFragment fragment;

   SecondsSeekCallback(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onValueChanged(int value) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new SecondsTextUpdater(this, value));
      fragment.timePlus.setCurrentValue(value);
   }
}
