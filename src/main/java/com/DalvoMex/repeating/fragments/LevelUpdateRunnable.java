package com.DalvoMex.repeating.fragments;

import com.DalvoMex.BodyPart;

class LevelUpdateRunnable implements Runnable {
   final ExerciseFragment owner;
   final BodyPart bodyPart;

   LevelUpdateRunnable(ExerciseFragment owner, BodyPart bodyPart) {
      this.owner = owner;
      this.bodyPart = bodyPart;
   }

   @Override
   public void run() {
      // Applies the body part captured at construction to listView.
      owner.listView.setCategoryFilter(bodyPart);
   }
}
