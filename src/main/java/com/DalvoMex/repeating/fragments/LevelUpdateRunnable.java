package com.DalvoMex.repeating.fragments;

import com.DalvoMex.BodyPart;

class LevelUpdateRunnable implements Runnable {
   final ExerciseFragment owner;
   final BodyPart level;

   LevelUpdateRunnable(ExerciseFragment owner, BodyPart level) {
      this.owner = owner;
      this.level = level;
   }

   @Override
   public void run() {
      // Applies the body part captured at construction to recordView.
      owner.recordView.setCategoryFilter(level);
   }
}
