package com.DalvoMex.repeating.views;

import java.util.TimerTask;

// Hides the soft keyboard of the search field.
class HideKeyboardTask extends TimerTask {
    final ExerciseListFragment owner;

    HideKeyboardTask(ExerciseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs on the timer's thread; flags 0 also hides an explicitly opened keyboard.
        owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
    }
}
