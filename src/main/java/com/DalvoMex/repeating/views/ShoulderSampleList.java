package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.menu.ExerciseRank;

import java.util.ArrayList;

/**
 * Fixed ExerciseRank entries for the SHOULDER item when showSample is set.
 */
class ShoulderSampleList extends ArrayList {
    ShoulderSampleList() {
        add(new ExerciseRank("s0008108", "Arnold Press", 15));
        add(new ExerciseRank("s0013104", "Seated Barbell Shoulder Press", 19));
    }
}
