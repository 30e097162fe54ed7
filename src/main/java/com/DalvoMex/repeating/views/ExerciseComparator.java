/*
 * Orders entries by the fragment's sortMode, which is read on each compare, so a mode change only
 * needs a re-sort. LIKE sorts by age from high to low, MY_LIKE by heightCm from high to low, and
 * any other mode by email using the default-locale Collator.
 */
package com.DalvoMex.repeating.views;

import com.DalvoMex.UserProfile;

import java.text.Collator;
import java.util.Comparator;

class ExerciseComparator implements Comparator {

    final ExerciseListFragment owner;

    private final Collator collator;

    ExerciseComparator(ExerciseListFragment owner) {
        this.owner = owner;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareExercises((UserProfile) lhs, (UserProfile) rhs);
    }

    public int compareExercises(UserProfile lhs, UserProfile rhs) {
        switch (this.owner.sortMode) {
            case LIKE:
                // Example: ages 5 and 2 return -1, so the entry with 5 comes first.
                return lhs.getAge() < rhs.getAge() ? 1 : (lhs.getAge() > rhs.getAge() ? -1 : 0);
            case MY_LIKE:
                return lhs.getHeightCm() < rhs.getHeightCm() ? 1 : (lhs.getHeightCm() > rhs.getHeightCm() ? -1 : 0);
            default:
                return collator.compare(lhs.getEmail(), rhs.getEmail());
        }
    }
}
