/*
 * Hides the owner fragment's tracking message with INVISIBLE, which unlike GONE keeps the view's
 * layout space.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

class HideViewTask implements Runnable {

    final ExerciseDetailFragment owner;

    HideViewTask(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.trackingMessageText.setVisibility(View.INVISIBLE);
    }
}
