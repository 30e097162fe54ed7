/*
 * Runnable that, when run, makes the host WorkoutFragment's unregistered guide layout invisible;
 * INVISIBLE keeps the layout's space.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class HideViewTask implements Runnable {
    final WorkoutFragment host;

    HideViewTask(WorkoutFragment fragment) {
      this.host = fragment;
    }

    @Override
    public void run() {
      host.unregisteredGuideLayout.setVisibility(View.INVISIBLE);
    }
  }
