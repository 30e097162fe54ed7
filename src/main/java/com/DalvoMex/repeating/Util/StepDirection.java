package com.DalvoMex.repeating.Util;

/**
 * Direction in which the value is changed
 *
 */
public enum StepDirection {
    /**
     * In AutoRepeatThread, PLUS counts up to maxValue and MINUS counts down to minValue.
     */
    PLUS, MINUS
}
