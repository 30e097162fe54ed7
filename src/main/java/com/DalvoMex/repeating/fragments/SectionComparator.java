/*
 * Orders exercises by the single character at index 5 of their names, compared with the default
 * locale's collator. HistoryFragment uses it to sort a day's exercises before pairing them into
 * rows.
 */
package com.DalvoMex.repeating.fragments;

import com.DalvoMex.Exercise;

import java.text.Collator;
import java.util.Comparator;

class SectionComparator
    implements Comparator
{

    private final Collator collator;
    final HistoryFragment host;

    SectionComparator(HistoryFragment historyfragment)
    {
        super();
        host = historyfragment;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareBodyParts((Exercise)obj, (Exercise)obj1);
    }

    public int compareBodyParts(Exercise exercise, Exercise exercise1)
    {
        // A name shorter than six characters makes substring throw. Equal characters compare as 0,
        // so those exercises tie.
        return collator.compare(exercise.getName().substring(5, 6), exercise1.getName().substring(5, 6));
    }
}
