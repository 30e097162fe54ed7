/*
 * Checks the static code parsers on eight-character codes by changing one place at a time. The
 * first letter gives the origin in either case. A 9 in the sixth character gives no body part, 99
 * at the end gives no equipment, and a seven-character code gives no origin.
 */
package com.DalvoMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExerciseCodeTest {

    @Test
    public void codeGivesOriginBodyPartAndEquipment() {
        assertEquals(Origin.STANDARD, Exercise.parseOrigin("S0012304"));
        assertEquals(Origin.CUSTOM, Exercise.parseOrigin("c0001600"));
        assertEquals(BodyPart.CHEST, Exercise.parseBodyPart("S0012304"));
        assertEquals(Equipment.BARBELL, Exercise.parseEquipment("S0012304"));

        WorkoutCode code = new WorkoutCode();
        code.setCode("S0012304");
        assertEquals(Origin.STANDARD, code.getType());
        assertEquals(12, code.getNumber());
        assertEquals(BodyPart.CHEST, code.getBodyPart());
    }

    @Test
    public void codesTheRulesRefuse() {
        assertEquals(Origin.NONE, Exercise.parseOrigin("X0012304"));
        assertEquals(Origin.NONE, Exercise.parseOrigin("S001230"));
        assertNull(Exercise.parseBodyPart("S001230"));
        assertNull(Exercise.parseBodyPart("S0012904"));
        assertEquals(Equipment.NONE, Exercise.parseEquipment("S0012399"));
    }

    /**
     * Unlike parseBodyPart, which returns null for the same code, WorkoutCode fails with an index
     * past its enum.
     */
    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void workoutCodeRefusesABodyPartPastTheEnum() {
        new WorkoutCode().setCode("S0012904");
    }
}
