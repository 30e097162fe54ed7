package com.DalvoMex.repeating.fragments;

import com.hookedonplay.decoviewlib.events.DecoEvent;

class ExecuteEndListener implements DecoEvent.ExecuteEventListener {
   final WorkoutFragment fragment;
   final int delay;

   ExecuteEndListener(WorkoutFragment fragment, int delay) {
      this.fragment = fragment;
      this.delay = delay;
   }

   @Override
   public void onEventStart(DecoEvent decoEvent) {

   }

   @Override
   public void onEventEnd(DecoEvent decoEvent) {
      // Clears only after more than twice the delay since elapsedStart. Example: delay 500 needs over
      // 1000 ms.
      if (System.currentTimeMillis() - fragment.elapsedStart > delay * 2) {
         fragment.arcView.deleteAll();
      }
   }
}
