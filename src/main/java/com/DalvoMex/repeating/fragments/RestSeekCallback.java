/*
 * On each value change, posts a RestTextUpdater to the main looper to write timeInput and sets
 * timeMinus directly on the calling thread.
 */
package com.DalvoMex.repeating.fragments;

import android.os.Handler;
import android.os.Looper;

import com.DalvoMex.repeating.Util.ValueChangedListener;

class RestSeekCallback implements ValueChangedListener {
   final WorkoutFragment fragment;

   RestSeekCallback(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onValueChanged(int value) {
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new RestTextUpdater(this, value));
      fragment.timeMinus.setCurrentValue(value);
   }
}
