package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.menu.ExerciseRank;

import java.util.ArrayList;

/**
 * Fixed ExerciseRank entry for the ARM item when showSample is set.
 */
class ArmSampleList extends ArrayList {
    ArmSampleList() {
        add(new ExerciseRank("s0210208", "Concentration Curls with Dumbbell", 23));
    }
}
