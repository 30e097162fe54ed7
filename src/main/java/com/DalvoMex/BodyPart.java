/*
 * Body regions an exercise targets; each code equals the declaration position, 0 to 7.
 */
package com.DalvoMex;

/** BodyPart 클래스
 *  - 신체 부위
 */
public enum BodyPart {
    ALL(0),
    SHOULDER(1),
    ARM(2),
    CHEST(3),
    BACK(4),
    ABDOMINALS(5),
    LEG(6),
    CADIO(7);

    private int code;
    BodyPart(int code) { this.code = code; }
    public int getCode() { return code; }
}
