/*
 * Kinds of exercise equipment; each value equals its declaration position, 0 to 11, so
 * values()[value] maps back to the constant.
 */
package com.DalvoMex;

/** Equipment 클래스
 *  - 운동을 위한 기구 정보
 */
public enum Equipment {
    NONE(0),
    BALANCE_BOARD(1),
    BALL(2),
    BAND(3),
    BARBELL(4),
    BENCH(5),
    BODY(6),
    CABLE(7),
    DUMBBELL(8),
    MACHINE(9),
    PARALLEL_BARS(10),
    WEIGHT_PLATE(11);

    private int value;

    Equipment(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
