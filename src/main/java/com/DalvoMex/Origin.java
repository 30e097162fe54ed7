package com.DalvoMex;

/** Origin 클래스
 *  - 운동 출처
 *  - 기본 운동인지 사용자 정의 운동인지
 */
public enum Origin {
    /**
     * The parsers map S to STANDARD and C to CUSTOM; any other letter gives NONE.
     */
    NONE(0),
    STANDARD(1),
    CUSTOM(2);

    private int code;
    Origin(int origin) { this.code = origin; }
}
